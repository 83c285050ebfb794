/*
 * Requests native ads from the Google Mobile Ads SDK and shows each one inside a caller's
 * FrameLayout, in a grid or a banner layout. A load call first checks AppUtils.shouldShowAds, then
 * builds an AdLoader whose listener, when an ad arrives later, destroys the previous ad of the
 * same kind, inflates the layout, fills it through populateAdView and swaps it into the frame.
 * Grid and banner each keep one static slot, so at most one live ad of each kind is held across
 * all screens.
 */
package app.lock.util;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.dratador.pattern.time.password.lock.screen.R;

import java.util.List;

public class NativeAdHelper {


    public static String TAG = "Ads_123";
    /**
     * The last grid ad, released when the next grid ad arrives; the banner loader keeps its own.
     */
    public static UnifiedNativeAd currentNativeAd;
    /**
     * Banner slot, destroyed and replaced each time loadBannerNativeAd receives an ad; the banner
     * callback never touches currentNativeAd.
     */
    public static UnifiedNativeAd currentBannerAd;

    public static void bindAd(UnifiedNativeAd unifiedNativeAd, UnifiedNativeAdView unifiedNativeAdView) {

        populateAdView(unifiedNativeAd, unifiedNativeAdView);

    }

    /**
     * The context must be an Activity, because the load callback casts it to inflate the ad
     * layout; any other Context makes that cast throw when the ad arrives.
     */
    public static void loadGridNativeAd(final Context context, final FrameLayout frameLayout) {

        if (!AppUtils.shouldShowAds(context)) {

            // The load callback does not undo this hiding, so a frame hidden here stays hidden
            // after later successful loads until its owner shows it.
            frameLayout.setVisibility(View.GONE);
            return;

        }

        AdLoader.Builder builder = new AdLoader.Builder(context, context.getString(R.string.native_ad_id));

        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {

                // One grid ad is kept across every frame that uses this loader, so a new arrival
                // destroys the ad that another frame may still be displaying.
                if (currentNativeAd != null) {
                    currentNativeAd.destroy();
                }

                currentNativeAd = unifiedNativeAd;
                UnifiedNativeAdView adView = (UnifiedNativeAdView) ((Activity) context).getLayoutInflater()
                        .inflate(R.layout.layout_nativead_grid_three, null);

                bindAd(unifiedNativeAd, adView);

                // Clean up the frame_layout and add the AdView.
                frameLayout.removeAllViews();
                // Clearing the frame before adding keeps it holding a single ad view, from
                // whichever ad arrived last.
                frameLayout.addView(adView);

            }
        });



        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                // Only the error code is logged; the frame keeps whatever it showed before and no
                // retry is made.
                Log.e(TAG, "onAdFailedToLoad: " + i);
            }
        });


        AdLoader adLoader = builder.build();

        // The request is asynchronous: this returns at once, and the listeners above run later.
        adLoader.loadAd(new AdRequest.Builder().build());

    }





    /**
     * Same sequence as loadGridNativeAd, but with the banner-sized layout and the currentBannerAd
     * slot, so a grid ad and a banner ad can be live at the same time.
     */
    public static void loadBannerNativeAd(final Context context, final FrameLayout frameLayout) {

        if (!AppUtils.shouldShowAds(context)) {

            frameLayout.setVisibility(View.GONE);
            return;

        }

        AdLoader.Builder builder = new AdLoader.Builder(context, context.getString(R.string.native_ad_id));

        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {

                if (currentBannerAd != null) {
                    currentBannerAd.destroy();
                }

                currentBannerAd = unifiedNativeAd;
                UnifiedNativeAdView adView = (UnifiedNativeAdView) ((Activity) context).getLayoutInflater()
                        .inflate(R.layout.view_banner_size_native_ad, null);

                bindAd(unifiedNativeAd, adView);

                // Clean up the frame_layout and add the AdView.
                frameLayout.removeAllViews();
                frameLayout.addView(adView);

            }
        });



        builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {
                Log.e(TAG, "onAdFailedToLoad: " + i);
            }
        });


        AdLoader adLoader = builder.build();

        adLoader.loadAd(new AdRequest.Builder().build());

    }





    /**
     * Expects the inflated layout to hold views with ids ad_media, ad_image, ad_headline, ad_body,
     * ad_call_to_action and ad_app_icon, of the types they are cast to; a missing id or a wrong
     * type throws here.
     */
    public static void populateAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView unifiedNativeAdView) {

        MediaView mediaView = (MediaView) unifiedNativeAdView.findViewById(R.id.ad_media);
        ImageView mainImageView = (ImageView) unifiedNativeAdView.findViewById(R.id.ad_image);


        // Get the video controller for the ad.
        VideoController vc = nativeAd.getVideoController();

        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();

            }
        });

        // Use the media view for video ads, otherwise the first image.
        if (vc.hasVideoContent()) {
            // Only one of the two media views is registered and the other is hidden, so a video ad
            // plays in the media view and a still ad shows its first image.
            unifiedNativeAdView.setMediaView(mediaView);
            mainImageView.setVisibility(View.GONE);

        } else {
            unifiedNativeAdView.setImageView(mainImageView);

            mediaView.setVisibility(View.GONE);

            List<NativeAd.Image> images = nativeAd.getImages();
            // An ad with no images leaves the image view registered but empty.
            if (images.size() != 0) {
                mainImageView.setImageDrawable(images.get(0).getDrawable());
            }
        }


        unifiedNativeAdView.setHeadlineView(unifiedNativeAdView.findViewById(R.id.ad_headline));
        unifiedNativeAdView.setBodyView(unifiedNativeAdView.findViewById(R.id.ad_body));
        unifiedNativeAdView.setCallToActionView(unifiedNativeAdView.findViewById(R.id.ad_call_to_action));
        unifiedNativeAdView.setIconView(unifiedNativeAdView.findViewById(R.id.ad_app_icon));

        ((TextView) unifiedNativeAdView.getHeadlineView()).setText(nativeAd.getHeadline());
        ((TextView) unifiedNativeAdView.getBodyView()).setText(nativeAd.getBody());
        ((Button) unifiedNativeAdView.getCallToActionView()).setText(nativeAd.getCallToAction());

        // The icon is optional: its view is hidden when the ad has none and is explicitly made
        // visible otherwise.
        if (nativeAd.getIcon() == null) {
            unifiedNativeAdView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) unifiedNativeAdView.getIconView())
                    .setImageDrawable(nativeAd.getIcon().getDrawable());
            unifiedNativeAdView.getIconView().setVisibility(View.VISIBLE);
        }

        // setNativeAd comes last, after every asset view is registered, so the SDK has the full
        // set of views when it binds the ad.
        unifiedNativeAdView.setNativeAd(nativeAd);
    }


}
