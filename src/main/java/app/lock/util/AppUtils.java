/*
 * Gathers static screen helpers whose state lives in SharedPrefs: the rating dialog stays on offer
 * until a smiley is picked, the ad switch comes from one stored flag, and custom backgrounds come
 * from paths held by the AppDataKeys store. The background painters decode the stored image file,
 * stretch it to the screen size saved in SharedPrefs and report through their boolean result
 * whether anything was drawn, so callers can keep a default. The static fields hold further values
 * in memory only, shared by every caller for the life of the process.
 */
package app.lock.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import androidx.constraintlayout.widget.ConstraintLayout;

import app.lock.data.AppDataKeys;

import com.hsalf.smilerating.SmileRating;
import com.dratador.pattern.time.password.lock.screen.R;

import java.io.File;
import java.util.ArrayList;

public class AppUtils {

    /**
     * Static and not persisted: a value set here is seen by every caller in the process and is
     * lost when the process ends.
     */
    public static boolean adsRemoved = false;

    public static String backgroundType = "";

    public static int screenWidth = 0;
    public static int screenHeight = 0;

    public static ArrayList<String> albumImagePaths = new ArrayList<>();


    public static boolean rateDialogShown;

    public static String cachedPath;

    /**
     * Shows the dialog only while rateDialogKey is stored as true; a missing key reads as false,
     * so nothing appears until other code stores true. The dialog ignores back presses, and the
     * yes and no buttons only dismiss it, leaving the flag set so the dialog returns on the next
     * call.
     */
    public static void showRatingDialog(final Activity activity) {
        if (SharedPrefs.getBoolean(activity, SharedPrefs.rateDialogKey)) {
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(R.layout.dialog_finish_alert);
            dialog.setCancelable(false);
            SmileRating mSmileRating = dialog.findViewById(R.id.smile_rating);
            Button yesBtn = dialog.findViewById(R.id.btn_yes);
            Button noBtn = dialog.findViewById(R.id.btn_no);
            noBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            yesBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        dialog.dismiss();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            });
            mSmileRating.setOnSmileySelectionListener(new SmileRating.OnSmileySelectionListener() {

                @Override
                public void onSmileySelected(int smiley, boolean reselected) {

                    // Each smiley from 0 to 4 clears the flag so the dialog is not offered again;
                    // 0 to 2 show a thank-you toast, while 3 and 4 open the store listing. Any
                    // other value does nothing and leaves the dialog open.
                    switch (smiley) {
                        case 0:
                            dialog.dismiss();
                            Toast.makeText(activity, "Thanks for review", Toast.LENGTH_SHORT).show();
                            SharedPrefs.putBoolean(activity, SharedPrefs.rateDialogKey, false);
                            break;
                        case 1:
                            dialog.dismiss();
                            Toast.makeText(activity, "Thanks for review", Toast.LENGTH_SHORT).show();
                            SharedPrefs.putBoolean(activity, SharedPrefs.rateDialogKey, false);
                            break;
                        case 2:
                            dialog.dismiss();
                            Toast.makeText(activity, "Thanks for review", Toast.LENGTH_SHORT).show();
                            SharedPrefs.putBoolean(activity, SharedPrefs.rateDialogKey, false);
                            break;
                        case 3:
                            SharedPrefs.putBoolean(activity, SharedPrefs.rateDialogKey, false);
                            openPlayStore(activity);
                            dialog.dismiss();
                            break;
                        case 4:
                            SharedPrefs.putBoolean(activity, SharedPrefs.rateDialogKey, false);
                            openPlayStore(activity);
                            dialog.dismiss();
                            break;
                        default:
                            break;
                    }
                }
            });
            dialog.show();
        }
    }

    /**
     * Returns false only when is_ads_removed is stored and true; an absent key counts as ads
     * allowed, so a fresh install gets true.
     */
    public static boolean shouldShowAds(Context context) {

        boolean iss = false;
        boolean isremoveAds = SharedPrefs.contains(context, "is_ads_removed");
        if (isremoveAds) {
            if (SharedPrefs.getBoolean(context, "is_ads_removed")) {

                iss = false;
            } else {
                iss = true;
            }
        } else {
            iss = true;
        }
        return iss;

    }

    public static void showAlert(Activity activity, String title, String message) {

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton("OK", null);
        builder.show();
    }


    public static void openPlayStore(Activity activity) {
        final String appPackageName = activity.getPackageName(); // getPackageName() from Context or Activity object
        // The market: scheme opens the store app; if no activity handles it,
        // ActivityNotFoundException sends the web URL instead, and that second start is not
        // guarded, so a device with neither handler throws from here.
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException anfe) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }


    /**
     * Returns true only when custom lock backgrounds are switched on, the stored path is non-empty
     * and the file decodes; in every other case the layout's background is left unchanged and
     * false is returned.
     */
    public static boolean setLockBackground(Context context, ConstraintLayout
            layoutParent) {

        if (AppDataKeys.store.isUseAppCustomBg(context)) {
            if (!AppDataKeys.store.getAppCustomBg(context).isEmpty() && true) {
                Log.e("LockWindow", "onClick2" + " -> get shard -> " + AppDataKeys.store.getAppCustomBg(context));
                File imgFile = new File(AppDataKeys.store.getAppCustomBg(context));

                BitmapFactory.Options bitmapFactoryOptions = new BitmapFactory.Options();

                // decodeFile returns null instead of throwing for a missing or unreadable file,
                // which is what leads to the null-bitmap branch.
                Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath(), bitmapFactoryOptions);

                if (myBitmap != null) {
                    // The target size comes from screen_width and screen_height in SharedPrefs;
                    // absent keys read as 0, which createScaledBitmap rejects with an exception,
                    // so both must be stored first. The image is stretched to exactly that size,
                    // ignoring its aspect ratio: a 1000x1000 file on a 1080x2340 screen becomes
                    // 1080x2340.
                    int height = SharedPrefs.getInt(context, "screen_height");
                    int width = SharedPrefs.getInt(context, "screen_width");
                    Bitmap resizeBitmap = Bitmap.createScaledBitmap(myBitmap, width, height, true);

                    layoutParent.setBackground(new BitmapDrawable(context.getResources(), resizeBitmap));

                    Log.e("LockWindow", "not null");

                    return true;
                } else {

                    Log.e("LockWindow", "null bitmap");


                }


            }
        }

        return false;
    }


    /**
     * Same flow as setLockBackground, but driven by the screen background flag and path from the
     * AppDataKeys store, and without logging a failed decode.
     */
    public static boolean setShareBackground(Context context, ConstraintLayout
            layoutParent) {

        if (AppDataKeys.store.isUseScreenCustomBg(context)) {
            if (!AppDataKeys.store.getScreenCustomBg(context).isEmpty() && true) {
                Log.e("Share", "onClick2" + " -> get shard -> " + AppDataKeys.store.getScreenCustomBg(context));
                File imgFile = new File(AppDataKeys.store.getScreenCustomBg(context));

                BitmapFactory.Options bitmapFactoryOptions = new BitmapFactory.Options();

                Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath(), bitmapFactoryOptions);

                if (myBitmap != null) {
                    int height = SharedPrefs.getInt(context, "screen_height");
                    int width = SharedPrefs.getInt(context, "screen_width");
                    Bitmap resizeBitmap = Bitmap.createScaledBitmap(myBitmap, width, height, true);

                    layoutParent.setBackground(new BitmapDrawable(context.getResources(), resizeBitmap));


                    return true;
                }


            }
        }

        return false;
    }


}
