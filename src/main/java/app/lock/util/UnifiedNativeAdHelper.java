/*
 * Loads one native ad at a time into a caller's FrameLayout using the ad_unified layout, with the
 * same check, build, load and bind sequence as NativeAdHelper but its own static slot and its own
 * copy of the view binding. Unlike those loaders, the arrival callback makes the frame visible, so
 * a frame hidden by an earlier call made while ads were off reappears once an ad loads.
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

public class UnifiedNativeAdHelper {


    public static String TAG = "Ads_123";
    /**
     * Separate from NativeAdHelper's slots; each arriving ad destroys the one stored here before
     * taking its place.
     */
    public static UnifiedNativeAd currentNativeAd;

    public static void bindAd(UnifiedNativeAd unifiedNativeAd, UnifiedNativeAdView unifiedNativeAdView) {

        populateAdView(unifiedNativeAd, unifiedNativeAdView);

    }


    /**
     * Same binding as NativeAdHelper.populateAdView, so a change to one has to be copied to the
     * other for both layouts to render alike.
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
            unifiedNativeAdView.setMediaView(mediaView);
            mainImageView.setVisibility(View.GONE);

        } else {
            unifiedNativeAdView.setImageView(mainImageView);

            mediaView.setVisibility(View.GONE);

            List<NativeAd.Image> images = nativeAd.getImages();
            // An ad with no images leaves the still image view empty.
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

        if (nativeAd.getIcon() == null) {
            unifiedNativeAdView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) unifiedNativeAdView.getIconView())
                    .setImageDrawable(nativeAd.getIcon().getDrawable());
            unifiedNativeAdView.getIconView().setVisibility(View.VISIBLE);
        }

        unifiedNativeAdView.setNativeAd(nativeAd);
    }


    /**
     * The context must be an Activity, since the callback casts it to inflate ad_unified.
     */
    public static void loadNativeAd(final Context context, final FrameLayout frameLayout) {

        if (!AppUtils.shouldShowAds(context)) {

            frameLayout.setVisibility(View.GONE);
            return;

        }

        AdLoader.Builder builder = new AdLoader.Builder(context, context.getString(R.string.native_ad_id));

        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {

                // Destroys the previous ad even if another frame is still showing it, since only
                // one slot exists.
                if (currentNativeAd != null) {
                    currentNativeAd.destroy();
                }

                // Restores a frame that an earlier call hid while ads were off; visibility is set
                // again just before the swap.
                if (frameLayout.getVisibility() == View.GONE) {

                    frameLayout.setVisibility(View.VISIBLE);

                }


                currentNativeAd = unifiedNativeAd;
                UnifiedNativeAdView adView;
                adView = (UnifiedNativeAdView) ((Activity) context).getLayoutInflater()
                        .inflate(R.layout.ad_unified, null);


                bindAd(unifiedNativeAd, adView);


                frameLayout.setVisibility(View.VISIBLE);
                // Clean up the frame_layout and add the AdView.
                frameLayout.removeAllViews();
                // Only the newest ad view stays in the frame, because the frame is cleared first.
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


        AdRequest.Builder requestBuilder = new AdRequest.Builder();
        // Unlike the grid and banner loaders, the request goes through a builder that registers a
        // test device id before it is built.
        requestBuilder.addTestDevice("YOUR_TEST_DEVICE_ID");

        adLoader.loadAd(requestBuilder.build());

    }
}
