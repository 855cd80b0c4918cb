/*
 * Shows the saved sketch thumbnail and its file path, and shares that file through four named apps
 * or the system chooser. The same string, SketchResources.shareMessage, is displayed as text and
 * turned into a content uri through the app's FileProvider on every click. An AdMob banner appears
 * only when a network is up, and an AdMob interstitial reloads after each close and is shown when
 * leaving for MyCreation. An Audience Network banner loads unconditionally. The back key is
 * swallowed, so leaving goes through the creation button, which clears the task.
 */
package velronor.pencilsketch.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;

import velronor.pencilsketch.R;
import velronor.pencilsketch.View.SketchResources;

public class SaveShare extends AppCompatActivity implements View.OnClickListener {

    private Typeface typeface;
    private TextView titleText, pathText;
    private ImageView finalImage, whatsappButton, facebookButton, instagramButton, hikeButton, shareMoreButton;
    private TextView createButton;
    /**
     * Audience Network banner created in setupBanner and destroyed in onDestroy; separate from the
     * AdMob banner looked up in setupAdView.
     */
    private AdView bannerAd;
    /**
     * Created once in onCreate and reloaded through its listener after every close.
     */
    private InterstitialAd interstitialAd;

    private void showInterstitial() {
        // The interstitial is shown only when it exists and has loaded.
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            interstitialAd.show();
        }
    }

    private void setupAdView() {
        com.google.android.gms.ads.AdView ad = (com.google.android.gms.ads.AdView) findViewById(R.id.adView);
        // With no active connection the AdMob banner is hidden and no request is sent.
        if (isNetworkAvailable()) {
            ad.setVisibility(View.VISIBLE);
            AdRequest.Builder adRequest = new AdRequest.Builder();
            ad.loadAd(adRequest.build());
        } else
            ad.setVisibility(View.GONE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_save_share);
        // createInterstitial must run before loadInterstitialRequest, which dereferences
        // interstitialAd.
        interstitialAd = createInterstitial();
        loadInterstitialRequest();
        setupAdView();
        setupBanner();
        initViews();
    }

    private void initViews() {
        finalImage = (ImageView) findViewById(R.id.finalimg);
        // thumbnailBitmap and shareMessage come from shared SketchResources state and must be set
        // before this screen opens; shareMessage is also used below as the saved file's path.
        finalImage.setImageBitmap(SketchResources.thumbnailBitmap);
        pathText = (TextView) findViewById(R.id.ic_path);
        pathText.setText(SketchResources.shareMessage);
        titleText = (TextView) findViewById(R.id.tt_title);
        typeface = Typeface.createFromAsset(getAssets(), "Cheveuxdange.ttf");
        titleText.setTypeface(typeface);
        createButton = (TextView) findViewById(R.id.tv_creation);
        Animation widthanim = AnimationUtils.loadAnimation(this, R.anim.zoominout);
        createButton.startAnimation(widthanim);
        createButton.setOnClickListener(this);
        whatsappButton = (ImageView) findViewById(R.id.iv_whatsapp);
        whatsappButton.setOnClickListener(this);
        hikeButton = (ImageView) findViewById(R.id.iv_Hike);
        hikeButton.setOnClickListener(this);
        instagramButton = (ImageView) findViewById(R.id.iv_instagram);
        instagramButton.setOnClickListener(this);
        facebookButton = (ImageView) findViewById(R.id.iv_facebook);
        facebookButton.setOnClickListener(this);
        shareMoreButton = (ImageView) findViewById(R.id.iv_Share_More);
        shareMoreButton.setOnClickListener(this);
    }

    private void loadInterstitialRequest() {
        AdRequest.Builder adRequest = new AdRequest.Builder();
        interstitialAd.loadAd(adRequest.build());
    }

    private InterstitialAd createInterstitial() {
        InterstitialAd interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getString(R.string.AdMob_Insti));
        interstitial.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void e() {
            }

            @Override
            public void onAdClosed() {
                // Each closed ad requests another, so a fresh interstitial is loaded after every
                // one.
                loadInterstitialRequest();
            }

            @Override
            public void d() {
            }
        });
        return interstitial;
    }

    @Override
    public void onClick(View view) {
        // Built on every click, including Share More and the creation button where it goes unused,
        // so getUriForFile runs each time and needs the path in shareMessage to lie under a root
        // the provider declares.
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("image/*");
        shareIntent.putExtra(Intent.EXTRA_TEXT, SketchResources.appTitle + " Created By : " + SketchResources.rateAppUrl);
        shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, "velronor.pencilsketch.provider", new File(SketchResources.shareMessage)));
        // Each named-app case pins the intent to one package; if that app is absent startActivity
        // throws, and the catch shows a toast instead.
        switch (view.getId()) {
            case R.id.iv_whatsapp:
                try {
                    shareIntent.setPackage("com.whatsapp");
                    startActivity(shareIntent);
                } catch (Exception e) {
                    Toast.makeText(this, "WhatsApp doesn't installed", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.iv_Hike:
                try {
                    shareIntent.setPackage("com.bsb.hike");
                    startActivity(shareIntent);
                } catch (Exception e) {
                    Toast.makeText(this, "Hike doesn't installed", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.iv_instagram:
                try {
                    shareIntent.setPackage("com.instagram.android");
                    startActivity(shareIntent);
                } catch (Exception e) {
                    Toast.makeText(this, "Instagram doesn't installed", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.iv_facebook:
                try {
                    shareIntent.setPackage("com.facebook.katana");
                    startActivity(shareIntent);
                } catch (Exception e) {
                    Toast.makeText(this, "Facebook doesn't installed", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.iv_Share_More:
                Intent shareMore = new Intent(Intent.ACTION_SEND);
                shareMore.setType("image/*");
                shareMore.putExtra(Intent.EXTRA_TEXT, SketchResources.appTitle + " Create By : " + SketchResources.rateAppUrl);
                // Share-more builds its own intent with the provider's content uri and lets the
                // system chooser pick the target.
                shareMore.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(this, "velronor.pencilsketch.provider", new File(SketchResources.shareMessage)));
                startActivity(Intent.createChooser(shareMore, "Share Image using"));
                break;
            case R.id.tv_creation:
                Intent myCreation = new Intent(SaveShare.this, MyCreation.class);
                // NEW_TASK with CLEAR_TASK wipes the existing back stack so MyCreation becomes the
                // root and back cannot return here.
                myCreation.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(myCreation);
                finish();
                // The only place the interstitial is shown, after MyCreation is started and
                // finish() is called; if it has not loaded yet, nothing appears.
                showInterstitial();
                break;
        }
    }

    /**
     * Empty override: the back key does nothing on this screen.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onDestroy() {
        // Destroys the Audience Network banner before super.onDestroy; the null check covers
        // destruction before setupBanner ran.
        if (bannerAd != null) {
            bannerAd.destroy();
        }
        super.onDestroy();
    }

    /**
     * Creates the 50dp Audience Network banner, adds it to the layout container, then loads it
     * without a connectivity check; load failures surface as a long toast with the network's error
     * message.
     */
    public void setupBanner() {
        bannerAd = new AdView(this, getString(R.string.FB_Banner), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = findViewById(R.id.Fb_banner_cantain);
        adContainer.addView(bannerAd);
        AdListener adListener = new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
                Toast.makeText(SaveShare.this.getApplicationContext(), "Error: " + adError.getErrorMessage(),
                        Toast.LENGTH_LONG).show();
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
        };
        bannerAd.setAdListener(adListener);
        bannerAd.loadAd();
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // True only when there is an active network that is connected or connecting; a null active
        // network gives false.
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }
}
