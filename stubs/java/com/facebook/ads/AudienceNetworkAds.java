// Stand-in for Facebook's Audience Network SDK: the served SDK reaches for its servers at start,
// and an ad service is not rebuilt here. The app never runs in the ad network's own process.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    public static boolean isInAdsProcess(Context context) {
        // This stub always returns false, unlike the SDK, which checks the running process.
        return false;
    }

    public static void initialize(Context context) {
    }
}
