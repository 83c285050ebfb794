package app.util;

import android.app.Activity;
import android.content.Context;

/**
 * Shows the exit dialog with the ad list; exiting leaves the app.
 */
public class ExitDialogHelper {

    public static void show(Context context) {
        // The context must be an Activity; any other Context throws ClassCastException here.
        final Activity activity = (Activity) context;
        MoreAppsDialog dialog = new MoreAppsDialog(activity, new MoreAppsDialog.ExitListener() {
            @Override
            public void onExit() {
                // Closes every activity below this one in the task that shares its affinity, not
                // only this one.
                activity.finishAffinity();
            }
        });
        dialog.show();
    }
}
