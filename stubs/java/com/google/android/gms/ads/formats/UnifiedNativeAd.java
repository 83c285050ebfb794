// Stand-in for the Google Mobile Ads SDK: a unified native ad, here always a blank one: a plain
// headline, body and call to action, no icon, no images and no video.
package com.google.android.gms.ads.formats;

import java.util.ArrayList;
import java.util.List;

import com.google.android.gms.ads.VideoController;

public class UnifiedNativeAd {
    public boolean destroyed;
    private final VideoController videoController = new VideoController();

    /**
     * Only sets a flag here; the SDK also releases the ad's resources.
     */
    public void destroy() {
        destroyed = true;
    }

    public String getBody() {
        return "Ad";
    }

    public String getCallToAction() {
        return "Open";
    }

    /**
     * Fixed text here; the SDK returns the loaded ad's own headline.
     */
    public String getHeadline() {
        return "Ad";
    }

    public NativeAd.Image getIcon() {
        return null;
    }

    public List<NativeAd.Image> getImages() {
        return new ArrayList<>();
    }

    public VideoController getVideoController() {
        return videoController;
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd);
    }
}
