/*
 * Shows the cropped photo from SketchResources.previewBitmap as a pencil sketch and lets the user
 * blend that sketch with the same photo in one of several modes. onCreate reads the shared bitmap,
 * sizes the frame to it and starts the GPU view with the sketch filter alone. Each blend tap then
 * rebuilds a two-stage filter group: sketch first, then the chosen blend. Next captures the
 * rendered image, writes it as a JPEG, publishes the image and its path through SketchResources
 * and moves on to SaveShare, after the interstitial ad if one has loaded. Back, from the button or
 * the system key, asks before discarding all edits and returning to MainActivity in a cleared
 * task.
 */
package velronor.pencilsketch.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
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

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.EnumSet;

import jp.co.cyberagent.android.gpuimage.GPUImageColorBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorBurnBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorDodgeBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageDifferenceBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageExclusionBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageLightenBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageMultiplyBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageOverlayBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageScreenBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSketchFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSoftLightBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSubtractBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageView;

import velronor.pencilsketch.R;
import velronor.pencilsketch.View.SketchResources;

public class ColorSketchActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView backButton;

    private ImageView compareButton;
    /**
     * Unfiltered preview laid over the result only while the compare button is held.
     */
    private ImageView compareImage;
    /**
     * GPU-backed view that renders sourceBitmap through the current filter; captureView reads back
     * its rendered output.
     */
    private GPUImageView originalImage;
    /**
     * Holds the rendered image; initViews resizes it to the bitmap's pixel size.
     */
    private FrameLayout mainFrame;
    private TextView titleText;

    private ImageView nextButton;

    private FrameLayout multiplyLayout;
    private FrameLayout colorBurnLayout;
    private FrameLayout lightenLayout;
    private FrameLayout screenLayout;
    private FrameLayout colorDodgeLayout;
    private FrameLayout linearDodgeLayout;
    private FrameLayout lightenColorLayout;
    private FrameLayout overlayLayout;
    private FrameLayout softLightLayout;
    private FrameLayout exclusionLayout;
    private FrameLayout subtractLayout;
    private FrameLayout colorLayout;
    private FrameLayout differenceLayout;

    private TextView baseText;
    private Typeface typeface;

    /**
     * Declared as GPUImageFilter but created as GPUImageSketchFilter in initFilters. It is the
     * first filter in every group that applyBlend builds, and it is also the filter shown before
     * any blend is chosen.
     */
    private GPUImageFilter baseFilter;
    private GPUImageLightenBlendFilter lightenFilter;
    private GPUImageOverlayBlendFilter overlayFilter;
    private GPUImageSoftLightBlendFilter softLightFilter;
    private GPUImageExclusionBlendFilter exclusionFilter;
    private GPUImageSubtractBlendFilter subtractFilter;
    private GPUImageColorBlendFilter colorFilter;
    private GPUImageDifferenceBlendFilter differenceFilter;
    private GPUImageMultiplyBlendFilter multiplyFilter;
    private GPUImageColorBurnBlendFilter colorBurnFilter;
    private GPUImageScreenBlendFilter screenFilter;
    private GPUImageColorDodgeBlendFilter colorDodgeFilter;

    /**
     * Same object as SketchResources.previewBitmap, set in onCreate before initViews, which needs
     * it for sizing. It is both the image being filtered and the second input of every blend.
     */
    private Bitmap sourceBitmap;

    /**
     * Rebuilt from scratch on each applyBlend call rather than changed in place.
     */
    private GPUImageFilterGroup filterGroup;
    private AdView bannerAd;

    /**
     * Created and loaded in onCreate; shown only from saveAndContinue, and only once loading has
     * finished.
     */
    private InterstitialAd interstitialAd;

    /**
     * Builds the ad with the placement id from string resources and starts loading it with video
     * caching. Of the listener callbacks, only dismissal does any work.
     */
    private void loadInterstitialAd() {
        interstitialAd = new InterstitialAd(this, getString(R.string.Fb_Interstital));
        interstitialAd.setAdListener(new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {

                // Interstitial ad displayed callback
            }

            // After the ad closes, the flow continues as in the no-ad path: SaveShare is started
            // and this screen finishes, so the user does not come back here from the ad.
            @Override
            public void onInterstitialDismissed(Ad ad) {
                new Thread() {
                    @Override
                    public void run() {

                        try {
                            startActivity(new Intent(ColorSketchActivity.this, SaveShare.class));

                        } catch (Exception e) {
                            // If starting SaveShare throws, the screen still tries to finish; a
                            // second failure is only logged.
                            try {
                                finish();
                            } catch (Exception e0) {
                                Log.e("Error", "Empty");
                            }
                        }
                    }
                }.start();
                finish();
                // Interstitial dismissed callback
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
            }

            @Override
            public void onAdLoaded(Ad ad) {

                // Interstitial ad is loaded and ready to be displayed
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });

        // Loading is asynchronous. isAdLoaded in saveAndContinue tells whether it completed before
        // Next was tapped.
        interstitialAd.loadAd(EnumSet.of(CacheFlag.VIDEO));
    }

    /**
     * The capture is stored in SketchResources.thumbnailBitmap before saving, so it is set even
     * when the save fails. A successful save also sets SketchResources.shareMessage to the file
     * path.
     */
    private void saveAndContinue() {
        SketchResources.thumbnailBitmap = captureView(mainFrame);
        // A failed save keeps the user on this screen.
        if (!saveImageToCache(SketchResources.thumbnailBitmap)) {
            Toast.makeText(this, "Image could not be saved", Toast.LENGTH_LONG).show();
            return;
        }
        // With a loaded ad, moving on waits for onInterstitialDismissed. Without one, the user
        // goes straight on.
        if (interstitialAd != null && interstitialAd.isAdLoaded()) {

            interstitialAd.show();
        } else {
            // SaveShare is started and this screen finishes at once, as after an ad is dismissed.
            new Thread() {
                @Override
                public void run() {
                    try {
                        startActivity(new Intent(ColorSketchActivity.this, SaveShare.class));

                    } catch (Exception e) {
                        finish();
                    }
                }
            }.start();
            finish();
        }
    }

    /**
     * Creates one instance per blend mode, once. applyBlend reuses these instances and only resets
     * their second image, so repeated taps create no new filters.
     */
    private void initFilters() {
        baseFilter = new GPUImageSketchFilter();

        lightenFilter = new GPUImageLightenBlendFilter();

        overlayFilter = new GPUImageOverlayBlendFilter();

        softLightFilter = new GPUImageSoftLightBlendFilter();

        exclusionFilter = new GPUImageExclusionBlendFilter();

        subtractFilter = new GPUImageSubtractBlendFilter();

        colorFilter = new GPUImageColorBlendFilter();

        differenceFilter = new GPUImageDifferenceBlendFilter();

        multiplyFilter = new GPUImageMultiplyBlendFilter();

        colorBurnFilter = new GPUImageColorBurnBlendFilter();

        screenFilter = new GPUImageScreenBlendFilter();

        colorDodgeFilter = new GPUImageColorDodgeBlendFilter();
    }

    /**
     * Both the back button and the system back key lead here. Confirming drops all edits: it
     * finishes this screen and starts MainActivity as the root of a new task, so the earlier
     * screens are cleared too.
     */
    private void showResetDialog() {
        new SweetAlertDialog(this, SweetAlertDialog.WARNING_TYPE)
                .setTitleText("Are you sure?")
                .setContentText("You want to Reset All Changes ...!")
                .setCancelText("No")
                .setConfirmText("Yes")
                .showCancelButton(true)
                .setCancelClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        // Cancel only closes the dialog; the screen and its current blend stay as
                        // they are.
                        sDialog.cancel();
                    }
                })
                .setConfirmClickListener(new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        finish();
                        Intent intent = new Intent(ColorSketchActivity.this, MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                    }
                })
                .show();
    }

    /**
     * Requires sourceBitmap to be set already, since both the frame size and the GPU image come
     * from it.
     */
    private void initViews() {
        backButton = (ImageView) findViewById(R.id.ColorSketch_Back);
        backButton.setOnClickListener(this);
        nextButton = (ImageView) findViewById(R.id.ColorSketch_Next);
        nextButton.setOnClickListener(this);
        titleText = (TextView) findViewById(R.id.tt_title);
        // The font is loaded from the app assets once and shared by the title and the base label.
        typeface = Typeface.createFromAsset(getAssets(), "Cheveuxdange.ttf");
        titleText.setTypeface(typeface);
        mainFrame = (FrameLayout) findViewById(R.id.ColorSketch_fl_Main);
        // The frame is sized to the bitmap in pixels and centred. The captured output then has
        // the bitmap's dimensions, for example 720x720 after a square crop.
        mainFrame.setLayoutParams(new FrameLayout.LayoutParams(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Gravity.CENTER));
        originalImage = (GPUImageView) findViewById(R.id.ColorSketch_iv_Original_Image);
        compareImage = (ImageView) findViewById(R.id.ColorSketch_iv_CompareImage);
        // The comparison overlay shows the cropped photo without any filter.
        compareImage.setImageBitmap(SketchResources.previewBitmap);
        compareButton = (ImageView) findViewById(R.id.ColorSketch_iv_Compare);
        compareButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The original is shown only while the button is held. Returning true on DOWN is
                // needed to receive the matching UP.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        ColorSketchActivity.this.compareImage.setVisibility(View.VISIBLE);
                        return true;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        ColorSketchActivity.this.compareImage.setVisibility(View.GONE);
                        return true;
                    default:
                        return false;
                }
            }
        });


        baseText = (TextView) findViewById(R.id.txtbase);
        baseText.setTypeface(typeface);

        // initFilters must run before setFilter below, which would otherwise be given a null base
        // filter.
        initBlendLayouts();
        initFilters();
        originalImage.setImage(sourceBitmap);
        // Before any blend is chosen, the user sees the plain sketch.
        originalImage.setFilter(baseFilter);
    }

    /**
     * Each blend tile sends its tap to onClick, which maps the view id to a blend name.
     */
    private void initBlendLayouts() {
        multiplyLayout = (FrameLayout) findViewById(R.id.FL_Multiply);
        colorBurnLayout = (FrameLayout) findViewById(R.id.FL_Color_Burn);
        lightenLayout = (FrameLayout) findViewById(R.id.FL_Lighten);
        screenLayout = (FrameLayout) findViewById(R.id.FL_Screen);
        colorDodgeLayout = (FrameLayout) findViewById(R.id.FL_Color_Dodge);
        linearDodgeLayout = (FrameLayout) findViewById(R.id.FL_Linear_Dodge);
        lightenColorLayout = (FrameLayout) findViewById(R.id.FL_Lighten_Color);
        overlayLayout = (FrameLayout) findViewById(R.id.FL_Overlay);
        softLightLayout = (FrameLayout) findViewById(R.id.FL_Soft_light);
        exclusionLayout = (FrameLayout) findViewById(R.id.FL_Exclusion);
        subtractLayout = (FrameLayout) findViewById(R.id.FL_Subtract);
        colorLayout = (FrameLayout) findViewById(R.id.FL_Color);
        differenceLayout = (FrameLayout) findViewById(R.id.FL_Difference);

        multiplyLayout.setOnClickListener(this);
        colorBurnLayout.setOnClickListener(this);
        lightenLayout.setOnClickListener(this);
        screenLayout.setOnClickListener(this);
        colorDodgeLayout.setOnClickListener(this);
        linearDodgeLayout.setOnClickListener(this);
        lightenColorLayout.setOnClickListener(this);
        overlayLayout.setOnClickListener(this);
        softLightLayout.setOnClickListener(this);
        exclusionLayout.setOnClickListener(this);
        subtractLayout.setOnClickListener(this);
        colorLayout.setOnClickListener(this);
        differenceLayout.setOnClickListener(this);
    }

    /**
     * Each case follows the same steps: give the blend filter sourceBitmap as its second image,
     * put the sketch filter before it in a fresh group, and set that group on the view. For
     * example, tapping Multiply shows sketch(source) multiplied with source. The same baseFilter
     * instance goes into every new group. A name that matches no case leaves the view's current
     * filter in place.
     */
    public void applyBlend(String blendType) {
        filterGroup = new GPUImageFilterGroup();
        switch (blendType) {
            case "LightenBlend":
                lightenFilter.setBitmap(sourceBitmap);
                filterGroup.addFilter(baseFilter);
                filterGroup.addFilter(lightenFilter);
                originalImage.setFilter(filterGroup);
                break;
            case "OverlayBlend":
                overlayFilter.setBitmap(sourceBitmap);
                filterGroup.addFilter(baseFilter);
                filterGroup.addFilter(overlayFilter);
                originalImage.setFilter(filterGroup);
                break;
            case "SoftLightBlend":
                softLightFilter.setBitmap(sourceBitmap);
                filterGroup.addFilter(baseFilter);
                filterGroup.addFilter(softLightFilter);
                originalImage.setFilter(filterGroup);
                break;
            case "ExclusionBlend":
                exclusionFilter.setBitmap(sourceBitmap);
                filterGroup.addFilter(baseFilter);
                filterGroup.addFilter(exclusionFilter);
                originalImage.setFilter(filterGroup);
                break;
            case "SubtractBlend":
                subtractFilter.setBitmap(sourceBitmap);
                filterGroup.addFilter(baseFilter);
                filterGroup.addFilter(subtractFilter);
                originalImage.setFilter(filterGroup);
                break;
            case "ColorBlend":
                colorFilter.setBitmap(sourceBitmap);
                filterGroup.addFilter(baseFilter);
                filterGroup.addFilter(colorFilter);
                originalImage.setFilter(filterGroup);
                break;
            case "DifferenceBlend":
                differenceFilter.setBitmap(sourceBitmap);
                filterGroup.addFilter(baseFilter);
                filterGroup.addFilter(differenceFilter);
                originalImage.setFilter(filterGroup);
                break;
            case "MultiplyBlend":
                multiplyFilter.setBitmap(sourceBitmap);
                filterGroup.addFilter(baseFilter);
                filterGroup.addFilter(multiplyFilter);
                originalImage.setFilter(filterGroup);
                break;
            case "ColorBurnBlend":
                colorBurnFilter.setBitmap(sourceBitmap);
                filterGroup.addFilter(baseFilter);
                filterGroup.addFilter(colorBurnFilter);
                originalImage.setFilter(filterGroup);
                break;
            case "ScreenBlend":
                screenFilter.setBitmap(sourceBitmap);
                filterGroup.addFilter(baseFilter);
                filterGroup.addFilter(screenFilter);
                originalImage.setFilter(filterGroup);
                break;
            case "ColorDodgeBlend":
                colorDodgeFilter.setBitmap(sourceBitmap);
                filterGroup.addFilter(baseFilter);
                filterGroup.addFilter(colorDodgeFilter);
                originalImage.setFilter(filterGroup);
                break;
            default:
                break;
        }
    }

    /**
     * System back does not leave directly; it goes through the same confirmation as the back
     * button.
     */
    @Override
    public void onBackPressed() {
        showResetDialog();
    }

    @Override
    public void onClick(View view) {
        // Each blend tile maps to the string key that applyBlend switches on. Ids with no case
        // here are ignored.
        switch (view.getId()) {
            case R.id.ColorSketch_Back:
                showResetDialog();
                return;
            case R.id.ColorSketch_Next:
                // saveAndContinue finishes the screen once SaveShare is started, or once the ad is
                // dismissed, so the shown ad is not destroyed with the activity.
                saveAndContinue();
                return;
            case R.id.FL_Color:
                applyBlend("ColorBlend");
                return;
            case R.id.FL_Color_Burn:
                applyBlend("ColorBurnBlend");
                return;
            case R.id.FL_Color_Dodge:
                applyBlend("ColorDodgeBlend");
                return;
            case R.id.FL_Difference:
                applyBlend("DifferenceBlend");
                return;
            case R.id.FL_Exclusion:
                applyBlend("ExclusionBlend");
                return;
            case R.id.FL_Lighten:
                applyBlend("LightenBlend");
                return;
            case R.id.FL_Linear_Dodge:
                applyBlend("LinearBornBlend");
                return;
            case R.id.FL_Multiply:
                applyBlend("MultiplyBlend");
                return;
            case R.id.FL_Overlay:
                applyBlend("OverlayBlend");
                return;
            case R.id.FL_Screen:
                applyBlend("ScreenBlend");
                return;
            case R.id.FL_Soft_light:
                applyBlend("SoftLightBlend");
                return;
            case R.id.FL_Subtract:
                applyBlend("SubtractBlend");
                return;
            default:
                return;
        }
    }

    /**
     * Requires SketchResources.previewBitmap to be set, as CropActivity.finishCrop does before
     * starting this screen. sourceBitmap must be assigned before initViews, which sizes the frame
     * and loads the GPU view from it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_color_sketch);
        sourceBitmap = SketchResources.previewBitmap;
        initViews();
        loadBannerAd();
        loadInterstitialAd();
    }

    /**
     * Both ads are released before the base class tears the activity down. The null checks cover
     * an activity destroyed before the ads were created.
     */
    @Override
    public void onDestroy() {
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
        super.onDestroy();
    }

    /**
     * Adds a banner of the fixed 50-high size to the banner container and requests it. A load
     * error is shown to the user as a toast with the ad library's message.
     */
    public void loadBannerAd() {
        bannerAd = new AdView(this, getString(R.string.FB_Banner), AdSize.BANNER_HEIGHT_50);
        ((LinearLayout) findViewById(R.id.Fb_banner_cantain)).addView(bannerAd);
        // Set an ad listener to handle ad events
        bannerAd.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Toast.makeText(getApplicationContext(),
                        "Error: " + adError.getErrorMessage(),
                        Toast.LENGTH_LONG).show();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ad loaded callback
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
            }
        });

        // Request an ad
        bannerAd.loadAd();
    }


    /**
     * Writes the bitmap as a JPEG at quality 100 into a folder named after
     * SketchResources.appTitle under external storage, then asks the media scanner to index it.
     * Returns false on any exception during the write. shareMessage is set before the write
     * begins.
     */
    private boolean saveImageToCache(Bitmap bitmap) {
        Log.v("TAG", "saveImageInCache is called");
        File mediaStorage = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + SketchResources.appTitle);
        // The mkdirs result is not checked. If the folder cannot be made, opening the stream
        // throws and the method returns false.
        mediaStorage.mkdirs();
        // Names come from the current time to the second, so two saves within one second get the
        // same name and the later one overwrites the earlier.
        String fileName = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date()) + ".jpeg";
        File file = new File(mediaStorage, fileName);
        file.renameTo(file);
        String imagePath = "file://" + Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + SketchResources.appTitle + "/" + fileName;
        SketchResources.shareMessage = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + SketchResources.appTitle + "/" + fileName;
        Log.d("cache uri=", imagePath);
        try {
            OutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            // The broadcast is sent only after the stream is closed, so the scanner reads a
            // complete file.
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    // Falls back to an empty bitmap of the view's size if the capture is interrupted
    private Bitmap captureView(View v) {
        Bitmap returnedBitmap = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        try {
            // capture reads back what originalImage renders with its current filter. v only sets
            // the size of the fallback bitmap.
            returnedBitmap = originalImage.capture();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return returnedBitmap;
    }

}
