/*
 * Turns SketchResources.previewBitmap into a pure black and white image and lets the user
 * screen-blend one texture from a horizontal list over it. onCreate sizes mainLayout to the
 * preview and then starts SketchTask. That task thresholds the bitmap off the main thread behind a
 * dialog and then gives it to gpuImageView, while the texture list is wired up right after it
 * starts. Each tap on the list replaces the GPU filter with one built from that item's texture.
 * Next captures what gpuImageView renders, filter included, into SketchArtActivity.currentBitmap
 * and closes the screen.
 */
package velronor.pencilsketch.Activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.adapter.BlandBitmapAdapter;
import app.model.BlandItem;

import java.util.ArrayList;

import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageScreenBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

import velronor.pencilsketch.R;
import velronor.pencilsketch.View.HorizontalListView;
import velronor.pencilsketch.View.SketchResources;

/**
 * Screen that runs a black and white threshold on the preview bitmap and lets the user overlay one
 * of the textures from the list before handing the result back through
 * SketchArtActivity.currentBitmap.
 */
public class TextureActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView backButton, nextButton;
    private FrameLayout mainLayout;
    private TextView titleView;
    private Bitmap originalBitmap;
    private GPUImageView gpuImageView;
    private HorizontalListView textureList;
    /**
     * Raw list of BlandItem entries; a position in this list is the position passed to the item
     * click listener.
     */
    private ArrayList textureItems;
    private BlandBitmapAdapter textureAdapter;
    private ImageView compareImageView, compareButton;
    /**
     * Rebuilt on every texture tap, so only the latest texture is applied.
     */
    private GPUImageFilterGroup filterGroup;
    private GPUImageScreenBlendFilter textureFilter;
    /**
     * Drawable id of the texture chosen last, read by applyTexture.
     */
    private int selectedTextureResource;

    //this method use for initialise view
    private void initViews() {

        //initialize title of screen
        titleView = (TextView) findViewById(R.id.tt_title);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "Cheveuxdange.ttf");
        titleView.setTypeface(typeface);

        //back button
        backButton = (ImageView) findViewById(R.id.Texture_Back);
        backButton.setOnClickListener(this);

        //next button
        nextButton = (ImageView) findViewById(R.id.Texture_Next);
        nextButton.setOnClickListener(this);

        mainLayout = findViewById(R.id.Texture_fl_Main);
        // The frame takes the preview's exact pixel size, centred; thresholding keeps width and
        // height, so it still matches the image shown later.
        FrameLayout.LayoutParams textureLayoutParams = new FrameLayout.LayoutParams(originalBitmap.getWidth(), originalBitmap.getHeight(), Gravity.CENTER);
        mainLayout.setLayoutParams(textureLayoutParams);


        gpuImageView = (GPUImageView) findViewById(R.id.Texture_iv_Original_Image);

        compareImageView = (ImageView) findViewById(R.id.Texture_iv_CompareImage);
        // Shows the untouched preview, because originalBitmap is later replaced by the thresholded
        // copy but SketchResources.previewBitmap is not.
        compareImageView.setImageBitmap(SketchResources.previewBitmap);

        // Compare button OnTouch Listener
        compareButton = (ImageView) findViewById(R.id.Texture_iv_Compare);
        compareButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consuming ACTION_DOWN keeps the later UP or CANCEL events coming to this
                // listener; any other action returns false.
                switch (event.getAction()) {
                    //if motion event perform down then image set visible
                    case MotionEvent.ACTION_DOWN:
                        compareImageView.setVisibility(View.VISIBLE);
                        break;
                    //if motion event perform up then image set gone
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

        //initialise textureList
        textureList = (HorizontalListView) findViewById(R.id.HL_Texture_List);
    }

    //this method initialise texture list
    private void loadTextureItems() {
        textureItems = new ArrayList();
        // Position 0 is the no-texture choice, which pairs the none icon with the trans drawable;
        // the other 23 items pair tsmN with smN.
        textureItems.add(new BlandItem(R.drawable.ic_panel_none, R.drawable.trans));
        textureItems.add(new BlandItem(R.drawable.tsm1, R.drawable.sm1));
        textureItems.add(new BlandItem(R.drawable.tsm2, R.drawable.sm2));
        textureItems.add(new BlandItem(R.drawable.tsm3, R.drawable.sm3));
        textureItems.add(new BlandItem(R.drawable.tsm4, R.drawable.sm4));
        textureItems.add(new BlandItem(R.drawable.tsm5, R.drawable.sm5));
        textureItems.add(new BlandItem(R.drawable.tsm6, R.drawable.sm6));
        textureItems.add(new BlandItem(R.drawable.tsm7, R.drawable.sm7));
        textureItems.add(new BlandItem(R.drawable.tsm8, R.drawable.sm8));
        textureItems.add(new BlandItem(R.drawable.tsm9, R.drawable.sm9));
        textureItems.add(new BlandItem(R.drawable.tsm10, R.drawable.sm10));
        textureItems.add(new BlandItem(R.drawable.tsm11, R.drawable.sm11));
        textureItems.add(new BlandItem(R.drawable.tsm12, R.drawable.sm12));
        textureItems.add(new BlandItem(R.drawable.tsm13, R.drawable.sm13));
        textureItems.add(new BlandItem(R.drawable.tsm14, R.drawable.sm14));
        textureItems.add(new BlandItem(R.drawable.tsm15, R.drawable.sm15));
        textureItems.add(new BlandItem(R.drawable.tsm16, R.drawable.sm16));
        textureItems.add(new BlandItem(R.drawable.tsm17, R.drawable.sm17));
        textureItems.add(new BlandItem(R.drawable.tsm18, R.drawable.sm18));
        textureItems.add(new BlandItem(R.drawable.tsm19, R.drawable.sm19));
        textureItems.add(new BlandItem(R.drawable.tsm20, R.drawable.sm20));
        textureItems.add(new BlandItem(R.drawable.tsm21, R.drawable.sm21));
        textureItems.add(new BlandItem(R.drawable.tsm22, R.drawable.sm22));
        textureItems.add(new BlandItem(R.drawable.tsm23, R.drawable.sm23));
    }

    //this method use set list adapter in texture list and also perform selected function for applying texture on image
    private void setupTextureList() {

        // Must run first, because the adapter is built from textureItems.
        loadTextureItems();

        textureAdapter = new BlandBitmapAdapter(this, textureItems);

        textureList.setAdapter(textureAdapter);

        textureList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter is told the new position and redrawn so that the selection highlight
                // moves.
                textureAdapter.setSelectedPosition(position);
                textureAdapter.notifyDataSetChanged();
                // getBlendResource gives the texture drawable that applyTexture decodes.
                selectedTextureResource = ((BlandItem) textureItems.get(position)).getBlendResource();
                applyTexture();
            }
        });
    }

    //this method use for applying texture according to selected texture
    private void applyTexture() {

        textureFilter = new GPUImageScreenBlendFilter();

        // Decodes the full drawable on every tap. Screen blending computes 1 - (1 - a)(1 - b) per
        // channel, so white areas of the sketch stay white and black areas take the texture's
        // colour.
        textureFilter.setBitmap(BitmapFactory.decodeResource(getResources(), selectedTextureResource));

        filterGroup = new GPUImageFilterGroup();

        filterGroup.addFilter(textureFilter);

        // Setting a new filter group drops any texture applied before it.
        gpuImageView.setFilter(filterGroup);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            //when back button calls
            case R.id.Texture_Back:
                finish();
                break;

            //when next button calls
            case R.id.Texture_Next:
                //intialise sketch art activity static bitmap
                SketchArtActivity.currentBitmap = captureView(mainLayout);
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_texture);
        // Must be set before initViews, which sizes mainLayout from it.
        originalBitmap = SketchResources.previewBitmap;
        initViews();

        // SketchTask later replaces originalBitmap and shows it, and setupTextureList runs in the
        // meantime; initViews must already have found gpuImageView and textureList.
        new SketchTask(this).execute();
        setupTextureList();
    }

    public Bitmap toThresholdBitmap(Bitmap srcBitmap) {
        int width = srcBitmap.getWidth();
        int height = srcBitmap.getHeight();

        // create output bitmap
        Bitmap outBitmap = Bitmap.createBitmap(width, height, srcBitmap.getConfig());
        int pixel;
        int alpha;
        int red, green, blue;
        int grayScale;
        // Gray levels above 100 become white and levels of 100 or below become black, while alpha
        // is copied unchanged.
        int threshold = 100;
        // Reads and writes one pixel at a time, column by column, so the cost grows with width
        // times height.
        for (int col = 0; col < width; col++) {
            for (int row = 0; row < height; row++) {
                pixel = srcBitmap.getPixel(col, row);
                alpha = Color.alpha(pixel);
                red = Color.red(pixel);

                green = Color.green(pixel);

                blue = Color.blue(pixel);

                // Weighted luminance truncated to int. Example: (200, 50, 50) gives 59.78 + 29.35
                // + 5.70 = 94.83, so 94 and black; (120, 120, 120) gives 119.99, so 119 and white.
                grayScale = (int) (0.2989 * red + 0.5870 * green + 0.1140 * blue);
                if (grayScale > threshold) // out of threshold
                {
                    grayScale = 0xFF;

                } else {
                    grayScale = 0x00;
                }
                pixel = Color.argb(alpha, grayScale, grayScale, grayScale);
                outBitmap.setPixel(col, row, pixel);
            }
        }
        // return final image
        return outBitmap;
    }

    /**
     * Runs the threshold off the main thread. onPreExecute shows a dialog that can't be cancelled,
     * doInBackground replaces originalBitmap with the black and white copy, and onPostExecute,
     * back on the main thread, closes the dialog and loads that bitmap into gpuImageView.
     */
    private class SketchTask extends AsyncTask {

        /**
         * The context argument is not used, and the task reaches the activity through
         * TextureActivity.this.
         */
        public SketchTask(Context context) {
        }

        ProgressDialog progressDialog;

        @Override
        protected void onPostExecute(Object o) {
            progressDialog.dismiss();
            // Uses the field rather than the task's result, since doInBackground has already set
            // it to the thresholded copy.
            gpuImageView.setImage(originalBitmap);
        }

        @Override
        protected void onPreExecute() {
            progressDialog = ProgressDialog.show(TextureActivity.this, "Please Wait..", "Sketching....");
            progressDialog.setCancelable(false);
        }

        @Override
        protected Bitmap doInBackground(Object[] objects) {
            originalBitmap = toThresholdBitmap(originalBitmap);
            return originalBitmap;
        }
    }

    private Bitmap captureView(View view) {

        // This blank bitmap, sized to the view, is returned only if capture is interrupted;
        // otherwise capture replaces it with the rendered image, texture filter included.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        try {
            bitmap = gpuImageView.capture();

        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
