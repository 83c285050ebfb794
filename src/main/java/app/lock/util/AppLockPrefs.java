/*
 * Reads and writes string and boolean values in a private SharedPreferences file of its own,
 * separate from the one SharedPrefs uses, so keys written here cannot be read back through
 * SharedPrefs. Each method opens the file by name on every call, and missing keys read as an empty
 * string or false.
 */
package app.lock.util;

import android.content.Context;
import android.content.SharedPreferences;

public class AppLockPrefs {

    public static void saveString(Context context, String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("com.calculator.vault.gallery.locker.hide.data.appLock", Context.MODE_PRIVATE).edit();

        editor.putString(key, value);
        // The commit after apply makes the write reach disk before the method returns; its boolean
        // result is ignored.
        editor.apply();
        editor.commit();

    }

    public static String getString(Context context, String key) {


        SharedPreferences preferences = context.getSharedPreferences("com.calculator.vault.gallery.locker.hide.data.appLock", Context.MODE_PRIVATE);

        return preferences.getString(key, "");

    }


    public static void saveBoolean(Context context, String key, boolean value) {
        SharedPreferences.Editor editor = context.getSharedPreferences("com.calculator.vault.gallery.locker.hide.data.appLock", Context.MODE_PRIVATE).edit();

        editor.putBoolean(key, value);
        editor.apply();
        editor.commit();

    }

    public static boolean getBoolean(Context context, String key) {


        SharedPreferences preferences = context.getSharedPreferences("com.calculator.vault.gallery.locker.hide.data.appLock", Context.MODE_PRIVATE);

        return preferences.getBoolean(key, false);

    }

}
