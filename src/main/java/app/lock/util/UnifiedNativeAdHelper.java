package app.lock.util;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import c.f.b.a.a.l;
import c.f.b.a.a.p.g;

import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.dratador.pattern.time.password.lock.screen.R;

import java.util.List;

/**
 * Loads the unified-layout native ad; it keeps its own static current ad, separate from the one in
 * NativeAdHelper.
 */
public class UnifiedNativeAdHelper {


    public static String TAG = "Ads_123";
    public static g currentNativeAd;

    public static void bindAd(g unifiedNativeAd, UnifiedNativeAdView unifiedNativeAdView) {

        populateAdView(unifiedNativeAd, unifiedNativeAdView);
        return;

    }


    /**
     * Same binding as NativeAdHelper.populateAdView; the layout must provide the same view ids.
     */
    public static void populateAdView(g nativeAd, UnifiedNativeAdView unifiedNativeAdView) {

        MediaView mediaView = (MediaView) unifiedNativeAdView.findViewById(R.id.ad_media);
        ImageView mainImageView = (ImageView) unifiedNativeAdView.findViewById(R.id.ad_image);
        TextView tvAd = unifiedNativeAdView.findViewById(R.id.tv_ad);


        // Get the video controller for the ad.

        l vc = nativeAd.k();

        vc.a(new l.a_2() {
            @Override
            public void a() {
                super.a();

            }
        });

        // Use the media view for video ads, otherwise the first image.
        if (vc.a()) {
            unifiedNativeAdView.setMediaView(mediaView);
            mainImageView.setVisibility(View.GONE);

        } else {
            unifiedNativeAdView.setImageView(mainImageView);

            mediaView.setVisibility(View.GONE);

            List<c.f.b.a.a.p.a_2.b_2> images = nativeAd.g();
            if (images.size() != 0) {
                mainImageView.setImageDrawable(images.get(0).a());
            }
        }


        unifiedNativeAdView.setHeadlineView(unifiedNativeAdView.findViewById(R.id.ad_headline));
        unifiedNativeAdView.setBodyView(unifiedNativeAdView.findViewById(R.id.ad_body));
        unifiedNativeAdView.setCallToActionView(unifiedNativeAdView.findViewById(R.id.ad_call_to_action));
        unifiedNativeAdView.setIconView(unifiedNativeAdView.findViewById(R.id.ad_app_icon));

        ((TextView) unifiedNativeAdView.getHeadlineView()).setText(nativeAd.e());
        ((TextView) unifiedNativeAdView.getBodyView()).setText(nativeAd.c());
        ((Button) unifiedNativeAdView.getCallToActionView()).setText(nativeAd.d());

        if (nativeAd.f() == null) {
            unifiedNativeAdView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) unifiedNativeAdView.getIconView())
                    .setImageDrawable(nativeAd.f().a());
            unifiedNativeAdView.getIconView().setVisibility(View.VISIBLE);
        }

        unifiedNativeAdView.setNativeAd(nativeAd);
    }


    /**
     * Unlike the other loaders, this makes the frame visible again when an ad arrives, so a frame
     * hidden earlier reappears.
     */
    public static void loadNativeAd(final Context context, final FrameLayout frameLayout) {

        if (!AppUtils.shouldShowAds(context)) {

            frameLayout.setVisibility(View.GONE);
            return;

        }

        c.f.b.a.a.b_2.a_2 builder = new c.f.b.a.a.b_2
                .a_2(context, context.getString(R.string.native_ad_id));

        builder.a(new g.b_2() {
            @Override
            public void a(g unifiedNativeAd) {

                // Releases the previous ad held by this class before storing the new one.
                if (currentNativeAd != null) {
                    currentNativeAd.a();
                }

                if (frameLayout.getVisibility() == View.GONE) {

                    frameLayout.setVisibility(View.VISIBLE);

                }


                currentNativeAd = unifiedNativeAd;
                UnifiedNativeAdView adView;
                // context must be an Activity or this cast throws.
                adView = (UnifiedNativeAdView) ((Activity) context).getLayoutInflater()
                        .inflate(R.layout.ad_unified, null);


                bindAd(unifiedNativeAd, adView);


                frameLayout.setVisibility(View.VISIBLE);
                // Clean up the frame_layout and add the AdView.
                frameLayout.removeAllViews();
                frameLayout.addView(adView);

            }
        });



        builder.a(new com.google.android.gms.ads.AdListener() {
            @Override
            public void a(int i) {
                Log.e(TAG, "onAdFailedToLoad: " + i);
            }
        });


        c.f.b.a.a.b_2 adLoader = builder.a();


        c.f.b.a.a.AdRequest.Builder requestBuilder = new c.f.b.a.a.AdRequest.Builder();
        // The request is built with this literal device id string.
        requestBuilder.b("YOUR_TEST_DEVICE_ID");

        adLoader.a(requestBuilder.a());

    }
}
