/*
 * Reports whether a runtime permission is currently granted.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

public class PermissionUtils {
    public static boolean hasPermission(Context context, String permission) {
        // The context is cast to Activity, so any other kind of Context throws ClassCastException.
        return ContextCompat.checkSelfPermission((Activity) context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
