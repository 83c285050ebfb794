// Stand-in for Fabric, the crash-reporting start call: a no-op start.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    /**
     * Starts no kits here, unlike Fabric, which initialises each kit given.
     */
    public static void with(Context context, Object... kits) {
    }
}
