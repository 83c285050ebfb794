// Stand-in for the Google Mobile Ads SDK: the native ad loader and its builder. A load hands a
// blank unified native ad to the listener on the main looper, or fails with code 1 without an ad
// unit id.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class AdLoader {
    private final String adUnitId;
    private final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener adLoadedListener;
    private final AdListener adListener;

    AdLoader(String adUnitId, UnifiedNativeAd.OnUnifiedNativeAdLoadedListener adLoadedListener,
             AdListener adListener) {
        this.adUnitId = adUnitId;
        this.adLoadedListener = adLoadedListener;
        this.adListener = adListener;
    }

    /**
     * Unlike the Google Mobile Ads SDK, which requests ads from Google's servers, this ignores the
     * request and posts a blank native ad, or error 1 for an empty ad unit id.
     */
    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(adUnitId)) {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(InterstitialAd.ERROR_CODE_INVALID_REQUEST);
                }
            } else if (adLoadedListener != null) {
                adLoadedListener.onUnifiedNativeAdLoaded(new UnifiedNativeAd());
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }

    public static class Builder {
        private final String adUnitId;
        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener adLoadedListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener adLoadedListener) {
            this.adLoadedListener = adLoadedListener;
            return this;
        }

        public Builder withAdListener(AdListener adListener) {
            this.adListener = adListener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(adUnitId, adLoadedListener, adListener);
        }
    }
}
