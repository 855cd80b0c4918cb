/*
 * Runs the screen for editing a sketch bitmap. onCreate copies SketchResources.thumbnailBitmap
 * into the static editBitmap, shows it in a GPUImageView sized to the bitmap, and loads a banner
 * ad and an interstitial ad. The effect, text and sticker tabs each open another activity for a
 * result, and on return the view is reloaded from editBitmap. Next captures the rendered image,
 * writes it as a JPEG to external storage and moves on to SaveShare, either directly or after the
 * interstitial is dismissed. Both the Back button and the back key go through a confirmation
 * dialog that restarts MainActivity.
 */
package velronor.pencilsketch.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.CacheFlag;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.EnumSet;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

import velronor.pencilsketch.R;
import velronor.pencilsketch.View.SketchResources;

public class ImageEditActivity extends AppCompatActivity implements View.OnClickListener {
    private GPUImageView gpuImageView;
    /**
     * Public and static, so code outside this activity can read or replace it; onActivityResult
     * redisplays whatever it holds when a tab's screen returns.
     */
    public static Bitmap editBitmap;
    private ImageView compareImage;
    private LinearLayout effectLayout, textLayout, stickerLayout;
    private InterstitialAd interstitialAd;
    private TextView effectLabel, textLabel, stickerLabel;
    private ImageView effectIcon, textIcon, stickerIcon;
    private ImageView compareButton, backButton, nextButton;
    private TextView titleText;
    private Typeface titleTypeface;
    /**
     * Sized in initViews to the bitmap's pixel width and height; captureView is passed this frame
     * but uses only its size.
     */
    private FrameLayout mainLayout;

    private void goToSaveShare() {
        // The captured render replaces the shared thumbnail bitmap before it is saved.
        SketchResources.thumbnailBitmap = captureView(mainLayout);
        // A failed save keeps the user on this screen.
        if (!saveBitmapToCache(SketchResources.thumbnailBitmap)) {
            Toast.makeText(this, "Image could not be saved", Toast.LENGTH_LONG).show();
            return;
        }
        // With no loaded interstitial, SaveShare starts at once; otherwise the ad is shown, and
        // SaveShare is started later by the dismissal callback set up in loadInterstitialAd.
        if (interstitialAd == null || !interstitialAd.isAdLoaded()) {
            new Thread() {
                public void run() {
                    try {
                        startActivity(new Intent(ImageEditActivity.this,SaveShare.class));
                    } catch (Exception e) {
                        // If starting SaveShare throws, this screen closes instead.
                        ImageEditActivity.this.finish();
                    }
                }
            }.start();
        } else {
            interstitialAd.show();
        }
    }
    
    private void loadBannerAd() {
        AdView adView = (AdView)findViewById(R.id.adView);
        // With no network the banner is hidden rather than loaded, so it takes no layout space.
        if (isNetworkAvailable()) {
            adView.setVisibility(View.VISIBLE);
            adView.loadAd(new AdRequest.Builder().build());
        } else {
            adView.setVisibility(View.GONE);
        }
    }
    
    private void showResetDialog() {
        // Cancel only closes the dialog. Confirm throws away every edit: it finishes this screen
        // and starts MainActivity with NEW_TASK and CLEAR_TASK, which empties the task's back
        // stack first.
        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE).setTitleText("Are you sure?").setContentText("You want to Reset All Changes ...!").setCancelText("No").setConfirmText("Yes").showCancelButton(true).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {

            @Override
            public void onClick(SweetAlertDialog sDialog) {
                sDialog.cancel();
            }
        }).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {

            @Override
            public void onClick(SweetAlertDialog sDialog) {
                finish();
                Intent i = new Intent(ImageEditActivity.this, MainActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
            }
        }).show();
    }
    
    private void initViews() {
        backButton = (ImageView)findViewById(R.id.ImageEdit_Back);
        backButton.setOnClickListener(this);
        nextButton = (ImageView)findViewById(R.id.ImageEdit_Next);
        nextButton.setOnClickListener(this);
        titleText = (TextView)findViewById(R.id.tt_title);
        titleTypeface = Typeface.createFromAsset(getAssets(), "Cheveuxdange.ttf");
        titleText.setTypeface(titleTypeface);
        mainLayout = (FrameLayout)findViewById(R.id.ImageEdit_fl_Main);
        // The frame takes the bitmap's pixel size, so a 1080x1440 bitmap gives a 1080x1440 frame
        // centred in its parent; editBitmap must be non-null here, which depends on onCreate
        // assigning it before calling this.
        mainLayout.setLayoutParams(new FrameLayout.LayoutParams(editBitmap.getWidth(), editBitmap.getHeight(), Gravity.CENTER));
        gpuImageView = (GPUImageView)findViewById(R.id.ImageEdit_iv_Original_Image);
        gpuImageView.setImage(editBitmap);
        compareImage = (ImageView)findViewById(R.id.ImageEdit_iv_CompareImage);
        // The overlay is set once here from SketchResources.thumbnailBitmap and is not refreshed
        // by onActivityResult.
        compareImage.setImageBitmap(SketchResources.thumbnailBitmap);
        compareButton = (ImageView)findViewById(R.id.ImageEdit_iv_Compare);
        compareButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Show the compare image while the button is held down
                switch (event.getAction()) {
                // Returning true on ACTION_DOWN is needed to receive the matching ACTION_UP. A
                // cancelled gesture (ACTION_CANCEL) hides the compare image as a release does.
                case MotionEvent.ACTION_DOWN:
                    compareImage.setVisibility(View.VISIBLE);
                    return true;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    compareImage.setVisibility(View.GONE);
                    return true;
                }
                // Other actions, such as moves, are left unconsumed.
                return false;
            }
        });
        effectLayout = (LinearLayout)findViewById(R.id.llEffact);
        effectLayout.setOnClickListener(this);
        textLayout = (LinearLayout)findViewById(R.id.llText);
        textLayout.setOnClickListener(this);
        stickerLayout = (LinearLayout)findViewById(R.id.llSticker);
        stickerLayout.setOnClickListener(this);
        effectLabel = (TextView)findViewById(R.id.tt_ll_Effact);
        effectIcon = (ImageView)findViewById(R.id.iv_ll_Effact);
        textLabel = (TextView)findViewById(R.id.tt_Text);
        textIcon = (ImageView)findViewById(R.id.iv_Text);
        stickerLabel = (TextView)findViewById(R.id.tt_Sticker);
        stickerIcon = (ImageView)findViewById(R.id.iv_Sticker);
        // No tab is highlighted at start.
        resetIconColors();
    }
    
    /**
     * Paints every tab icon and label in bgcolor; onClick calls this before highlighting the
     * chosen tab in custom_main, so at most one tab is highlighted at a time.
     */
    private void resetIconColors() {
        effectIcon.setColorFilter(getResources().getColor(R.color.bgcolor));
        textIcon.setColorFilter(getResources().getColor(R.color.bgcolor));
        stickerIcon.setColorFilter(getResources().getColor(R.color.bgcolor));
        stickerLabel.setTextColor(getResources().getColor(R.color.bgcolor));
        textLabel.setTextColor(getResources().getColor(R.color.bgcolor));
        effectLabel.setTextColor(getResources().getColor(R.color.bgcolor));
    }

    private void loadInterstitialAd() {
        // The placement ID comes from the Fb_Interstital string resource.
        interstitialAd = new InterstitialAd(this, getString(R.string.Fb_Interstital));
        // Only the dismissal callback does anything. goToSaveShare checks isAdLoaded itself, so a
        // failed load just means SaveShare opens without an ad.
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                
                // Once the ad has been shown, this is the only route to SaveShare. If starting it
                // throws, the screen finishes, and a failure to finish is only logged.
                new Thread() {
                    public void run() {
                        try {
                            startActivity(new Intent(ImageEditActivity.this,SaveShare.class));
                        } catch (Exception e) {
                            try {
                                finish();
                            } catch (Exception ee) {
                                Log.e("Error", "Empty");
                            }
                        }
                    }
                }.start();
            }

            @Override
            public void onAdClicked(Ad ad) {
            }
            
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });

        interstitialAd.loadAd(EnumSet.of(CacheFlag.VIDEO));
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 1 (effect), 2 (text) and 3 (sticker) come from onClick, and all three
        // redisplay editBitmap whatever the result code; any other code is ignored.
        switch (requestCode) {
        case 1:
            gpuImageView.setImage(editBitmap);
            break;
        case 2:
            gpuImageView.setImage(editBitmap);
            break;
        case 3:
            gpuImageView.setImage(editBitmap);
        }
    }

    @Override
    public void onBackPressed() {
        // The back key does not close the screen directly; it asks the same reset question as the
        // Back button.
        showResetDialog();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ImageEdit_Back:
            showResetDialog();
            break;
        case R.id.ImageEdit_Next:
            goToSaveShare();
            break;
        // Each tab clears all highlights, highlights itself and opens its screen with the request
        // code that onActivityResult matches.
        case R.id.llEffact:
            resetIconColors();
            effectIcon.setColorFilter(getResources().getColor(R.color.custom_main));
            effectLabel.setTextColor(getResources().getColor(R.color.custom_main));
            startActivityForResult(new Intent(this,EffactActivity.class), 1);
            break;
        case R.id.llText:
            resetIconColors();
            textIcon.setColorFilter(getResources().getColor(R.color.custom_main));
            textLabel.setTextColor(getResources().getColor(R.color.custom_main));
            startActivityForResult(new Intent(this,TextActivity.class), 2);
            break;
        case R.id.llSticker:
            resetIconColors();
            stickerIcon.setColorFilter(getResources().getColor(R.color.custom_main));
            stickerLabel.setTextColor(getResources().getColor(R.color.custom_main));
            startActivityForResult(new Intent(this,StickerActivity.class), 3);
            break;
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_edit);
        // Must run before initViews, which sizes the frame and loads the GPU view from editBitmap.
        editBitmap = SketchResources.thumbnailBitmap;
        loadBannerAd();
        loadInterstitialAd();
        initViews();
    }

    @Override
    public void onDestroy() {
        // Released before super.onDestroy; the field is null only if loadInterstitialAd never ran.
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }
    
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager)getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // No active network gives null and therefore false; a connection that is still being set
        // up counts as available.
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }
    
    /**
     * Writes <external storage>/<appTitle>/<timestamp>.jpeg at full JPEG quality and returns false
     * on any exception. The plain path is stored in SketchResources.shareMessage before the write,
     * so it is set even when the write fails.
     */
    private boolean saveBitmapToCache(Bitmap bitmapImage) {
        Log.v("TAG", "saveImageInCache is called");
        File dir = Environment.getExternalStorageDirectory();
        File mydir = new File(dir.getAbsolutePath() + "/" + SketchResources.appTitle);
        mydir.mkdirs();
        // Names have one-second resolution, so two saves in the same second reuse a name and the
        // second overwrites the first.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String fileName = timeStamp + ".jpeg";
        File file = new File(mydir, fileName);
        file.renameTo(file);
        String cacheUri = "file://" + dir.getAbsolutePath() + "/" + SketchResources.appTitle + "/" + fileName;
        SketchResources.shareMessage = dir.getAbsolutePath() + "/" + SketchResources.appTitle + "/" + fileName;
        Log.d("cache uri=", cacheUri);
        try {
            FileOutputStream out = new FileOutputStream(file);
            bitmapImage.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            // refresh file folder
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                    Uri.fromFile(file)));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }
    
    private Bitmap captureView(View view) {
        // Starts as a blank bitmap the size of the given view and is kept only if the capture is
        // interrupted; createBitmap throws if that view reports zero width or height.
        Bitmap bmp = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        try {
            // The GPU view's capture waits for a render of its current image and can be
            // interrupted; in that case the blank bitmap is returned.
            bmp = gpuImageView.capture();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return bmp;
    }
}
