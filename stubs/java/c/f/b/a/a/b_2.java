// Stand-in for the Google Mobile Ads SDK: the native ad loader and its builder. A load hands a
// blank unified native ad to the listener on the main looper, or fails with code 1 without an ad
// unit id.
package c.f.b.a.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import c.f.b.a.a.p.g;
import com.google.android.gms.ads.AdListener;

public class b_2 {
    private final String adUnitId;
    private final g.b_2 adLoadedListener;
    private final AdListener adListener;

    b_2(String adUnitId, g.b_2 adLoadedListener, AdListener adListener) {
        this.adUnitId = adUnitId;
        this.adLoadedListener = adLoadedListener;
        this.adListener = adListener;
    }

    public void a(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(adUnitId)) {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(InterstitialAd.ERROR_CODE_INVALID_REQUEST);
                }
            } else if (adLoadedListener != null) {
                adLoadedListener.a(new g());
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        });
    }

    public static class a_2 {
        private final String adUnitId;
        private g.b_2 adLoadedListener;
        private AdListener adListener;

        public a_2(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public a_2 a(g.b_2 adLoadedListener) {
            this.adLoadedListener = adLoadedListener;
            return this;
        }

        public a_2 a(AdListener adListener) {
            this.adListener = adListener;
            return this;
        }

        public b_2 a() {
            return new b_2(adUnitId, adLoadedListener, adListener);
        }
    }
}
