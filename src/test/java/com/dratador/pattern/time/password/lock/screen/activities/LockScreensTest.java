/*
 * Robolectric tests for the permission tutorial, the main screen's cards, toggles and back
 * handling, setting and checking lock passwords, the security question and the theme picker. The
 * file also holds static helpers that AdsTest and BackgroundTest reuse. Most tests build an
 * activity, press views by id, then check the next started intent, the latest toast or dialog, or
 * values read back from AppDataKeys.store and SharedPrefs. knock turns a digit string into clicks
 * on the four lock keys. Setting a password takes the same digits twice, each followed by a set
 * press, before anything is saved. The main-screen tests let 1100 ms of looper time pass before
 * each card click.
 */
package com.dratador.pattern.time.password.lock.screen.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.lock.data.AppDataKeys;
import app.lock.data.LockKeys;
import app.lock.util.SharedPrefs;

import com.dratador.pattern.time.password.lock.screen.PermissionTutorialActivity;
import com.dratador.pattern.time.password.lock.screen.R;
import com.dratador.pattern.time.password.lock.screen.services.AppLockService;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

/** Jobs 3, 4, 5, 10 and 12: permission tutorial, main screen, lock passwords, security question, themes. */
@RunWith(RobolectricTestRunner.class)
public class LockScreensTest {
    /**
     * Application used as the Context for store, preference and resource calls in these tests.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Advances Robolectric's paused main looper by the given time, running every task posted or
     * delayed up to then; no real time passes.
     */
    static void idle(int millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Knocks the keys 1-4 of the lock screen. */
    static void knock(Activity lock, String keys) {
        // Digit '1' maps to index 0, so the string may hold only 1 to 4. For example "21" clicks
        // view_2 then view_1, while any other character gives an index outside 0..3 and throws
        // ArrayIndexOutOfBoundsException.
        int[] ids = {R.id.view_1, R.id.view_2, R.id.view_3, R.id.view_4};
        for (char key : keys.toCharArray()) {
            lock.findViewById(ids[key - '1']).performClick();
        }
    }

    static Activity open(Intent intent) throws ClassNotFoundException {
        // Loads the class named by the intent's component and builds it with that same intent, so
        // its extras reach the activity. An intent without a component throws
        // NullPointerException, and a class that is not an activity throws ClassCastException from
        // asSubclass.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    static String nextScreen(Activity from) {
        // Each call removes and returns the oldest recorded start, so a second call right after
        // returns null unless two activities were started.
        Intent next = shadowOf(from).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    static Activity lockScreen(String lockType, String lockAction) {
        // Builds SetLockActivity for one lock type and action; the tests use SET_LOCK to choose a
        // password, CHANGE_OFF to check one and CHANGE_LOCK to replace one.
        return Robolectric.buildActivity(SetLockActivity.class, new Intent()
                .putExtra(LockKeys.LOCK_TYPE, lockType).putExtra(LockKeys.LOCK_ACTION, lockAction)).setup().get();
    }

    /** Lays a list out on a phone-sized screen, so its rows exist. */
    public static RecyclerView laidOut(RecyclerView list) {
        // EXACTLY specs fix the size at 1080 by 1920 whatever the list's layout params say, and
        // layout then creates rows for the positions that fit.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** Sets a lock's password through SetLockActivity, as the set action does. */
    static Activity setPassword(String lockType, String password) {
        // Enters the digits and presses set, then enters them again and presses set to confirm;
        // the two entries must match before the store takes them.
        Activity lock = lockScreen(lockType, LockKeys.SET_LOCK);
        knock(lock, password);
        lock.findViewById(R.id.btn_set).performClick();
        knock(lock, password);
        lock.findViewById(R.id.btn_set).performClick();
        return lock;
    }

    @Test
    public void permissionTutorialWalksThroughTheMissingPermissions() {
        // With overlay drawing off, the tutorial must open on the overlay step with Next disabled.
        ShadowSettings.setCanDrawOverlays(false);
        org.robolectric.android.controller.ActivityController<PermissionTutorialActivity> controller =
                Robolectric.buildActivity(PermissionTutorialActivity.class).setup();
        Activity tutorial = controller.get();
        Button next = tutorial.findViewById(R.id.btn_next);
        assertEquals("Draw Overlay Permission", ((TextView) tutorial.findViewById(R.id.tv_permission)).getText().toString());
        assertFalse(next.isEnabled());

        // The setting is turned on before the grant click, so the permission is already there when
        // pause().resume() brings the activity back, as on return from system settings, and Next
        // must then be enabled.
        ShadowSettings.setCanDrawOverlays(true);
        tutorial.findViewById(R.id.grant_permission).performClick();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(tutorial).getNextStartedActivity().getAction());
        controller.pause().resume();
        assertTrue(next.isEnabled());
        next.performClick();
        idle(10);
        assertEquals("Accessibility Permission", ((TextView) tutorial.findViewById(R.id.tv_permission)).getText().toString());
        // recreate() rebuilds the activity as after a configuration change. The accessibility step
        // must survive it, the container must hold exactly one child, and next is looked up again
        // on the new instance.
        tutorial = controller.recreate().get();
        next = tutorial.findViewById(R.id.btn_next);
        assertEquals("Accessibility Permission", ((TextView) tutorial.findViewById(R.id.tv_permission)).getText().toString());
        assertEquals(1, ((android.view.ViewGroup) tutorial.findViewById(R.id.cl_fragment_container)).getChildCount());

        // Writing the flattened AppLockService component into ENABLED_ACCESSIBILITY_SERVICES marks
        // the accessibility service as on for the tutorial's next check.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                new android.content.ComponentName(app, AppLockService.class).flattenToString());
        controller.pause().resume();
        next.performClick();
        idle(10);
        assertEquals("Auto Start Permission", ((TextView) tutorial.findViewById(R.id.tv_permission)).getText().toString());
        // On the auto-start step the grant button starts AppLockService as a service rather than
        // opening a screen.
        tutorial.findViewById(R.id.grant_permission).performClick();
        assertEquals(AppLockService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        next.performClick();
        // The last Next opens MainActivity once; the second nextScreen returning null shows no
        // other screen was started.
        assertEquals(MainActivity.class.getName(), nextScreen(tutorial));
        assertNull(nextScreen(tutorial));
    }

    @Test
    public void appLockPasswordIsSetThenAskedForByTheMainScreen() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(1100);
        main.findViewById(R.id.cl_app_lock).performClick();
        Intent set = shadowOf(main).getNextStartedActivity();
        assertEquals(LockKeys.SET_LOCK, set.getStringExtra(LockKeys.LOCK_ACTION));
        Activity lock = open(set);
        knock(lock, "1234");
        // Typed digits are echoed as letters, key 1 as A through key 4 as D, so "1234" shows
        // "ABCD".
        assertEquals("ABCD", ((TextView) lock.findViewById(R.id.tvShowPassword)).getText().toString());
        lock.findViewById(R.id.btn_set).performClick();
        knock(lock, "1234");
        lock.findViewById(R.id.btn_set).performClick();
        // The matching second entry finishes the screen and saves both the password "1234" and the
        // enabled flag.
        assertTrue(lock.isFinishing());
        assertEquals("1234", AppDataKeys.store.getAppLockPassword(app));
        assertTrue(AppDataKeys.store.isAppLockEnabled(app));

        idle(1100);
        main.findViewById(R.id.cl_app_lock).performClick();
        Intent check = shadowOf(main).getNextStartedActivity();
        // With a password set, the same card now opens the lock with CHANGE_OFF, which checks a
        // password instead of setting one.
        assertEquals(LockKeys.CHANGE_OFF, check.getStringExtra(LockKeys.LOCK_ACTION));
        Activity checkLock = open(check);
        // A wrong four-digit entry shows a toast and keeps the screen open; the right one finishes
        // it with RESULT_OK as soon as it is typed, with no set press.
        knock(checkLock, "1111");
        assertEquals("Invalid password", lastToast());
        assertFalse(checkLock.isFinishing());
        knock(checkLock, "1234");
        assertTrue(checkLock.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(checkLock).getResultCode());
        // receiveResult delivers the lock's OK to MainActivity's pending request, after which it
        // must open AppLockActivity.
        shadowOf(main).receiveResult(check, Activity.RESULT_OK, new Intent());
        assertEquals(AppLockActivity.class.getName(), nextScreen(main));
    }

    @Test
    public void mainScreenCardsOpenTheirScreensAndAskForPermissions() {
        // With overlay drawing not allowed, creating the main screen must show a dialog whose
        // message is the draw_permission string.
        ShadowSettings.setCanDrawOverlays(false);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(app.getString(R.string.draw_permission),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        idle(1100);
        main.findViewById(R.id.cl_screen_lock).performClick();
        Intent set = shadowOf(main).getNextStartedActivity();
        assertEquals(LockKeys.SCREEN_LOCK, set.getStringExtra(LockKeys.LOCK_TYPE));
        assertEquals(LockKeys.SET_LOCK, set.getStringExtra(LockKeys.LOCK_ACTION));
        idle(1100);
        // The fast-app card is refused with a toast, because no screen lock password was set in
        // this test.
        main.findViewById(R.id.cl_fast_app).performClick();
        assertEquals("Enable Screen Lock First", lastToast());
        idle(1100);
        main.findViewById(R.id.cl_more_apps).performClick();
        assertEquals(com.example.appcenter.activity.HomePageActivity.class.getName(), nextScreen(main));

        // With ads removed and overlay allowed, a fresh main screen labels the more-apps card
        // "Share", and its click opens a chooser instead of HomePageActivity.
        SharedPrefs.putBoolean(app, "is_ads_removed", true);
        ShadowSettings.setCanDrawOverlays(true);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals("Share", ((TextView) main.findViewById(R.id.tv_more)).getText().toString());
        idle(1100);
        main.findViewById(R.id.cl_more_apps).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void passwordRulesRejectBadInput() {
        Activity lock = lockScreen(LockKeys.APP_LOCK, LockKeys.SET_LOCK);
        // Pressing set with nothing typed is refused first.
        lock.findViewById(R.id.btn_set).performClick();
        assertEquals("Enter password first", lastToast());
        // Nine digits exceed the 8-character cap the toast reports.
        knock(lock, "123412341");
        assertEquals("Maximum 8 characters allow", lastToast());
        // Whatever the first entry held after the overlong input, confirming with 1234 does not
        // match, so nothing is saved and the stored password still reads "none".
        lock.findViewById(R.id.btn_set).performClick();
        knock(lock, "1234");
        lock.findViewById(R.id.btn_set).performClick();
        assertEquals("Password not match", lastToast());
        assertEquals("none", AppDataKeys.store.getAppLockPassword(app));

        // the old password is asked before a change
        AppDataKeys.store.setAppLockPassword(app, "21");
        // In CHANGE_LOCK, 22 is refused as soon as it is typed. 21 followed by set is accepted,
        // and the new password 33 is then entered and confirmed as in a first set.
        Activity change = lockScreen(LockKeys.APP_LOCK, LockKeys.CHANGE_LOCK);
        knock(change, "22");
        assertEquals("Invalid old password", lastToast());
        knock(change, "21");
        change.findViewById(R.id.btn_set).performClick();
        knock(change, "33");
        change.findViewById(R.id.btn_set).performClick();
        knock(change, "33");
        change.findViewById(R.id.btn_set).performClick();
        assertEquals("33", AppDataKeys.store.getAppLockPassword(app));
    }

    /** Gives Robolectric's package manager a launchable app, as the device has. */
    static void install(String packageName) {
        // The app's own package gets a red icon and the installed package a blue one, so each has
        // an icon to load.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setApplicationIcon(
                RuntimeEnvironment.getApplication().getPackageName(), new android.graphics.drawable.ColorDrawable(android.graphics.Color.RED));
        android.content.pm.PackageInfo info = new android.content.pm.PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.name = packageName;
        info.applicationInfo.nonLocalizedLabel = new android.text.SpannedString(packageName);
        // installPackage makes the package known. The launcher ResolveInfo below lets a
        // MAIN/LAUNCHER query for that package find an activity named packageName plus ".Main".
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setApplicationIcon(packageName,
                new android.graphics.drawable.ColorDrawable(android.graphics.Color.BLUE));
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(packageName);
        android.content.pm.ResolveInfo resolve = new android.content.pm.ResolveInfo();
        resolve.activityInfo = new android.content.pm.ActivityInfo();
        resolve.activityInfo.packageName = packageName;
        resolve.activityInfo.name = packageName + ".Main";
        resolve.activityInfo.applicationInfo = info.applicationInfo;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(launch, resolve);
    }

    @Test
    public void fastAppPasswordRules() {
        install("com.mail");
        // Sets up two clashes before the screen opens: screen lock password 1234, and 444 already
        // taken by com.taken.
        AppDataKeys.store.setScreenLockPassword(app, "1234");
        AppDataKeys.store.addFastApp(app, "444", "com.taken");
        Activity lock = Robolectric.buildActivity(SetLockActivity.class, new Intent()
                .putExtra(LockKeys.LOCK_TYPE, LockKeys.FAST_APP).putExtra(LockKeys.LOCK_ACTION, LockKeys.SET_LOCK)
                .putExtra("package", "com.mail")).setup().get();
        // Each refused entry, checked at its set press, gives a toast naming the broken rule.
        // After three such refusals, 3333 entered twice is saved, and getPackageByPass must map it
        // to com.mail.
        knock(lock, "444");
        lock.findViewById(R.id.btn_set).performClick();
        assertEquals("Another app has same password", lastToast());
        knock(lock, "33");
        lock.findViewById(R.id.btn_set).performClick();
        assertEquals("Password must have at least 2 character", lastToast());
        knock(lock, "41234");
        lock.findViewById(R.id.btn_set).performClick();
        assertEquals("Password should not contain Screen lock password", lastToast());
        knock(lock, "3333");
        lock.findViewById(R.id.btn_set).performClick();
        knock(lock, "3333");
        lock.findViewById(R.id.btn_set).performClick();
        assertEquals("com.mail", AppDataKeys.store.getPackageByPass(app, "3333"));
    }

    @Test
    public void togglesAreSavedAndRestored() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.iv_format).performClick();
        main.findViewById(R.id.iv_show_knock).performClick();
        // After the two clicks isHourMode reads false and isShowKnock true; a freshly built
        // MainActivity then shows ic_switch_on on both, so the switch icons come from storage.
        assertFalse(AppDataKeys.store.isHourMode(app));
        assertTrue(AppDataKeys.store.isShowKnock(app));
        Activity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(R.drawable.ic_switch_on, shadowOf(((ImageView) again.findViewById(R.id.iv_format)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ic_switch_on, shadowOf(((ImageView) again.findViewById(R.id.iv_show_knock)).getDrawable()).getCreatedFromResId());
        // the 24-hour clock follows on the lock screen
        Activity lock = lockScreen(LockKeys.APP_LOCK, LockKeys.SET_LOCK);
        assertEquals("HH:mm", ((android.widget.TextClock) lock.findViewById(R.id.tvSetClock)).getFormat12Hour().toString());
    }

    @Test
    public void backOffersRatingAfterFiveOpensElseTheExitDialog() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With no open count or rating flag stored, back shows the exit dialog, recognised by its
        // ad placeholder.
        main.onBackPressed();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.fl_adplaceholder));

        // An open count of 5 with the rate flag on makes back show the smile rating instead.
        // Tapping its second child clears the flag, so the next back shows the exit dialog again.
        SharedPrefs.putInt(app, SharedPrefs.appOpenCountKey, 5);
        SharedPrefs.putBoolean(app, SharedPrefs.rateDialogKey, true);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onBackPressed();
        View rating = ShadowDialog.getLatestDialog().findViewById(R.id.smile_rating);
        ((android.view.ViewGroup) rating).getChildAt(1).performClick();
        assertFalse(SharedPrefs.getBoolean(app, SharedPrefs.rateDialogKey));
        main.onBackPressed();
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.fl_adplaceholder));
    }

    @Test
    public void securityQuestionNeedsQuestionAndAnswer() {
        Activity security = Robolectric.buildActivity(SequrityActivity.class).setup().get();
        // Back does not close this screen while no question and answer are saved.
        security.onBackPressed();
        assertFalse(security.isFinishing());
        security.findViewById(R.id.btn_done).performClick();
        assertEquals("Select question first", lastToast());
        ((Spinner) security.findViewById(R.id.sp_security)).setSelection(2);
        idle(10);
        security.findViewById(R.id.btn_done).performClick();
        assertEquals("Answer is Not valid", lastToast());
        ((EditText) security.findViewById(R.id.et_answer)).setText("rice");
        // With "rice" typed, done finishes the screen and stores the text of item 2, fav_food, as
        // the question together with the answer.
        security.findViewById(R.id.btn_done).performClick();
        assertTrue(security.isFinishing());
        assertEquals(app.getString(R.string.fav_food), AppDataKeys.store.getSecurityQuestion(app));
        assertEquals("rice", AppDataKeys.store.getSecurityAnswer(app));
    }

    @Test
    public void chosenThemeIsSavedPerLockAndShownOnTheKeys() {
        Activity themes = Robolectric.buildActivity(LockThemeActivity.class, new Intent().putExtra("from", "app_lock")).setup().get();
        // Theme numbers are kept per lock: choosing 3 from the app-lock page leaves the screen
        // lock on 1, and the chosen tile gets the ic_shape_selected background.
        themes.findViewById(R.id.iv_theme_3).performClick();
        assertEquals(3, AppDataKeys.store.getAppLockTheme(app));
        assertEquals(1, AppDataKeys.store.getScreenLockTheme(app));
        assertEquals(R.drawable.ic_shape_selected, shadowOf(themes.findViewById(R.id.iv_theme_3).getBackground()).getCreatedFromResId());
        Activity screenThemes = Robolectric.buildActivity(LockThemeActivity.class, new Intent().putExtra("from", "screen_lock")).setup().get();
        screenThemes.findViewById(R.id.iv_theme_5).performClick();
        assertEquals(5, AppDataKeys.store.getScreenLockTheme(app));

        // With show-knock on, the APP_LOCK keys draw ic_theme_3 for the saved theme. With it off,
        // the key holds a BitmapDrawable with no bitmap, so nothing is drawn.
        AppDataKeys.store.setShowKnock(app, true);
        Activity lock = lockScreen(LockKeys.APP_LOCK, LockKeys.CHANGE_OFF);
        assertEquals(R.drawable.ic_theme_3, shadowOf(((ImageView) lock.findViewById(R.id.view_1)).getDrawable()).getCreatedFromResId());
        AppDataKeys.store.setShowKnock(app, false);
        lock = lockScreen(LockKeys.APP_LOCK, LockKeys.CHANGE_OFF);
        assertNull(((android.graphics.drawable.BitmapDrawable) ((ImageView) lock.findViewById(R.id.view_1)).getDrawable()).getBitmap());
    }
}
