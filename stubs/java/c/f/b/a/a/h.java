// Stand-in for the Google Mobile Ads SDK: MobileAds initialisation (a(context, appId)); nothing to start.
package c.f.b.a.a;

import android.content.Context;

public class h {
    public static void a(Context context, String appId) {
    }
}
