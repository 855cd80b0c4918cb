/*
 * Renders SketchResources.previewBitmap through a GPU sketch filter, captures the filtered image
 * and shows it inside a masked frame chosen from a horizontal list. onCreate loads the banner and
 * calls initViews. initViews starts ImageLoadTask and then builds the frame list. The task's
 * onPreExecute shows a blocking progress dialog and sets the image and filter; doInBackground does
 * no work. onPostExecute captures the render, hides the GPU view and shows the frame tapped in
 * FrameListActivity. Each later list tap calls showFrame with the new index and reuses the same
 * captured bitmap. Next stores a snapshot of the mask layout in SketchResources.thumbnailBitmap
 * and opens ImageEditActivity.
 */
package velronor.pencilsketch.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import app.adapter.FrameAdapter;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import java.io.IOException;

import jp.co.cyberagent.android.gpuimage.GPUImageSketchFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

import velronor.pencilsketch.R;
import velronor.pencilsketch.View.HorizontalListView;
import velronor.pencilsketch.View.MaskableFrameLayout;
import velronor.pencilsketch.View.SketchResources;

public class FrameSketchActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView backButton, nextButton, compareButton;
    private TextView titleText;
    private HorizontalListView frameList;
    private GPUImageView gpuImageView;
    private ImageView compareImage;
    private Typeface typeface;
    private ProgressDialog progressDialog;
    private FrameAdapter frameAdapter;
    private AdView adView;

    private MaskableFrameLayout maskableFrameLayout;
    private RelativeLayout maskLayout;
    private FrameLayout mainFrameLayout;
    private ImageView mainImage, croppedImage, frameImage;

    /**
     * originalBitmap is SketchResources.previewBitmap. croppedBitmap is the captured sketch
     * render, which stays null until ImageLoadTask's onPostExecute succeeds.
     */
    private Bitmap originalBitmap, croppedBitmap;
    private GPUImageSketchFilter gpuFilter;

    /**
     * Confirming finishes this screen and starts MainActivity with NEW_TASK and CLEAR_TASK, making
     * it the root of a new task; cancel only dismisses the dialog.
     */
    private void showExitDialog() {
        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText("Are you sure?")
                .setContentText("You want to Reset All Changes ...!")
                .setCancelText("No")
                .setConfirmText("Yes")
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        sweetAlertDialog.cancel();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        FrameSketchActivity.this.finish();
                        Intent intent = new Intent(FrameSketchActivity.this, MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        FrameSketchActivity.this.startActivity(intent);
                    }
                })
                .show();
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.FrameSketch_Back);
        backButton.setOnClickListener(this);
        nextButton = (ImageView) findViewById(R.id.FrameSketch_Next);
        nextButton.setOnClickListener(this);

        titleText = (TextView) findViewById(R.id.tt_title);
        typeface = Typeface.createFromAsset(getAssets(), "Cheveuxdange.ttf");
        titleText.setTypeface(typeface);

        mainFrameLayout  = (FrameLayout) findViewById(R.id.FrameSketch_fl_Main);
        // The main container is given the input bitmap's pixel size, centred.
        mainFrameLayout.setLayoutParams(new FrameLayout.LayoutParams(originalBitmap.getWidth(),originalBitmap.getHeight(), Gravity.CENTER));

        gpuImageView = (GPUImageView) findViewById(R.id.FrameSketch_iv_Original_Image);

        compareImage = (ImageView) findViewById(R.id.FrameSketch_iv_CompareImage);
        // The unfiltered preview sits under the compare button and stays hidden until it is
        // pressed.
        compareImage.setImageBitmap(SketchResources.previewBitmap);

        compareButton = (ImageView) findViewById(R.id.FrameSketch_iv_Compare);
        // shows the original image while the button is held down
        compareButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // DOWN returns true so the matching UP or CANCEL also arrives here. Both of those
                // hide the overlay again; other actions return false.
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        compareImage.setVisibility(View.VISIBLE);
                        return true;

                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        compareImage.setVisibility(View.GONE);
                        return true;
                }
                return false;
            }
        });

        frameList = (HorizontalListView) findViewById(R.id.HL_Frame_Sketch_List);

        maskLayout = (RelativeLayout) findViewById(R.id.RL_MainMask);
        // saveAndNext builds the thumbnail from the drawing cache enabled here, so it holds
        // whatever the mask layout shows at that moment.
        maskLayout.setDrawingCacheEnabled(true);
        maskLayout.buildDrawingCache();

        mainImage        = (ImageView) findViewById(R.id.MainImageView);
        maskableFrameLayout = (MaskableFrameLayout) findViewById(R.id.imgMaskableFrameLayout);
        croppedImage     = (ImageView) findViewById(R.id.imgCroppdImage);
        frameImage       = (ImageView) findViewById(R.id.imgFrame);

        ImageLoadTask task = new ImageLoadTask();
        // execute runs onPreExecute right away on this thread, so the dialog, image and filter are
        // set before initFrameList. The capture in onPostExecute comes later.
        task.execute();

        initFrameList();
    }

    private void initFrameList() {
        // fills the static frame list read below
        new SketchResources(FrameSketchActivity.this);
        frameAdapter = new FrameAdapter(FrameSketchActivity.this, SketchResources.sketchItems);
        frameList.setAdapter(frameAdapter);
        frameList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Every tap, including one on the current frame, redraws through showFrame.
                // showFrame catches its own exceptions, so the catch here only prints.
                frameAdapter.setSelectedPosition(i);
                frameAdapter.notifyDataSetChanged();

                try {
                    showFrame(i);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void saveAndNext() {
        // Must run before finish in onClick, while maskLayout and its cache still exist.
        SketchResources.thumbnailBitmap = Bitmap.createBitmap(maskLayout.getDrawingCache());
        Intent intent = new Intent(FrameSketchActivity.this, ImageEditActivity.class);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.FrameSketch_Back:
                showExitDialog();
                break;

            case R.id.FrameSketch_Next:
                saveAndNext();
                FrameSketchActivity.this.finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame_sketch);

        // Taken before initViews, which reads its width and height to size the main container.
        originalBitmap  = SketchResources.previewBitmap;
        loadBannerAd();
        initViews();

    }

    @Override
    public void onDestroy() {
        if (adView != null) {
            adView.destroy();
        }
        super.onDestroy();
    }

    public void loadBannerAd() {
        adView = new AdView(this, getString(R.string.FB_Banner), AdSize.BANNER_HEIGHT_50);

        LinearLayout adContainer = (LinearLayout) findViewById(R.id.Fb_banner_cantain);
        adContainer.addView(adView);

        adView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Toast.makeText(getApplicationContext(), "Error: " + adError.getErrorMessage(), Toast.LENGTH_LONG).show();
            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

        adView.loadAd();
    }

    /**
     * Puts the original bitmap in the main image and sets the mask from the frame item's mask
     * resource. It then places the captured sketch inside the mask and the frame overlay on top,
     * and dismisses the progress dialog. For example, showFrame(3) uses sketchItems.get(3) for
     * both the mask and the frame. Every exception is caught and printed here, so the declared
     * IOException never leaves this method.
     */
    public void showFrame(int frame) throws IOException {
        try {

            mainImage.setImageBitmap(originalBitmap);
            maskableFrameLayout.setMask(SketchResources.sketchItems.get(frame).getMaskResource());
            mainImage.setVisibility(View.VISIBLE);
            croppedImage.setImageBitmap(croppedBitmap);
            frameImage.setImageResource(SketchResources.sketchItems.get(frame).getFrameResource());

            progressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * doInBackground returns null, so all the work runs on the UI thread: onPreExecute sets the
     * image and filter, then onPostExecute captures and shows the frame.
     */
    public class ImageLoadTask extends AsyncTask<Object, Integer, String> {

        @Override
        protected String doInBackground(Object... strings) {

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            try {
                // capture returns the filtered render as a bitmap. If it is interrupted,
                // croppedBitmap stays null and the masked area shows no image.
                croppedBitmap = gpuImageView.capture();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // The live GPU view is hidden so only the captured copy inside the mask is seen.
            gpuImageView.setVisibility(View.GONE);

            try {
                // The first frame shown is the one tapped in FrameListActivity, or 0 if its static
                // position was never set.
                showFrame(FrameListActivity.selectedPosition);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled by back or an outside touch; it closes only in
            // showFrame.
            progressDialog = new ProgressDialog(FrameSketchActivity.this);
            progressDialog.setMessage("Loading ...");
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();

            gpuImageView.setImage(originalBitmap);

            gpuFilter = new GPUImageSketchFilter();
            gpuImageView.setFilter(gpuFilter);
        }
    }

}
