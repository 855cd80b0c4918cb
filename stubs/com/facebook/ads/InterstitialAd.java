/* Stand-in for the Facebook Audience Network interstitial: never loads, so it is never shown. */
package com.facebook.ads;

import android.content.Context;

import java.util.EnumSet;

public class InterstitialAd {
    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
    }

    public void loadAd(EnumSet<CacheFlag> flags) {
    }

    public boolean isAdLoaded() {
        return false;
    }

    public void show() {
    }

    public void destroy() {
    }
}
