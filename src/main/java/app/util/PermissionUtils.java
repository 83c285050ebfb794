package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

public class PermissionUtils {
    public static boolean hasPermission(Context context, String permission) {
        // The context must be an Activity, otherwise the cast throws ClassCastException.
        return b.i.e.a_2.a((Activity) context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
