/*
 * Wraps one private SharedPreferences file named by prefsName behind static getters and setters;
 * the getters fall back to false, 0 or an empty string for missing keys, and the setters use
 * commit, so each write reaches disk before they return.
 */
package app.lock.util;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefs {

    public static String rateDialogKey = "IS_NEED_TO_SHOW_RATE_DIALOG";
    public static String appOpenCountKey = "COUNT_EVENT_FOR_APP_OPEN";

    /**
     * Public and not final: changing this redirects every later read and write to another file.
     */
    public static String prefsName = "Voice_To_Unlock";

    public static SharedPreferences getPrefs(Context c) {
        return c.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }


    public static boolean getBoolean(Context c, String key) {
        return getPrefs(c).getBoolean(key, false);
    }

    public static int getInt(Context c, String key) {
        return getPrefs(c).getInt(key, 0);
    }
    public static String getString(Context c, String key) {
        return getPrefs(c).getString(key, "");
    }
    public static boolean contains(Context c, String key) {
        return getPrefs(c).contains(key);
    }

   
    public static void putBoolean(Context c, String key, boolean value) {
        getPrefs(c).edit().putBoolean(key, value).commit();
    }


    public static void putInt(Context c, String key, int value) {
        getPrefs(c).edit().putInt(key, value).commit();
    }

}
