/*
 * Builds a full-screen interstitial ad through the Mobile Ads SDK, starts loading it and passes
 * its loaded, failed and closed events to a listener the caller supplies. getInstance lazily
 * creates one shared instance. loadInterstitial keeps no state between calls and returns a new ad
 * object each time. Whether a request is actually sent depends on the shared AppConfig.isAdEnabled
 * flag at the moment of the call.
 */
package app.ads;

import android.content.Context;
import android.util.Log;

import com.dratador.pattern.time.password.lock.screen.R;
import app.util.AppConfig;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class InterstitialLoader {
    public static InterstitialLoader instance;
    public String tag = "Ads_123";

    /**
     * Double-checked lazy creation: the second null test inside the lock keeps two threads that
     * both saw null from each building an instance.
     */
    public static InterstitialLoader getInstance() {
        if (instance == null) {
            synchronized (InterstitialLoader.class) {
                if (instance == null) {
                    instance = new InterstitialLoader();
                }
            }
        }
        return instance;
    }

    public InterstitialLoader() {
    }

    /**
     * Returns the ad object even when ads are disabled and no load was started, so the listener
     * then hears neither onLoaded nor onFailed. Callers should show the ad only after onLoaded.
     */
    public InterstitialAd loadInterstitial(Context context, final InterstitialListener listener) {
        InterstitialAd interstitialAd = new InterstitialAd(context);
        interstitialAd.setAdUnitId(context.getString(R.string.interstitial_ad_id));
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB");
        builder.addTestDevice("51AF7ACB35BFFBDE63E52CE54B366E72");
        builder.addTestDevice("020C81988A02E7C3A587BDB6E9F7C213");
        AdRequest interstitial = builder.build();
        if (AppConfig.isAdEnabled == true) {
            interstitialAd.loadAd(interstitial);
        }
        Log.i(tag, "Load Apps: " + AppConfig.isAdEnabled);
        // Only loaded, failed and closed are forwarded to the caller; opened and left-application
        // are only logged.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.i(tag, "onAdLoaded: ");
                listener.onLoaded();

            }

            @Override
            public void onAdFailedToLoad(int i) {
                Log.i(tag, "onAdFailedToLoad: ");
                listener.onFailed();
            }

            @Override
            public void onAdOpened() {
                Log.i(tag, "onAdOpened: ");
            }

            @Override
            public void onAdLeftApplication() {
                Log.i(tag, "onAdLeftApplication: ");
            }

            @Override
            public void onAdClosed() {
                Log.i(tag, "onAdClosed: ");
                listener.onClosed();
            }
        });

        return interstitialAd;
    }

    /**
     * Callback contract for one interstitial: onLoaded or onFailed reports how the load ended, and
     * onClosed follows when the user dismisses the ad after it was shown.
     */
    public interface InterstitialListener {
        void onLoaded();

        void onFailed();

        void onClosed();
    }
}
