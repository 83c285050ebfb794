// Stand-in for the Google Mobile Ads SDK (not served on Maven Central): the ad listener. The short
// names a(), a(int) and d() are the ones the app's obfuscated callers override.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
        d();
    }

    public void onAdFailedToLoad(int errorCode) {
        a(errorCode);
    }

    public void onAdOpened() {
    }

    public void onAdClosed() {
        a();
    }

    public void onAdLeftApplication() {
    }

    public void a() {
    }

    public void a(int errorCode) {
    }

    public void d() {
    }
}
