/*
 * Reports the display width in pixels from the system resources.
 */
package app.lock.util;

import android.content.res.Resources;

public class ScreenUtils {

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }
}
