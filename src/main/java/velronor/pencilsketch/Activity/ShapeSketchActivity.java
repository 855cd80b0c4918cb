/*
 * Shows the preview bitmap through a GPU sketch filter and lets the user frame the result in a
 * shape mask picked from a horizontal list. onCreate copies the shared preview into
 * originalBitmap, then initViews sizes the frame and starts LoadImageTask. That task sets the
 * image and filter on the GPU view, captures the rendered result into filteredBitmap and calls
 * applyShape with the shape chosen earlier. Each later list tap calls applyShape with the tapped
 * position. Next copies the masked layout's drawing cache into SketchResources.thumbnailBitmap and
 * opens the editor, while Back and the system back key ask before returning to MainActivity on a
 * cleared task.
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

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;

import app.adapter.ResourceAdapter;

import java.io.IOException;

import jp.co.cyberagent.android.gpuimage.GPUImageSketchFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

import velronor.pencilsketch.R;
import velronor.pencilsketch.View.HorizontalListView;
import velronor.pencilsketch.View.MaskableFrameLayout;
import velronor.pencilsketch.View.SketchResources;

public class ShapeSketchActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Static, so LoadImageTask and applyShape read it without a reference to any view; onCreate
     * sets it before initViews, which needs its width and height.
     */
    public static Bitmap originalBitmap;
    private GPUImageView gpuImageView;
    private Typeface titleFont;
    private RelativeLayout maskLayout;
    public ImageView mainImageView;
    public MaskableFrameLayout maskableFrame;
    public ImageView croppedImage;
    private HorizontalListView shapeList;
    /**
     * Created in LoadImageTask.onPreExecute and dismissed only by applyShape.
     */
    public ProgressDialog progressDialog;
    private GPUImageSketchFilter filter;
    /**
     * Set only by LoadImageTask.onPostExecute; applyShape shows it in croppedImage.
     */
    public Bitmap filteredBitmap;
    private ResourceAdapter shapeAdapter;
    private AdView bannerAd;
    private ImageView backButton;
    private ImageView compareButton;
    private ImageView compareImage;
    private ImageView nextButton;
    private TextView titleText;
    private FrameLayout mainFrame;

    /**
     * Renders originalBitmap through the sketch filter, keeps the result in filteredBitmap and then
     * applies the chosen shape mask.
     */
    public class LoadImageTask extends AsyncTask<Object, Integer, String> {
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            try {
                // capture reads back what the GPU view drew with the sketch filter set in
                // onPreExecute; it can throw InterruptedException, which is caught below and only
                // printed.
                ShapeSketchActivity.this.filteredBitmap = ShapeSketchActivity.this.gpuImageView.capture();
                // The filtered result is shown through croppedImage instead of the GPU view.
                ShapeSketchActivity.this.gpuImageView.setVisibility(View.GONE);
                try {
                    // The first shape shown is the one stored in ShapeListActivity.selectedShape,
                    // used as an index into SketchResources.shapeItems.
                    ShapeSketchActivity.this.applyShape(ShapeListActivity.selectedShape);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (InterruptedException e2) {
                e2.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(Object... params) {
            // No background work is done; returning at once makes onPostExecute run next on the UI
            // thread, after the image and filter set in onPreExecute.
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The user cannot dismiss this dialog by back key or outside touch; it stays up until
            // applyShape dismisses it.
            ShapeSketchActivity.this.progressDialog = new ProgressDialog(ShapeSketchActivity.this);
            ShapeSketchActivity.this.progressDialog.setMessage("Loading ...");
            ShapeSketchActivity.this.progressDialog.setIndeterminate(false);
            ShapeSketchActivity.this.progressDialog.setCancelable(false);
            ShapeSketchActivity.this.progressDialog.setCanceledOnTouchOutside(false);
            ShapeSketchActivity.this.progressDialog.show();
            ShapeSketchActivity.this.gpuImageView.setImage(ShapeSketchActivity.originalBitmap);
            ShapeSketchActivity.this.filter = new GPUImageSketchFilter();
            ShapeSketchActivity.this.gpuImageView.setFilter(ShapeSketchActivity.this.filter);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shape_sketch);
        // Must come before initViews, which reads this bitmap's size and, through LoadImageTask,
        // hands it to the GPU view.
        originalBitmap = SketchResources.previewBitmap;
        // Runs after setContentView because it looks up the banner container in the inflated
        // layout.
        loadBannerAd();
        initViews();
    }

    private void initViews() {
        this.backButton = (ImageView) findViewById(R.id.ShapeSketch_Back);
        this.backButton.setOnClickListener(this);
        this.nextButton = (ImageView) findViewById(R.id.ShapeSketch_Next);
        this.nextButton.setOnClickListener(this);
        this.titleText = (TextView) findViewById(R.id.tt_title);
        this.titleFont = Typeface.createFromAsset(getAssets(), "Cheveuxdange.ttf");
        this.titleText.setTypeface(this.titleFont);
        this.mainFrame = (FrameLayout) findViewById(R.id.ShapeSketch_fl_Main);
        // The frame takes the exact pixel size of the bitmap, centred.
        this.mainFrame.setLayoutParams(new FrameLayout.LayoutParams(originalBitmap.getWidth(), originalBitmap.getHeight(), Gravity.CENTER));
        this.maskLayout = (RelativeLayout) findViewById(R.id.RL_MainMask);
        // saveAndOpenEditor copies this drawing cache when Next is pressed, so it has to be
        // enabled here.
        this.maskLayout.setDrawingCacheEnabled(true);
        this.maskLayout.buildDrawingCache();
        this.gpuImageView = (GPUImageView) findViewById(R.id.ShapeSketch_iv_Original_Image);
        this.mainImageView = (ImageView) findViewById(R.id.MainImageView);
        this.maskableFrame = (MaskableFrameLayout) findViewById(R.id.imgMaskableFrameLayout);
        this.croppedImage = (ImageView) findViewById(R.id.imgCroppdImage);
        this.compareImage = (ImageView) findViewById(R.id.ShapeSketch_iv_CompareImage);
        this.compareImage.setImageBitmap(SketchResources.previewBitmap);
        this.compareButton = (ImageView) findViewById(R.id.ShapeSketch_iv_Compare);
        // Show the original image while the compare button is held down
        this.compareButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Consuming ACTION_DOWN with true is what lets this listener receive the later
                // ACTION_UP or ACTION_CANCEL that hides the image again; other actions are not
                // consumed.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        ShapeSketchActivity.this.compareImage.setVisibility(View.VISIBLE);
                        return true;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        ShapeSketchActivity.this.compareImage.setVisibility(View.GONE);
                        return true;
                    default:
                        return false;
                }
            }
        });
        this.shapeList = (HorizontalListView) findViewById(R.id.HL_Shape_Sketch_List);
        // Started only after the GPU view, the mask views and the cropped image view are looked
        // up, since its callbacks use all of them.
        new LoadImageTask().execute(new Object[0]);
        setupShapeList();
    }

    private void setupShapeList() {
        // The new instance is not kept; it is built before the adapter reads
        // SketchResources.collageItems.
        new SketchResources(this);
        this.shapeAdapter = new ResourceAdapter(this, SketchResources.collageItems);
        this.shapeList.setAdapter(this.shapeAdapter);
        this.shapeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Marks the tapped item selected and redraws the list, then applies that same
                // position as the mask; a thrown IOException is only printed.
                ShapeSketchActivity.this.shapeAdapter.setSelectedPosition(position);
                ShapeSketchActivity.this.shapeAdapter.notifyDataSetChanged();
                try {
                    ShapeSketchActivity.this.applyShape(position);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void saveAndOpenEditor() {
        // Reads the drawing cache enabled on the mask layout in initViews, so the stored thumbnail
        // holds the sketch as it appears masked on screen.
        SketchResources.thumbnailBitmap = Bitmap.createBitmap(this.maskLayout.getDrawingCache());
        startActivity(new Intent(this, ImageEditActivity.class));
    }

    private void showResetDialog() {
        // Cancel only closes the dialog; confirm finishes this activity and starts MainActivity.
        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE).setTitleText("Are you sure?").setContentText("You want to Reset All Changes ...!").setCancelText("No").setConfirmText("Yes").showCancelButton(true).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                sDialog.cancel();
            }
        }).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                ShapeSketchActivity.this.finish();
                Intent i = new Intent(ShapeSketchActivity.this, MainActivity.class);
                // MainActivity starts on an empty back stack.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                ShapeSketchActivity.this.startActivity(i);
            }
        }).show();
    }

    @Override
    public void onBackPressed() {
        // The back key never leaves directly; it goes through the same confirmation as the Back
        // button.
        showResetDialog();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ShapeSketch_Back:
                showResetDialog();
                return;
            case R.id.ShapeSketch_Next:
                // Finishing after starting the editor removes this screen, so going back from the
                // editor does not return here.
                saveAndOpenEditor();
                finish();
                return;
            default:
                return;
        }
    }

    @Override
    public void onDestroy() {
        // The banner is destroyed before super.onDestroy; it is null only if loadBannerAd never
        // ran.
        if (this.bannerAd != null) {
            this.bannerAd.destroy();
        }
        super.onDestroy();
    }

    public void loadBannerAd() {
        // The placement id comes from string resources; load errors are shown as a long toast and
        // the other callbacks do nothing.
        this.bannerAd = new AdView(this, getString(R.string.FB_Banner), AdSize.BANNER_HEIGHT_50);
        ((LinearLayout) findViewById(R.id.Fb_banner_cantain)).addView(this.bannerAd);
        this.bannerAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Toast.makeText(ShapeSketchActivity.this.getApplicationContext(), "Error: " + adError.getErrorMessage(), Toast.LENGTH_LONG).show();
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
        this.bannerAd.loadAd();
    }

    /**
     * Shows originalBitmap in mainImageView, sets the mask from the resource id of shapeItems at
     * the given position, and puts filteredBitmap in croppedImage before dismissing the progress
     * dialog. Any exception, including an out-of-range position, is caught and printed, and the
     * steps after the throwing one are skipped.
     */
    public void applyShape(int position) throws IOException {
        try {
            this.mainImageView.setImageBitmap(originalBitmap);
            this.maskableFrame.setMask(SketchResources.shapeItems.get(position).getResourceId());
            this.mainImageView.setVisibility(View.VISIBLE);
            this.croppedImage.setImageBitmap(this.filteredBitmap);
            this.progressDialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
