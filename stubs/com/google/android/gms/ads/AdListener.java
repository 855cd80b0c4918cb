/* Stand-in for the AdMob ad callbacks: empty methods for callers to override; never called. */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }

    public void d() {
    }

    public void e() {
    }
}
