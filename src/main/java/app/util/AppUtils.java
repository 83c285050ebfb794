/*
 * Static helpers for the app's storage folder, connectivity checks, sharing, store links and
 * locally cached full-screen ads. showRandomAd ties several of them together: it resolves the ads
 * folder through getAdsDirectory, lists it with FileUtils.listFiles, picks one entry with
 * randomInt and opens FullScreenAdActivity with that path. Each method that touches resources,
 * system services or activities needs a Context.
 */
package app.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import com.example.appcenter.activity.FullScreenAdActivity;

import com.dratador.pattern.time.password.lock.screen.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Random;

public class AppUtils {

    public static String getAppName(Context context) {
        return context.getString(R.string.app_name);
    }

    /**
     * Builds "<external storage>/.<app name>/ads", so an app named Lock gives ".../.Lock/ads". It
     * creates the hidden parent before the ads folder because mkdir makes only one level. The path
     * is returned whether or not either folder could be made.
     */
    public static String getAdsDirectory(Context context) {
        String paths = Environment.getExternalStorageDirectory() + File.separator + "." + getAppName
                (context);
        // Create the storage directory if it does not exist
        File mediaStorageDir = new File(paths);
        if (!mediaStorageDir.exists()) {
            mediaStorageDir.mkdir();
        }

        String adFolder = paths + File.separator + "ads";
        File mediaStorageDire = new File(adFolder);
        if (!mediaStorageDire.exists()) {
            mediaStorageDire.mkdir();
        }
        return adFolder;
    }

    /**
     * True only when there is an active network, it is Wi-Fi or mobile, and it is connected. No
     * active network, or any other type such as Ethernet, counts as unavailable.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);

        boolean wifi = false, mobile = false;
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        if (networkInfo != null) {
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                if (networkInfo.isConnected()) {
                    wifi = true;
                } else {
                    wifi = false;
                }
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                if (networkInfo.isConnected()) {
                    mobile = true;
                } else {
                    mobile = false;
                }
            }
        }

        if (wifi == true || mobile == true) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The shared text is a message naming the app twice, followed by the store URL for this
     * package. A chooser titled "Share Via" lets the user pick the target app.
     */
    public static void shareApp(Context context) {
        String link = "https://play.google.com/store/apps/details?id=" + context.getPackageName();
        String subject = String.format("I am using the app: %1$s. if you want to have a try, please " +
                "search: \"%2$s\" in play store!, " + " Or Click on the link given below to download. ", getAppName(context),
                getAppName(context));
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, subject + link);
        sharingIntent.setType("text/plain");
        context.startActivity(Intent.createChooser(sharingIntent, "Share Via"));
    }

    /**
     * Returns at once when interstitials are disabled and launches nothing when the folder is
     * empty. With 3 files, randomInt(0, 2) picks index 0, 1 or 2.
     */
    public static void showRandomAd(Context context) {
        if (!AppConfig.isInterstitialEnabled) {
            return;
        }
        String directory = AppUtils.getAdsDirectory(context);
        ArrayList<String> paths = FileUtils.listFiles(directory);
        if (!paths.isEmpty()) {
            String path = paths.get(randomInt(0, paths.size() - 1));
            Intent intent = new Intent(context, FullScreenAdActivity.class);
            intent.putExtra("path", path);
            context.startActivity(intent);
        }
        Log.i("SIZEEEEEE", "onClick: " + paths.size());
    }

    /**
     * Tries the market: scheme first so a store app can handle it. If no activity resolves it,
     * falls back to the web URL for a browser; a failure in that fallback is not caught.
     */
    public static void openPlayStore(Context context, String packagename) {
        Uri uri = null;
        Intent intent = null;
        try {
            uri = Uri.parse("market://details?id=" + packagename);
            intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            uri = Uri.parse("https://play.google.com/store/apps/details?id=" + packagename);
            intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
        }
    }

    /**
     * Inclusive at both ends: randomInt(2, 5) calls nextInt(4) for 0..3 and adds 2, giving 2..5.
     * Needs max >= min, because nextInt rejects a bound that is not positive.
     */
    public static int randomInt(int min, int max) {
        Random rand = new Random();
        int randomNum = rand.nextInt((max - min) + 1) + min;
        return randomNum;
    }

    /**
     * Turns underscores into dots, then cuts from the last dot: "a/b/icon_png" becomes "icon.png"
     * and then "icon", and "x_y_z" becomes "x.y". A name whose only dot is at index 0, such as
     * ".hidden", is returned whole.
     */
    public static String getFileNameWithoutExtension(String thumb) {
        File file = new File(thumb);
        String finalString = file.getName().replace("_", ".");
        if (finalString.indexOf(".") > 0) {
            finalString = finalString.substring(0, finalString.lastIndexOf("."));
        }
        return finalString;
    }
}
