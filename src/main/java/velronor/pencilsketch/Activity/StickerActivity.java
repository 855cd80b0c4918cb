/*
 * Lets the user place stickers over the image held in ImageEditActivity.editBitmap, then writes
 * the result back there. Tapping the add button clears StickerRegistry.stickers and starts
 * AddStickerActivity with request code 123. On return, onActivityResult builds one StickerView per
 * registry entry, gives it a random non-negative id, records the id in stickerIds and adds it to
 * stickerLayout. hideStickerControls walks those ids to hide the controls of every sticker; it
 * runs before leaving, before capturing and when the background is tapped. Next draws mainLayout
 * into a bitmap, crops its transparent border and stores the result in editBitmap.
 */
package velronor.pencilsketch.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.sticker.Sticker;
import app.sticker.StickerRegistry;
import editor.text.tools.StickerControlsListener;
import editor.text.tools.StickerView;

import java.util.ArrayList;
import java.util.Random;

import velronor.pencilsketch.R;

/* -------------------------------------------------------------
 *
 *         This class is used for making edited Sketch Art,
 *         change screen to add sticker.  processing which user did
 *
 * --------------------------------------------------------------
 */

public class StickerActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Resource id and view of the sticker most recently built in onActivityResult; each pass of
     * its loop overwrites both.
     */
    private Integer stickerResource;
    private StickerView currentSticker;
    /**
     * Ids of every sticker view added to stickerLayout, kept so hideStickerControls can find the
     * views again; entries are only ever added.
     */
    ArrayList<Integer> stickerIds = new ArrayList<>();
    private int stickerId;
    /**
     * Receives the sticker views, while mainLayout is the container that is drawn into the saved
     * bitmap.
     */
    private FrameLayout stickerLayout;
    private ImageView backButton, nextButton, originalImageView, compareImageView, compareButton, addStickerButton;
    private FrameLayout mainLayout;
    private Typeface typeface;
    /**
     * Taken from ImageEditActivity.editBitmap in onCreate before initViews, which needs it to fill
     * originalImageView.
     */
    private Bitmap originalBitmap;
    private TextView titleView;

    // Initialising view objects
    private void initViews() {
        backButton = (ImageView) findViewById(R.id.sticker_Back);
        backButton.setOnClickListener(this);

        nextButton = (ImageView) findViewById(R.id.sticker_Next);
        nextButton.setOnClickListener(this);

        mainLayout = findViewById(R.id.sticker_fl_Main);

        stickerLayout = findViewById(R.id.fl_Sticker);
        originalImageView = (ImageView) findViewById(R.id.sticker_iv_Original_Image);
        originalImageView.setImageBitmap(originalBitmap);
        originalImageView.setOnClickListener(this);

        compareImageView = (ImageView) findViewById(R.id.sticker_iv_CompareImage);
        // Holds the same bitmap as the background, and is shown only while the compare button is
        // held.
        compareImageView.setImageBitmap(ImageEditActivity.editBitmap);

        compareButton = (ImageView) findViewById(R.id.sticker_iv_Compare);
        compareButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true for ACTION_DOWN keeps the later UP or CANCEL events coming to
                // this listener, so the compare image is hidden again when the finger lifts or the
                // gesture is cancelled.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        compareImageView.setVisibility(View.VISIBLE);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        compareImageView.setVisibility(View.GONE);
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });

        addStickerButton = (ImageView) findViewById(R.id.ll_Add_Sticker);
        addStickerButton.setOnClickListener(this);

        titleView = (TextView) findViewById(R.id.tt_title);
        typeface = Typeface.createFromAsset(getAssets(), "Cheveuxdange.ttf");
        titleView.setTypeface(typeface);
    }

    /**
     * Passed to each StickerView so that a sticker can ask the activity to hide the controls of
     * all stickers.
     */
    private StickerControlsListener.ControlCallback hideControlsCallback = new StickerControlsListener.ControlCallback() {
        @Override
        public void onHideControls() {
            hideStickerControls();
        }
    };

    private void hideStickerControls() {
        // Looks up each recorded id inside stickerLayout; an id with no matching StickerView is
        // skipped.
        for (int i = 0; i < stickerIds.size(); i++) {
            View view = stickerLayout.findViewById(stickerIds.get(i));
            if (view instanceof StickerView) {
                ((StickerView) view).setControlItemsHidden(true);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 123 matches the request code used to start AddStickerActivity. The result code is not
        // checked, and one view is added per entry in StickerRegistry.stickers, so an empty list
        // adds nothing.
        if (123 == requestCode) {
            // Getting resource of sticker
            for (int i = 0; i < StickerRegistry.stickers.size(); i++) {

                currentSticker = new StickerView(this, hideControlsCallback);

                stickerResource = ((Sticker) StickerRegistry.stickers.get(i)).getStickerId();

                currentSticker.setImageResource(stickerResource);
                stickerId = new Random().nextInt();
                // Makes the id non-negative: stickerId - stickerId * 2 equals -stickerId, so -7
                // becomes -7 - (-14) = 7.
                if (stickerId < 0) {
                    stickerId = stickerId - (stickerId * 2);
                }
                // Setting id of sticker
                currentSticker.setId(stickerId);
                stickerIds.add(stickerId);
                // Showing sticker icons item for selected sticker
                currentSticker.setOnClickListener(new View.OnClickListener() {
                    // Tapping a sticker shows the controls of that sticker only; hiding them on
                    // all stickers goes through hideStickerControls.
                    @Override
                    public void onClick(View v) {
                        ((StickerView) v).setControlItemsHidden(false);
                    }
                });
                // Adding sticker in layout
                stickerLayout.addView(currentSticker);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sticker_Back:
                hideStickerControls();
                finish();
                break;

            case R.id.sticker_Next:
                // Controls are hidden first so their icons are not drawn into the captured bitmap.
                hideStickerControls();
                // Converting layout into bitmap to save permanent
                ImageEditActivity.editBitmap = captureView(mainLayout);
                finish();
                break;

            case R.id.ll_Add_Sticker:
                hideStickerControls();
                // Cleared before launching, so onActivityResult adds only entries placed in the
                // registry after this point.
                StickerRegistry.stickers.clear();
                Intent it = new Intent(StickerActivity.this, AddStickerActivity.class);
                startActivityForResult(it, 123);
                break;

            case R.id.sticker_iv_Original_Image:
                hideStickerControls();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker);
        // Must be set before initViews, which puts this bitmap into originalImageView.
        originalBitmap = ImageEditActivity.editBitmap;
        initViews();
    }

    private Bitmap captureView(View view) {

        // Bitmap.createBitmap throws if the view has not been laid out yet and its width or height
        // is 0.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        // The result is cropped to the area that is not fully transparent, so the saved bitmap can
        // be smaller than the layout, or null if nothing visible was drawn.
        bitmap = cropToContent(bitmap);
        return bitmap;
    }

    // Crop the bitmap the to removing the alpha pixels in bitmap (Unwanted pixels)
    Bitmap cropToContent(Bitmap bmp) {
        int hei = bmp.getHeight(), wid = bmp.getWidth();
        // The box starts empty: x and y begin past the far edges and x2 and y2 at -1, so the first
        // visible pixel sets all four bounds.
        int x = wid, y = hei, x2 = -1, y2 = -1;
        for (int i = 0; i < hei; i++) {
            for (int j = 0; j < wid; j++) {
                // Shifting right by 24 moves alpha into the low byte, and the mask drops the sign
                // bits that the arithmetic shift copies in when alpha is 128 or more.
                if (((bmp.getPixel(j, i) >> 24) & 0xff) > 0) {  // There's a pixel!
                    if (j < x) x = j;
                    if (j > x2) x2 = j;
                    if (i < y) y = i;
                    if (i > y2) y2 = i;
                }
            }
        }
        // Example: in a 4x3 bitmap whose only visible pixels are at (1,0) and (2,2), x = 1, x2 =
        // 2, y = 0 and y2 = 2, which gives a 2x3 crop starting at (1,0).
        if (x2 >= x && y2 >= y) {  // Were there any pixels at all?
            return Bitmap.createBitmap(bmp, x, y, x2 - x + 1, y2 - y + 1);
        }
        // Reached when every pixel has alpha 0; the Next handler then stores null in
        // ImageEditActivity.editBitmap.
        return null;
    }

}
