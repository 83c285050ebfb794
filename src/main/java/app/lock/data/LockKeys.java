/*
 * Collects the string keys and values used for the app's lock settings. Each one is a public
 * static field that is not final, and the nested Companion class exposes a getter for each field.
 * The getters read the field at the moment of the call, so if any code reassigns a field, every
 * later getter call returns the new value. All the shared state is static, so instances of the
 * outer class carry none of it.
 */
package app.lock.data;

public final class LockKeys {
    /**
     * A single Companion instance is created when the class is initialized and is shared by all
     * callers.
     */
    public static final Companion Companion = new Companion();
    /**
     * These fields are not final, so callers can read them directly or through Companion and,
     * because they are public, can also reassign them.
     */
    public static String NONE = "none";
    public static String LOCK_TYPE = "lock_type";
    public static String LOCK_ACTION = "lock_action";
    public static String SCREEN_LOCK = "screen_lock";
    public static String APP_LOCK = "app_lock";
    public static String ADD_OLD = "add_old";
    public static String ADD_NEW = "add_new";
    public static String ADD_CONFIRM = "add_confirm";
    public static String SET_LOCK = "set_lock";
    public static String CHANGE_LOCK = "change_lock";
    public static String CHANGE_OFF = "change_off";
    public static String LOCK_DATA_PREFERENCE = "lock_data_preference";
    public static String LOCK_SCREEN_STRING = "lock_screen_string";
    public static String APP_LOCK_STRING = "app_lock_string";
    public static String SCREEN_LOCK_THEME = "screen_lock_theme";
    public static String APP_LOCK_THEME = "app_lock_theme";
    public static String LOCK_SCREEN_ENABLED = "lock_screen_enabled";
    public static String APP_LOCK_ENABLED = "app_lock_enabled";
    public static String FAST_APP = "fast_app";
    public static String APP_HAS_CUSTOM_BG = "app_has_custom_bg";
    public static String SCREEN_HAS_CUSTOM_BG = "screen_has_custom_bg";
    /**
     * Unlike the other values, this one is stored in upper case, exactly as the field name is
     * written.
     */
    public static String HAS_AUTOSTART = "HAS_AUTOSTART";
    public static String UNLOCKED_APP = "unlocked_app";

    /**
     * The constructor is public, but every member is static, so an instance holds no state of its
     * own.
     */
    public LockKeys() {

    }

    /**
     * Holds no fields; each getter returns the matching LockKeys field as it stands at call time.
     */
    public static final class Companion {
        public final String getNone() {
            return LockKeys.NONE;
        }

        public final String getLockType() {
            return LockKeys.LOCK_TYPE;
        }

        public final String getLockAction() {
            return LockKeys.LOCK_ACTION;
        }

        public final String getScreenLock() {
            return LockKeys.SCREEN_LOCK;
        }

        public final String getAppLock() {
            return LockKeys.APP_LOCK;
        }

        public final String getAddOld() {
            return LockKeys.ADD_OLD;
        }

        public final String getAddNew() {
            return LockKeys.ADD_NEW;
        }

        public final String getAddConfirm() {
            return LockKeys.ADD_CONFIRM;
        }

        public final String getSetLock() {
            return LockKeys.SET_LOCK;
        }

        public final String getChangeLock() {
            return LockKeys.CHANGE_LOCK;
        }

        public final String getChangeOff() {
            return LockKeys.CHANGE_OFF;
        }

        public final String getLockDataPreference() {
            return LockKeys.LOCK_DATA_PREFERENCE;
        }

        public final String getLockScreenString() {
            return LockKeys.LOCK_SCREEN_STRING;
        }

        public final String getAppLockString() {
            return LockKeys.APP_LOCK_STRING;
        }

        public final String getScreenLockTheme() {
            return LockKeys.SCREEN_LOCK_THEME;
        }

        public final String getAppLockTheme() {
            return LockKeys.APP_LOCK_THEME;
        }

        public final String getLockScreenEnabled() {
            return LockKeys.LOCK_SCREEN_ENABLED;
        }

        public final String getAppLockEnabled() {
            return LockKeys.APP_LOCK_ENABLED;
        }

        public final String getFastApp() {
            return LockKeys.FAST_APP;
        }

        public final String getAppHasCustomBg() {
            return LockKeys.APP_HAS_CUSTOM_BG;
        }

        public final String getScreenHasCustomBg() {
            return LockKeys.SCREEN_HAS_CUSTOM_BG;
        }

        public final String getHasAutostart() {
            return LockKeys.HAS_AUTOSTART;
        }

        public final String getUnlockedApp() {
            return LockKeys.UNLOCKED_APP;
        }
    }
}
