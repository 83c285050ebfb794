/*
 * Keeps the app-lock settings in Android SharedPreferences and reaches them through the single
 * `store` object, which holds no state of its own. Two preference files are used. The file named
 * by lockPrefsName holds a '|'-delimited list of locked packages and a Gson JSON array of AppEntry
 * records. The file named by LockKeys.Companion.getLockDataPreference() holds passwords, themes,
 * backgrounds, toggles and the security question. Each change to the JSON array reads the whole
 * list through getFastAppList, builds a new list and writes it back with apply(), which replaces
 * the stored list as a whole.
 */
package app.lock.data;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.util.Log;

import com.google.gson.Gson;

import app.lock.model.AppEntry;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.TypeIntrinsics;
import kotlin.text.StringsKt;

public final class AppDataKeys {
   /**
    * These four strings are public, static and not final. Every method reads them through their
    * getters at each call, so a reassignment changes which file or key later calls use.
    */
   public static String tag = "APP_DATA_HELPER";
   public static String lockPrefsName = "app_lock_data";
   public static String lockListKey = "app_lock_list";
   public static String fastAppListKey = "fast_app_list";
   /**
    * The only instance built here, made through the marker constructor. AppDataStore has no
    * fields, so every method works straight from the Context it is given.
    */
   public static final AppDataKeys.AppDataStore store = new AppDataKeys.AppDataStore(null);

   public static final String getFastAppListKey() {
      return fastAppListKey;
   }

   public static final String getLockListKey() {
      return lockListKey;
   }

   public static final String getLockPrefsName() {
      return lockPrefsName;
   }

   public static final String getTag() {
      return tag;
   }

   /**
    * Methods on this class are stateless. Each one opens its preference file on every call and
    * commits single-key writes with apply().
    */
   public static final class AppDataStore {
      public AppDataStore() {
      }

      /**
       * Ignores the marker argument and only delegates to the no-argument constructor. This lets
       * the static field above build the store with null.
       */
      public AppDataStore(DefaultConstructorMarker marker) {
         this();
      }

      /**
       * Appends an entry with its flag set to true and rewrites the whole JSON array. There is no
       * duplicate check, so adding the same package twice stores two entries, and lookups by
       * package then return the first. The first argument lands in the field read by getAppName,
       * which getPackageByPass and getPassByPackage treat as the pass.
       */
      @SuppressLint("CommitPrefEdits")
      public final void addFastApp(Context context, String appStr, String appPackage) {
         Intrinsics.checkParameterIsNotNull(context, "context");
         Intrinsics.checkParameterIsNotNull(appStr, "app_str");
         Intrinsics.checkParameterIsNotNull(appPackage, "app_package");
         ArrayList<AppEntry> entries = this.getFastAppList(context);
         Gson gson = new Gson();
         entries.add(new AppEntry(appStr, appPackage, true));
         String json = gson.toJson(entries);
         SharedPreferences prefs = context.getSharedPreferences(AppDataKeys.getLockPrefsName(), Context.MODE_PRIVATE);
         Editor editor = prefs.edit();
         editor.putString(AppDataKeys.getFastAppListKey(), json).apply();
      }

      // The lock list is stored as package names each followed by '|'.
      public final void addPackage(Context context, String packageName) {
         Intrinsics.checkParameterIsNotNull(context, "context");
         Intrinsics.checkParameterIsNotNull(packageName, "packageName");
         SharedPreferences prefs = context.getSharedPreferences(AppDataKeys.getLockPrefsName(), Context.MODE_PRIVATE);
         String lockList = prefs.getString(AppDataKeys.getLockListKey(), "");
         // Both branches give the same text, since an empty list plus the name and '|' is just the
         // name and '|'. For example, "" becomes "com.a|", then "com.a|com.b|". Nothing stops the
         // same package being appended twice.
         if (Intrinsics.areEqual(lockList, "")) {
            lockList = packageName + "|";
         } else {
            lockList = lockList + packageName + "|";
         }

         // getSharedPreferences returns the same cached instance for a given name, so this write
         // updates the value that was read above.
         prefs = context.getSharedPreferences(AppDataKeys.getLockPrefsName(), Context.MODE_PRIVATE);
         Editor editor = prefs.edit();
         String key = AppDataKeys.getLockListKey();
         editor.putString(key, lockList).apply();
      }

      /**
       * Blanks the "Unlock_apps" key in the LockKeys preference file. The locked-package list,
       * which lives in the other file, is left untouched.
       */
      public final void clearUnlockApps(Context context) {
         Intrinsics.checkParameterIsNotNull(context, "context");
         SharedPreferences prefs = context.getSharedPreferences(LockKeys.Companion.getLockDataPreference(), Context.MODE_PRIVATE);
         Editor editor = prefs.edit();
         editor.putString("Unlock_apps", "").apply();
      }

      /**
       * Returns the first entry whose package matches. When nothing matches it returns a new entry
       * holding "none", "none" and false instead of null, so callers must test for "none".
       */
      public final AppEntry getFastAppByPackage(Context context, String pack) {
         Intrinsics.checkParameterIsNotNull(context, "context");
         Intrinsics.checkParameterIsNotNull(pack, "pack");
         for (AppEntry entry : this.getFastAppList(context)) {
            if (Intrinsics.areEqual(entry.getAppPackage(), pack)) {
               return entry;
            }
         }

         return new AppEntry("none", "none", false);
      }

      public final String getAppCustomBg(Context context) {
         Intrinsics.checkParameterIsNotNull(context, "context");
         SharedPreferences prefs = context.getSharedPreferences(LockKeys.Companion.getLockDataPreference(), Context.MODE_PRIVATE);
         // "none" is returned while no custom path has been saved by setAppCustomBg.
         String path = prefs.getString("app_custom_bg", "none");
         Log.e("LockWindow", "Custom App BG:" + path);
         return path;
      }

      public final String getAppLockPassword(Context context) {
         Intrinsics.checkParameterIsNotNull(context, "context");
         SharedPreferences prefs = context.getSharedPreferences(LockKeys.Companion.getLockDataPreference(), Context.MODE_PRIVATE);
         // "none" means no app-lock password has been stored yet.
         String lockStr = prefs.getString(LockKeys.Companion.getAppLockString(), "none");
         return lockStr;
      }

      public final int getAppBg(Context context) {
         Intrinsics.checkParameterIsNotNull(context, "context");
         SharedPreferences prefs = context.getSharedPreferences(LockKeys.Companion.getLockDataPreference(), Context.MODE_PRIVATE);
         // Background index that defaults to 1. setAppBg also clears the app custom-background
         // flag when it writes this.
         return prefs.getInt("app_bg", 1);
      }

      public final int getAppLockTheme(Context context) {
         Intrinsics.checkParameterIsNotNull(context, "context");
         SharedPreferences prefs = context.getSharedPreferences(LockKeys.Companion.getLockDataPreference(), Context.MODE_PRIVATE);
         // Uses the key from getChangeOff, the same key that setAppLockTheme writes, and defaults
         // to 1.
         return prefs.getInt(LockKeys.Companion.getChangeOff(), 1);
      }

      public final int getScreenLockTheme(Context context) {
         Intrinsics.checkParameterIsNotNull(context, "context");
         SharedPreferences prefs = context.getSharedPreferences(LockKeys.Companion.getLockDataPreference(), Context.MODE_PRIVATE);
         return prefs.getInt(LockKeys.Companion.getScreenLockTheme(), 1);
      }

      /**
       * Returns the length of the longest stored pass (the getAppName value). For passes "12" and
       * "1234" the result is 4.
       */
      public final int getMaxPassLength(Context context) {
         Intrinsics.checkParameterIsNotNull(context, "context");
         ArrayList<AppEntry> entries = this.getFastAppList(context);
         int size = entries.size();
         int maxLength = 0;
         // An empty list returns 0, the same value the loop would leave.
         if (size == 0) {
            return 0;
         }

         for (AppEntry entry : entries) {
            if (entry.getAppName().length() > maxLength) {
               maxLength = entry.getAppName().length();
            }
         }

         return maxLength;
      }

      /**
       * Only entries whose flag is true can match. A disabled entry with the same pass is skipped,
       * and "none" is returned when no locked entry matches. When passes repeat, the first locked
       * entry wins.
       */
      public final String getPackageByPass(Context context, String pass) {
         Intrinsics.checkParameterIsNotNull(context, "context");
         Intrinsics.checkParameterIsNotNull(pass, "pass");
         for (AppEntry entry : this.getFastAppList(context)) {
            if (Intrinsics.areEqual(entry.getAppName(), pass) && entry.isLocked()) {
               return entry.getAppPackage();
            }
         }

         return "none";
      }

      /**
       * Ignores the flag and returns the pass of the first entry with this package, or "none".
       */
      public final String getPassByPackage(Context context, String pack) {
         Intrinsics.checkParameterIsNotNull(context, "context");
         Intrinsics.checkParameterIsNotNull(pack, "pack");
         for (AppEntry entry : this.getFastAppList(context)) {
            if (Intrinsics.areEqual(entry.getAppPackage(), pack)) {
               return entry.getAppName();
            }
         }

         return "none";
      }

      /**
       * Returns a boxed Boolean. Because getBoolean has a false default, an unset key reads as
       * false.
       */
      public final Boolean isAppLockEnabled(Context context) {
         Intrinsics.checkParameterIsNotNull(context, "context");
         SharedPreferences prefs = context.getSharedPreferences(LockKeys.Companion.getLockDataPreference(), Context.MODE_PRIVATE);
         return prefs.getBoolean(LockKeys.Companion.getAppLockEnabled(), false);
      }

      public final boolean getShouldShow(Context context) {
         Intrinsics.checkParameterIsNotNull(context, "context");
         // MODE_MULTI_PROCESS reloads the file when opened, so reads see writes from other
         // processes. setShouldShow, isPlayClock and setPlayClock use the same
         // mode, unlike the other accessors here.
         SharedPreferences prefs = context.getSharedPreferences(LockKeys.Companion.getLockDataPreference(), Context.MODE_MULTI_PROCESS);
         // Defaults to true, so the flag counts as set until setShouldShow(false) is called.
         return prefs.getBoolean("should_show", true);
      }

      public final Boolean isScreenLockEnabled(Context context) {
         Intrinsics.checkParameterIsNotNull(context, "context");
         SharedPreferences prefs = context.getSharedPreferences(LockKeys.Companion.getLockDataPreference(), Context.MODE_PRIVATE);
         return prefs.getBoolean(LockKeys.Companion.getLockScreenEnabled(), false);
      }

      public final String getScreenLockPassword(Context context) {
         Intrinsics.checkParameterIsNotNull(context, "context");
         SharedPreferences prefs = context.getSharedPreferences(LockKeys.Companion.getLockDataPreference(), Context.MODE_PRIVATE);
         String lockStr = prefs.getString(LockKeys.Companion.getLockScreenString(), "none");
         return lockStr;
      }

      public final String getSecurityAnswer(Context context) {
         Intrinsics.checkParameterIsNotNull(context, "context");
         SharedPreferences prefs = context.getSharedPreferences(LockKeys.Companion.getLockDataPreference(), Context.MODE_PRIVATE);
         // Falls back to LockKeys.Companion.getNone() when no answer has been saved.
         String answer = prefs.getString("security_answer", LockKeys.Companion.getNone());
         return answer;
      }

      public final String getSecurityQuestion(Context context) {
         Intrinsics.checkParameterIsNotNull(context, "context");
         SharedPreferences prefs = context.getSharedPreferences(LockKeys.Companion.getLockDataPreference(), Context.MODE_PRIVATE);
         // The key is spelled "security_qustion" here and in setSecurityQuestion. Both must stay
         // identical or the saved question will not be found.
         String question = prefs.getString("security_qustion", LockKeys.Companion.getNone());
         return question;
      }

      public final int getScreenBg(Context context) {
         Intrinsics.checkParameterIsNotNull(context, "context");
         SharedPreferences prefs = context.getSharedPreferences(LockKeys.Companion.getLockDataPreference(), Context.MODE_PRIVATE);
         return prefs.getInt("screen_bg", 1);
      }

      public final String getScreenCustomBg(Context context) {
         Intrinsics.checkParameterIsNotNull(context, "context");
         SharedPreferences prefs = context.getSharedPreferences(LockKeys.Companion.getLockDataPreference(), Context.MODE_PRIVATE);
         String path = prefs.getString("screen_custom_bg", "none");
         return path;
      }

      public final boolean isHourMode(Context context) {
         Intrinsics.checkParameterIsNotNull(context, "context");
         SharedPreferences prefs = context.getSharedPreferences(LockKeys.Companion.getLockDataPreference(), Context.MODE_PRIVATE);
         // Defaults to true when setHourMode has never been called.
         return prefs.getBoolean("hour_mode", true);
      }

      /**
       * Scans the '|'-delimited list for an exact match, so "com.a" does not match "com.ab". Each
       * step is logged at error level.
       */
      public final boolean isPackageLocked(Context context, String packName) {
         Intrinsics.checkParameterIsNotNull(context, "context");
         Intrinsics.checkParameterIsNotNull(packName, "pack_name");
         Log.e(getTag(), "check app");
         SharedPreferences prefs = context.getSharedPreferences(AppDataKeys.getLockPrefsName(), Context.MODE_PRIVATE);
         String lockList = prefs.getString(AppDataKeys.getLockListKey(), "");
         Log.e("AppLockService", " str_list: " + lockList);
         // An empty or unset list returns false before any split.
         if (Intrinsics.areEqual(lockList, "")) {
            return false;
         }

         List<String> packages;
         if (lockList != null) {
            // The trailing '|' leaves an empty last piece: "com.a|com.b|" splits into "com.a",
            // "com.b" and "". Because of that piece, an empty packName returns true whenever the
            // list is non-empty.
            packages = StringsKt.split(lockList, new String[]{"|"}, false, 0);
         } else {
            packages = null;
         }

         Log.e(getTag(),
               new StringBuilder().append(" str_list: ").append(packages != null ? Integer.valueOf(packages.size()) : null)
                     .toString());
         // A null stored value ends here, and Intrinsics.throwNpe throws.
         if (packages == null) {
            Intrinsics.throwNpe();
            throw null;
         }

         for (String pack : packages) {
            Log.e(getTag(), " str_packs: " + pack);
            if (Intrinsics.areEqual(packName, pack)) {
               Log.e(getTag(), " str_packs: match true");
               return true;
            }
         }

         return false;
      }

      /**
       * Unlike getPackageByPass, this ignores the flag. A pass held by a disabled entry therefore
       * still counts as in use.
       */
      public final boolean isPassInUse(Context context, String pass) {
         Intrinsics.checkParameterIsNotNull(context, "context");
         Intrinsics.checkParameterIsNotNull(pass, "pass");
         for (AppEntry entry : this.getFastAppList(context)) {
            Log.e("FastApps check:", entry.getAppPackage());
            if (Intrinsics.areEqual(entry.getAppName(), pass)) {
               return true;
            }
         }

         return false;
      }

      public final boolean isPlayClock(Context context) {
         Intrinsics.checkParameterIsNotNull(context, "context");
         SharedPreferences prefs = context.getSharedPreferences(LockKeys.Companion.getLockDataPreference(), Context.MODE_MULTI_PROCESS);
         // Multi-process mode like getShouldShow, and defaults to true.
         return prefs.getBoolean("play_clock", true);
      }

      public final boolean isShowKnock(Context context) {
         Intrinsics.checkParameterIsNotNull(context, "context");
         SharedPreferences prefs = context.getSharedPreferences(LockKeys.Companion.getLockDataPreference(), Context.MODE_PRIVATE);
         // Defaults to false until setShowKnock(true) is stored.
         return prefs.getBoolean("show_knock", false);
      }

      public final boolean isUseAppCustomBg(Context context) {
         Intrinsics.checkParameterIsNotNull(context, "context");
         SharedPreferences prefs = context.getSharedPreferences(LockKeys.Companion.getLockDataPreference(), Context.MODE_PRIVATE);
         // True only after setAppCustomBg and until setAppBg resets it.
         return prefs.getBoolean(LockKeys.Companion.getAppHasCustomBg(), false);
      }

      public final boolean isUseScreenCustomBg(Context context) {
         Intrinsics.checkParameterIsNotNull(context, "context");
         SharedPreferences prefs = context.getSharedPreferences(LockKeys.Companion.getLockDataPreference(), Context.MODE_PRIVATE);
         return prefs.getBoolean(LockKeys.Companion.getScreenHasCustomBg(), false);
      }

      /**
       * Drops every entry whose package equals pack, keeps the rest in their order and rewrites
       * the JSON array.
       */
      public final void removeFastApp(Context context, String pack) {
         Intrinsics.checkParameterIsNotNull(context, "context");
         Intrinsics.checkParameterIsNotNull(pack, "pack");
         ArrayList<AppEntry> entries = this.getFastAppList(context);
         ArrayList remaining = new ArrayList<>();
         // A value like "package:name" carries the package name after the colon.
         if (StringsKt.contains(pack, ":", false)) {
            // Only the piece after the first colon is kept. For example, "package:com.a" becomes
            // "com.a", and "a:b:c" becomes "b".
            pack = StringsKt.split(pack, new String[]{":"}, false, 0).get(1);
         }

         for (AppEntry entry : entries) {
            Log.e("PackRemoved", "Log : " + entry.getAppPackage() + " ==== " + pack);
            if (!Intrinsics.areEqual(entry.getAppPackage(), pack)) {
               remaining.add(entry);
            }
         }

         // When nothing remains this stores "[]". getFastAppList then parses an empty list rather
         // than taking its "none" path.
         String json = new Gson().toJson(remaining);
         SharedPreferences prefs = context.getSharedPreferences(AppDataKeys.getLockPrefsName(), Context.MODE_PRIVATE);
         Editor editor = prefs.edit();
         editor.putString(AppDataKeys.getFastAppListKey(), json).apply();
      }

      /**
       * Rebuilds the '|'-delimited list without any piece equal to packageName, so repeated
       * entries of that package are all dropped.
       */
      public final void removePackage(Context context, String packageName) {
         Intrinsics.checkParameterIsNotNull(context, "context");
         Intrinsics.checkParameterIsNotNull(packageName, "packageName");
         SharedPreferences prefs = context.getSharedPreferences(AppDataKeys.getLockPrefsName(), Context.MODE_PRIVATE);
         String lockList = prefs.getString(AppDataKeys.getLockListKey(), "");
         List<String> packages = TypeIntrinsics.asMutableList(
               lockList != null ? StringsKt.split(lockList, new String[]{"|"}, false, 0) : null);
         // A null stored value ends here, and Intrinsics.throwNpe throws.
         if (packages == null) {
            Intrinsics.throwNpe();
            throw null;
         }

         // The empty trailing piece keeps the trailing '|'. Removing com.a from "com.a|com.b|"
         // gives "com.b", then "com.b|". Removing it from "com.a|" gives "", because the empty
         // piece meets an empty result.
         String updated = "";
         for (String pack : packages) {
            if (!Intrinsics.areEqual(pack, packageName)) {
               if (Intrinsics.areEqual(updated, "")) {
                  updated = String.valueOf(pack);
                  continue;
               }
               updated = updated + "|" + pack;
            }
         }

         prefs = context.getSharedPreferences(AppDataKeys.getLockPrefsName(), Context.MODE_PRIVATE);
         Editor editor = prefs.edit();
         editor.putString(AppDataKeys.getLockListKey(), updated).apply();
      }

      /**
       * Selects a built-in background index and then sets the custom-background flag to false. The
       * saved custom path stays in place, but isUseAppCustomBg now reports false. The two values
       * are written with separate apply() calls.
       */
      public final void setAppBg(Context context, int value) {
         Intrinsics.checkParameterIsNotNull(context, "context");
         SharedPreferences prefs = context.getSharedPreferences(LockKeys.Companion.getLockDataPreference(), Context.MODE_PRIVATE);
         Editor editor = prefs.edit();
         editor.putInt("app_bg", value).apply();
         prefs = context.getSharedPreferences(LockKeys.Companion.getLockDataPreference(), Context.MODE_PRIVATE);
         editor = prefs.edit();
         String key = LockKeys.Companion.getAppHasCustomBg();
         editor.putBoolean(key, false).apply();
      }

      /**
       * Stores the path and then sets the custom-background flag to true, the reverse of setAppBg.
       */
      public final void setAppCustomBg(Context context, String path) {
         Intrinsics.checkParameterIsNotNull(context, "context");
         Intrinsics.checkParameterIsNotNull(path, "path");
         SharedPreferences prefs = context.getSharedPreferences(LockKeys.Companion.getLockDataPreference(), Context.MODE_PRIVATE);
         Editor editor = prefs.edit();
         editor.putString("app_custom_bg", path).apply();
         prefs = context.getSharedPreferences(LockKeys.Companion.getLockDataPreference(), Context.MODE_PRIVATE);
         editor = prefs.edit();
         String key = LockKeys.Companion.getAppHasCustomBg();
         editor.putBoolean(key, true).apply();
      }

      /**
       * Replaces every entry for pack with a copy carrying the new flag, keeping the pass and
       * package. All other entries are kept as they are.
       */
      public final void setFastAppEnabled(Context context, String pack, boolean enabled) {
         Intrinsics.checkParameterIsNotNull(context, "context");
         Intrinsics.checkParameterIsNotNull(pack, "pack");
         ArrayList<AppEntry> entries = this.getFastAppList(context);
         ArrayList<AppEntry> updated = new ArrayList<>();
         // last is -1 for an empty list, which skips the loop and stores "[]". For three entries
         // the index runs 0, 1, 2 and stops when it equals last.
         int last = entries.size() - 1;
         if (last >= 0) {
            int index = 0;
            while (true) {
               if (Intrinsics.areEqual(entries.get(index).getAppPackage(), pack)) {
                  updated.add(new AppEntry(entries.get(index).getAppName(),
                        entries.get(index).getAppPackage(), enabled));
               } else {
                  updated.add(entries.get(index));
               }
               if (index == last) {
                  break;
               }
               index++;
            }
         }

         String json = new Gson().toJson(updated);
         SharedPreferences prefs = context.getSharedPreferences(AppDataKeys.getLockPrefsName(), Context.MODE_PRIVATE);
         Editor editor = prefs.edit();
         editor.putString(AppDataKeys.getFastAppListKey(), json).apply();
      }

      public final void setHourMode(Context context, boolean enabled) {
         Intrinsics.checkParameterIsNotNull(context, "context");
         SharedPreferences prefs = context.getSharedPreferences(LockKeys.Companion.getLockDataPreference(), Context.MODE_PRIVATE);
         Editor editor = prefs.edit();
         editor.putBoolean("hour_mode", enabled).apply();
      }

      public final void setAppLockTheme(Context context, int value) {
         Intrinsics.checkParameterIsNotNull(context, "context");
         SharedPreferences prefs = context.getSharedPreferences(LockKeys.Companion.getLockDataPreference(), Context.MODE_PRIVATE);
         Editor editor = prefs.edit();
         String key = LockKeys.Companion.getChangeOff();
         // Same getChangeOff key that getAppLockTheme reads.
         editor.putInt(key, value).apply();
      }

      public final void setScreenLockTheme(Context context, int value) {
         Intrinsics.checkParameterIsNotNull(context, "context");
         SharedPreferences prefs = context.getSharedPreferences(LockKeys.Companion.getLockDataPreference(), Context.MODE_PRIVATE);
         Editor editor = prefs.edit();
         String key = LockKeys.Companion.getScreenLockTheme();
         editor.putInt(key, value).apply();
      }

      public final void setAppLockPassword(Context context, String lockStr) {
         Intrinsics.checkParameterIsNotNull(context, "context");
         Intrinsics.checkParameterIsNotNull(lockStr, "lock_str");
         SharedPreferences prefs = context.getSharedPreferences(LockKeys.Companion.getLockDataPreference(), Context.MODE_PRIVATE);
         Editor editor = prefs.edit();
         String key = LockKeys.Companion.getAppLockString();
         editor.putString(key, lockStr).apply();
      }

      public final void setPlayClock(Context context, boolean enabled) {
         Intrinsics.checkParameterIsNotNull(context, "context");
         // Multi-process mode to match isPlayClock.
         SharedPreferences prefs = context.getSharedPreferences(LockKeys.Companion.getLockDataPreference(), Context.MODE_MULTI_PROCESS);
         Editor editor = prefs.edit();
         editor.putBoolean("play_clock", enabled).apply();
      }

      public final void setAppLockEnabled(Context context, boolean enabled) {
         Intrinsics.checkParameterIsNotNull(context, "context");
         SharedPreferences prefs = context.getSharedPreferences(LockKeys.Companion.getLockDataPreference(), Context.MODE_PRIVATE);
         Editor editor = prefs.edit();
         editor.putBoolean(LockKeys.Companion.getAppLockEnabled(), enabled).apply();
      }

      public final void setScreenBg(Context context, int value) {
         Intrinsics.checkParameterIsNotNull(context, "context");
         SharedPreferences prefs = context.getSharedPreferences(LockKeys.Companion.getLockDataPreference(), Context.MODE_PRIVATE);
         Editor editor = prefs.edit();
         // The screen-lock counterpart of setAppBg: stores the index and clears the screen
         // custom-background flag.
         editor.putInt("screen_bg", value).apply();
         prefs = context.getSharedPreferences(LockKeys.Companion.getLockDataPreference(), Context.MODE_PRIVATE);
         editor = prefs.edit();
         String key = LockKeys.Companion.getScreenHasCustomBg();
         editor.putBoolean(key, false).apply();
      }

      public final void setScreenCustomBg(Context context, String path) {
         Intrinsics.checkParameterIsNotNull(context, "context");
         Intrinsics.checkParameterIsNotNull(path, "path");
         SharedPreferences prefs = context.getSharedPreferences(LockKeys.Companion.getLockDataPreference(), Context.MODE_PRIVATE);
         Editor editor = prefs.edit();
         // Stores the path and then sets the screen custom-background flag to true.
         editor.putString("screen_custom_bg", path).apply();
         prefs = context.getSharedPreferences(LockKeys.Companion.getLockDataPreference(), Context.MODE_PRIVATE);
         editor = prefs.edit();
         String key = LockKeys.Companion.getScreenHasCustomBg();
         editor.putBoolean(key, true).apply();
      }

      public final void setScreenLockEnabled(Context context, boolean enabled) {
         Intrinsics.checkParameterIsNotNull(context, "context");
         SharedPreferences prefs = context.getSharedPreferences(LockKeys.Companion.getLockDataPreference(), Context.MODE_PRIVATE);
         Editor editor = prefs.edit();
         editor.putBoolean(LockKeys.Companion.getLockScreenEnabled(), enabled).apply();
      }

      public final void setScreenLockPassword(Context context, String lockStr) {
         Intrinsics.checkParameterIsNotNull(context, "context");
         Intrinsics.checkParameterIsNotNull(lockStr, "lock_str");
         SharedPreferences prefs = context.getSharedPreferences(LockKeys.Companion.getLockDataPreference(), Context.MODE_PRIVATE);
         Editor editor = prefs.edit();
         String key = LockKeys.Companion.getLockScreenString();
         editor.putString(key, lockStr).apply();
      }

      public final void setSecurityAnswer(Context context, String answer) {
         Intrinsics.checkParameterIsNotNull(context, "context");
         Intrinsics.checkParameterIsNotNull(answer, "answer");
         SharedPreferences prefs = context.getSharedPreferences(LockKeys.Companion.getLockDataPreference(), Context.MODE_PRIVATE);
         Editor editor = prefs.edit();
         editor.putString("security_answer", answer).apply();
      }

      public final void setSecurityQuestion(Context context, String question) {
         Intrinsics.checkParameterIsNotNull(context, "context");
         Intrinsics.checkParameterIsNotNull(question, "question");
         SharedPreferences prefs = context.getSharedPreferences(LockKeys.Companion.getLockDataPreference(), Context.MODE_PRIVATE);
         Editor editor = prefs.edit();
         // Must keep the exact key spelling that getSecurityQuestion reads.
         editor.putString("security_qustion", question).apply();
      }

      public final void setShouldShow(Context context, boolean enabled) {
         Intrinsics.checkParameterIsNotNull(context, "context");
         SharedPreferences prefs = context.getSharedPreferences(LockKeys.Companion.getLockDataPreference(), Context.MODE_MULTI_PROCESS);
         Editor editor = prefs.edit();
         // Multi-process mode to match getShouldShow.
         editor.putBoolean("should_show", enabled).apply();
      }

      public final void setShowKnock(Context context, boolean enabled) {
         Intrinsics.checkParameterIsNotNull(context, "context");
         SharedPreferences prefs = context.getSharedPreferences(LockKeys.Companion.getLockDataPreference(), Context.MODE_PRIVATE);
         Editor editor = prefs.edit();
         editor.putBoolean("show_knock", enabled).apply();
      }

      public final String getTag() {
         return AppDataKeys.getTag();
      }

      /**
       * Gives each entry for appPack the pass newPass and keeps its flag. There is no uniqueness
       * check, so two entries can share a pass. getPackageByPass then returns the first locked
       * one.
       */
      public final void updatePassword(Context context, String appPack, String newPass) {
         Intrinsics.checkParameterIsNotNull(context, "context");
         Intrinsics.checkParameterIsNotNull(appPack, "app_pack");
         Intrinsics.checkParameterIsNotNull(newPass, "new_pass");
         ArrayList<AppEntry> entries = this.getFastAppList(context);
         ArrayList updated = new ArrayList<>();
         for (AppEntry entry : entries) {
            if (Intrinsics.areEqual(entry.getAppPackage(), appPack)) {
               updated.add(new AppEntry(newPass, appPack, entry.isLocked()));
               continue;
            }
            updated.add(entry);
         }

         String json = new Gson().toJson(updated);
         SharedPreferences prefs = context.getSharedPreferences(AppDataKeys.getLockPrefsName(), Context.MODE_PRIVATE);
         Editor editor = prefs.edit();
         editor.putString(AppDataKeys.getFastAppListKey(), json).apply();
      }

      /**
       * Each call parses a fresh list from the stored JSON. Changes to the returned list are kept
       * only when a caller writes it back, as the methods above do.
       */
      public final ArrayList<AppEntry> getFastAppList(Context context) {
         Intrinsics.checkParameterIsNotNull(context, "context");
         SharedPreferences prefs = context.getSharedPreferences(AppDataKeys.getLockPrefsName(), Context.MODE_PRIVATE);
         String fastApps = prefs.getString(AppDataKeys.getFastAppListKey(), "none");
         ArrayList list = new ArrayList<>();
         // "none" is the default that means nothing has been stored yet, and it yields an empty
         // list without parsing.
         if (!Intrinsics.areEqual(fastApps, "none")) {
            Object parsed = new Gson().fromJson(fastApps, new FastAppListType().getType());
            // If Gson returns null, this check throws instead of falling back to an empty list.
            Intrinsics.checkExpressionValueIsNotNull(parsed, "gson.fromJson(fast_apps_\u2026FastAppModel>>() {}.type)");
            list = (ArrayList) parsed;
            // Logs each package at error level, with no effect on the result.
            for (AppEntry entry : (ArrayList<AppEntry>) list) {
               Log.e("GetFastApps", "pack===  " + entry.getAppPackage());
            }
         }

         return list;
      }
   }
}
