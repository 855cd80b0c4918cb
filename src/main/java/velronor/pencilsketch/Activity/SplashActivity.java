/*
 * Shows a fullscreen splash while an AdMob interstitial loads, then moves on to MainActivity.
 * After 6000 ms the delayed task either shows the loaded ad, whose closing opens MainActivity, or
 * opens MainActivity at once; either way the splash then finishes.
 */
package velronor.pencilsketch.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.AdSettings;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import velronor.pencilsketch.R;

public class SplashActivity extends AppCompatActivity {
    private InterstitialAd adMobInterstitial;
    /**
     * Created with the activity on the main thread, so posted tasks run there; onDestroy clears
     * its queue.
     */
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.adMobInterstitial = createInterstitial();
        loadAd();
        // Registers the device id from string resources as a test device in the Audience Network
        // ad settings.
        AdSettings.addTestDevice(getResources().getString(R.string.device_id));
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A ready ad is shown and the splash waits for onAdClosed; otherwise the app moves
                // on straight away.
                if (SplashActivity.this.adMobInterstitial.isLoaded()) {
                    SplashActivity.this.showInterstitialIfReady();
                } else {
                    SplashActivity.this.startActivity(new Intent(SplashActivity.this, MainActivity.class));
                    SplashActivity.this.finish();
                }
            }
        }, 6000);
    }

    @Override
    protected void onDestroy() {
        // A splash left before its time opens nothing later.
        this.handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private InterstitialAd createInterstitial() {
        InterstitialAd interstitial = new InterstitialAd(this);
        interstitial.setAdUnitId(getString(R.string.AdMob_Insti));
        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                // Requests a new ad before leaving, then opens MainActivity and finishes the
                // splash.
                SplashActivity.this.loadAd();
                SplashActivity.this.startActivity(new Intent(SplashActivity.this, MainActivity.class));
                SplashActivity.this.finish();
            }

            @Override
            public void d() {
            }

            @Override
            public void e() {
            }
        });
        return interstitial;
    }

    public void loadAd() {
        this.adMobInterstitial.loadAd(new AdRequest.Builder().build());
    }

    public void showInterstitialIfReady() {
        // Shows the ad only when it exists and has finished loading; otherwise nothing happens.
        if (this.adMobInterstitial != null && this.adMobInterstitial.isLoaded()) {
            this.adMobInterstitial.show();
        }
    }
}
