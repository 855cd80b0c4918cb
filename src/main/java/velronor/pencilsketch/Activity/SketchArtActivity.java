/*
 * Hosts the sketch editing screen: the current image sits in a GPU image view, and four tool tabs
 * each open an effect screen for a result. undoStack and redoStack are static lists of bitmaps
 * shared across instances; onCreate clears both and pushes the preview bitmap as a base entry that
 * undo never removes. Each return from an effect screen pushes currentBitmap and empties the redo
 * list, while undo and redo move the top entry between the two lists and redisplay it. Save
 * captures the GPU view and writes it as a JPEG under the app's folder in external storage. It
 * then opens SaveShare either directly or after an interstitial ad is dismissed.
 */
package velronor.pencilsketch.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.CacheFlag;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.EnumSet;

import jp.co.cyberagent.android.gpuimage.GPUImageView;

import velronor.pencilsketch.R;
import velronor.pencilsketch.View.SketchResources;

public class SketchArtActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Static, so it outlives any one instance; onCreate resets it to SketchResources.previewBitmap
     * before initViews reads its size.
     */
    public static Bitmap currentBitmap;
    /**
     * Holds the base entry at index 0 plus one bitmap per effect return; its top entry is the
     * image shown.
     */
    public static ArrayList undoStack = new ArrayList();
    /**
     * Filled by undo, drained by redo and emptied whenever a new effect result arrives.
     */
    public static ArrayList redoStack = new ArrayList();
    private ImageView blandIcon;
    private ImageView natureIcon;
    private ImageView textureIcon;
    private ImageView vignetteIcon;
    private TextView blandLabel;
    private TextView natureLabel;
    private TextView textureLabel;
    private TextView vignetteLabel;
    private FrameLayout mainFrame;
    private GPUImageView previewImage;
    private LinearLayout blandLayout;
    private LinearLayout natureLayout;
    private LinearLayout textureLayout;
    private AdView bannerAd;
    private InterstitialAd interstitialAd;
    private ImageView saveButton;
    private ImageView backButton;
    private ImageView compareImage;
    private ImageView compareButton;
    private ImageView redoButton;
    private ImageView undoButton;

    /**
     * Worked example: with undo [base, A] and redo [B], redo gives undo [base, A, B] and redo [],
     * and shows B. An empty redo list only shows a short snackbar with white text.
     */
    private void redo() {
        if (redoStack.size() == 0) {
            Snackbar snackbar = Snackbar.make(this.mainFrame, "No Task to redo", Snackbar.LENGTH_SHORT);
            ((TextView) snackbar.getView().findViewById(R.id.snackbar_text)).setTextColor(Color.WHITE);
            snackbar.show();
            return;
        }
        undoStack.add(redoStack.get(redoStack.size() - 1));
        redoStack.remove(redoStack.size() - 1);
        currentBitmap = (Bitmap) undoStack.get(undoStack.size() - 1);
        this.previewImage.setImage(currentBitmap);
    }

    /**
     * Worked example: from undo [base, A, B] and an empty redo list, undo gives undo [base, A] and
     * redo [B], and shows A; a second undo gives undo [base] and redo [B, A], and shows the
     * preview bitmap.
     */
    private void undo() {
        // Only the base entry remains, so there is nothing to undo.
        if (undoStack.size() == 1) {
            Snackbar snackbar = Snackbar.make(this.mainFrame, "No Task to undo", Snackbar.LENGTH_LONG);
            ((TextView) snackbar.getView().findViewById(R.id.snackbar_text)).setTextColor(Color.WHITE);
            snackbar.show();
            return;
        }
        redoStack.add(undoStack.get(undoStack.size() - 1));
        undoStack.remove(undoStack.size() - 1);
        // Once only the base entry is left, the preview bitmap is shown directly instead of
        // reading index 0.
        if (undoStack.size() == 1) {
            currentBitmap = SketchResources.previewBitmap;
        } else {
            currentBitmap = (Bitmap) undoStack.get(undoStack.size() - 1);
        }
        this.previewImage.setImage(currentBitmap);
    }

    private void saveAndShare() {
        SketchResources.thumbnailBitmap = captureView(this.mainFrame);
        // A failed save keeps the user on this screen.
        if (!saveBitmapToCache(SketchResources.thumbnailBitmap)) {
            Toast.makeText(this, "Image could not be saved", Toast.LENGTH_LONG).show();
            return;
        }
        // Without a loaded interstitial, SaveShare opens at once from a new thread, and a failure
        // to start it finishes this activity; with one, the ad is shown and its dismissal opens
        // SaveShare.
        if (this.interstitialAd == null || !this.interstitialAd.isAdLoaded()) {
            new Thread() {
                @Override
                public void run() {
                    try {
                        SketchArtActivity.this.startActivity(new Intent(SketchArtActivity.this, SaveShare.class));
                    } catch (Exception e) {
                        SketchArtActivity.this.finish();
                    }
                }
            }.start();
        } else {
            this.interstitialAd.show();
        }
    }

    private void confirmReset() {
        // Same confirmation as the back key: cancel closes the dialog, and confirm finishes this
        // screen and starts MainActivity with NEW_TASK and CLEAR_TASK, so it begins on an empty
        // back stack.
        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE).setTitleText("Are you sure?").setContentText("You want to Reset All Changes ...!").setCancelText("No").setConfirmText("Yes").showCancelButton(true).setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                sDialog.cancel();
            }
        }).setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
            @Override
            public void onClick(SweetAlertDialog sDialog) {
                SketchArtActivity.this.finish();
                Intent i = new Intent(SketchArtActivity.this, MainActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                SketchArtActivity.this.startActivity(i);
            }
        }).show();
    }

    private void initViews() {
        this.backButton = (ImageView) findViewById(R.id.pencil_Back);
        this.backButton.setOnClickListener(this);
        this.saveButton = (ImageView) findViewById(R.id.pencile_Save);
        this.saveButton.setOnClickListener(this);
        this.mainFrame = (FrameLayout) findViewById(R.id.pencile_fl_Main);
        // The frame takes the exact pixel size of the bitmap, centred.
        this.mainFrame.setLayoutParams(new FrameLayout.LayoutParams(currentBitmap.getWidth(), currentBitmap.getHeight(), Gravity.CENTER));
        this.compareImage = (ImageView) findViewById(R.id.pencile_iv_CompareImage);
        this.compareImage.setImageBitmap(SketchResources.previewBitmap);
        this.previewImage = (GPUImageView) findViewById(R.id.pencile_iv_Original_Image);
        this.previewImage.setOnClickListener(this);
        this.compareButton = (ImageView) findViewById(R.id.pencile_iv_Compare);
        // Show the original image while the compare button is held down
        this.compareButton.setOnTouchListener(new View.OnTouchListener() {
            // Returning true on ACTION_DOWN keeps the following ACTION_UP or ACTION_CANCEL coming
            // to this listener, which hides the compare image; other actions are not consumed.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        SketchArtActivity.this.compareImage.setVisibility(View.VISIBLE);
                        return true;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        SketchArtActivity.this.compareImage.setVisibility(View.GONE);
                        return true;
                    default:
                        return false;
                }
            }
        });
        this.textureLayout = (LinearLayout) findViewById(R.id.lltexture);
        this.textureLayout.setOnClickListener(this);
        this.natureLayout = (LinearLayout) findViewById(R.id.llnature);
        this.natureLayout.setOnClickListener(this);
        this.blandLayout = (LinearLayout) findViewById(R.id.llBaland);
        this.blandLayout.setOnClickListener(this);
        this.undoButton = (ImageView) findViewById(R.id.undo);
        this.undoButton.setOnClickListener(this);
        this.redoButton = (ImageView) findViewById(R.id.redo);
        this.redoButton.setOnClickListener(this);
        // The icons are the click targets that the onClick switch handles; the labels are only
        // recoloured along with them.
        this.blandIcon = (ImageView) findViewById(R.id.iv_ll_bland);
        this.blandIcon.setOnClickListener(this);
        this.textureIcon = (ImageView) findViewById(R.id.iv_ll_texture);
        this.textureIcon.setOnClickListener(this);
        this.natureIcon = (ImageView) findViewById(R.id.iv_ll_nature);
        this.natureIcon.setOnClickListener(this);
        this.vignetteIcon = (ImageView) findViewById(R.id.iv_ll_Vignatte);
        this.vignetteIcon.setOnClickListener(this);
        this.blandLabel = (TextView) findViewById(R.id.tt_ll_bland);
        this.textureLabel = (TextView) findViewById(R.id.tt_ll_texture);
        this.natureLabel = (TextView) findViewById(R.id.tt_ll_nature);
        this.vignetteLabel = (TextView) findViewById(R.id.tt_ll_Vignatte);
    }

    /**
     * Tints every tab icon and label with bgcolor; onClick calls this before highlighting the
     * chosen tab, so only that tab shows custom_main afterwards.
     */
    private void resetTabColors() {
        this.blandIcon.setColorFilter(getResources().getColor(R.color.bgcolor));
        this.blandLabel.setTextColor(getResources().getColor(R.color.bgcolor));
        this.natureIcon.setColorFilter(getResources().getColor(R.color.bgcolor));
        this.natureLabel.setTextColor(getResources().getColor(R.color.bgcolor));
        this.textureIcon.setColorFilter(getResources().getColor(R.color.bgcolor));
        this.textureLabel.setTextColor(getResources().getColor(R.color.bgcolor));
        this.vignetteIcon.setColorFilter(getResources().getColor(R.color.bgcolor));
        this.vignetteLabel.setTextColor(getResources().getColor(R.color.bgcolor));
    }

    private void loadInterstitialAd() {
        // The placement id comes from string resources; of the listener's callbacks, only
        // dismissal does anything.
        this.interstitialAd = new InterstitialAd(this, getString(R.string.Fb_Interstital));
        this.interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Opening SaveShare after the ad closes continues the save begun in saveAndShare;
                // if starting it fails, the activity finishes, and a failure to finish is only
                // logged.
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            SketchArtActivity.this.startActivity(new Intent(SketchArtActivity.this, SaveShare.class));
                        } catch (Exception e) {
                            try {
                                SketchArtActivity.this.finish();
                            } catch (Exception e2) {
                                Log.e("Error", "Empty");
                            }
                        }
                    }
                }.start();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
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
        // Requests the ad with video assets cached ahead of time, so it may already be loaded when
        // Save is pressed.
        this.interstitialAd.loadAd(EnumSet.of(CacheFlag.VIDEO));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request codes 1 to 4 are the ones onClick uses for the Bland, Nature, Texture and
        // Vignette screens; any other code changes nothing.
        switch (requestCode) {
            // The result code is not checked, so returning from any effect screen, even by
            // cancelling, adds an undo entry. A new entry makes the redo stack obsolete.
            case 1:
                redoStack.clear();
                // Pushes currentBitmap as it stands at this point, then redisplays it.
                undoStack.add(currentBitmap);
                this.previewImage.setImage(currentBitmap);
                return;
            case 2:
                redoStack.clear();
                undoStack.add(currentBitmap);
                this.previewImage.setImage(currentBitmap);
                return;
            case 3:
                redoStack.clear();
                undoStack.add(currentBitmap);
                this.previewImage.setImage(currentBitmap);
                return;
            case 4:
                redoStack.clear();
                undoStack.add(currentBitmap);
                this.previewImage.setImage(currentBitmap);
                return;
            default:
                return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sketch_art);
        // Must be set before initViews, which sizes mainFrame from this bitmap.
        currentBitmap = SketchResources.previewBitmap;
        // The lists are static and may still hold entries from an earlier instance, so they are
        // reset and given the base entry that undo keeps.
        undoStack.clear();
        redoStack.clear();
        undoStack.add(currentBitmap);
        initViews();
        loadBannerAd();
        loadInterstitialAd();
        this.previewImage.setImage(currentBitmap);
        // All tabs start untinted until one is tapped.
        resetTabColors();
    }

    @Override
    public void onClick(View v) {
        // Each tool tab resets the tint, highlights itself and opens its effect screen with a
        // distinct request code that onActivityResult matches.
        switch (v.getId()) {
            case R.id.iv_ll_Vignatte:
                resetTabColors();
                this.vignetteIcon.setColorFilter(getResources().getColor(R.color.custom_main));
                this.vignetteLabel.setTextColor(getResources().getColor(R.color.custom_main));
                startActivityForResult(new Intent(this, VignetteActivity.class), 4);
                return;
            case R.id.iv_ll_bland:
                resetTabColors();
                this.blandIcon.setColorFilter(getResources().getColor(R.color.custom_main));
                this.blandLabel.setTextColor(getResources().getColor(R.color.custom_main));
                startActivityForResult(new Intent(this, BlandActivity.class), 1);
                return;
            case R.id.iv_ll_nature:
                resetTabColors();
                this.natureIcon.setColorFilter(getResources().getColor(R.color.custom_main));
                this.natureLabel.setTextColor(getResources().getColor(R.color.custom_main));
                startActivityForResult(new Intent(this, NatureActivity.class), 2);
                return;
            case R.id.iv_ll_texture:
                resetTabColors();
                this.textureIcon.setColorFilter(getResources().getColor(R.color.custom_main));
                this.textureLabel.setTextColor(getResources().getColor(R.color.custom_main));
                startActivityForResult(new Intent(this, TextureActivity.class), 3);
                return;
            case R.id.pencil_Back:
                confirmReset();
                return;
            case R.id.pencile_Save:
                saveAndShare();
                return;
            case R.id.redo:
                redo();
                return;
            case R.id.undo:
                undo();
                return;
            default:
                return;
        }
    }

    @Override
    public void onBackPressed() {
        // The back key goes through the reset confirmation instead of leaving at once.
        confirmReset();
    }

    @Override
    public void onDestroy() {
        // Both ads are released before super.onDestroy; each is null only if its load method never
        // ran.
        if (this.bannerAd != null) {
            this.bannerAd.destroy();
        }
        if (this.interstitialAd != null) {
            this.interstitialAd.destroy();
        }
        super.onDestroy();
    }

    public void loadBannerAd() {
        // The placement id comes from string resources; load errors appear as a long toast and the
        // other callbacks do nothing.
        this.bannerAd = new AdView(this, getString(R.string.FB_Banner), AdSize.BANNER_HEIGHT_50);
        ((LinearLayout) findViewById(R.id.Fb_banner_cantain)).addView(this.bannerAd);
        this.bannerAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Toast.makeText(SketchArtActivity.this.getApplicationContext(), "Error: " + adError.getErrorMessage(), Toast.LENGTH_LONG).show();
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
     * Returns true only when the JPEG is written, flushed and closed without an exception; on
     * false, saveAndShare stays on this screen.
     */
    private boolean saveBitmapToCache(Bitmap mBitmap) {
        Log.v("TAG", "saveImageInCache is called");
        File imagePath = Environment.getExternalStorageDirectory();
        // The folder is named by SketchResources.appTitle, directly under the external storage
        // root; mkdirs does nothing if the folder already exists.
        File folder = new File(imagePath.getAbsolutePath() + "/" + SketchResources.appTitle);
        folder.mkdirs();
        // The name follows the yyyyMMdd_HHmmss pattern, so a second save in the same second opens
        // the same file and overwrites it.
        String imageName = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpeg";
        File newFile = new File(folder, imageName);
        newFile.renameTo(newFile);
        String fileUri = "file://" + imagePath.getAbsolutePath() + "/" + SketchResources.appTitle + "/" + imageName;
        SketchResources.shareMessage = imagePath.getAbsolutePath() + "/" + SketchResources.appTitle + "/" + imageName;
        Log.d("cache uri=", fileUri);
        try {
            FileOutputStream fos = new FileOutputStream(newFile);
            // Quality 100 is the highest JPEG setting; the JPEG format keeps no alpha channel.
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            // Asks the media scanner to index the new file so gallery apps can list it.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(newFile)));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Returns the GPU view's captured image, or a blank ARGB_8888 bitmap of the view's size if the
     * capture is interrupted.
     */
    private Bitmap captureView(View view) {
        // The view must already be laid out, because createBitmap throws on a width or height of
        // zero.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        // The filtered GPU image replaces the blank bitmap when capturing succeeds
        try {
            bitmap = this.previewImage.capture();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return bitmap;
    }
}
