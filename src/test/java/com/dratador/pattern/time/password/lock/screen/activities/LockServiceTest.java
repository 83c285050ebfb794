/*
 * Drives the app-lock service and the lock settings screens through Robolectric, reusing the
 * install, password and keypad helpers of LockScreensTest. Each test ticks or sets something on a
 * settings screen and reads the result back from AppDataKeys.store. It then gives the service
 * window-change events or a screen-on broadcast and checks which lock screen it starts. The
 * shadows queue started activities and services, so each read takes the next entry in order and a
 * read that finds nothing returns null.
 */
package com.dratador.pattern.time.password.lock.screen.activities;

import static com.dratador.pattern.time.password.lock.screen.activities.LockScreensTest.idle;
import static com.dratador.pattern.time.password.lock.screen.activities.LockScreensTest.install;
import static com.dratador.pattern.time.password.lock.screen.activities.LockScreensTest.knock;
import static com.dratador.pattern.time.password.lock.screen.activities.LockScreensTest.lockScreen;
import static com.dratador.pattern.time.password.lock.screen.activities.LockScreensTest.nextScreen;
import static com.dratador.pattern.time.password.lock.screen.activities.LockScreensTest.open;
import static com.dratador.pattern.time.password.lock.screen.activities.LockScreensTest.setPassword;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.lock.data.AppDataKeys;
import app.lock.data.LockKeys;
import app.lock.util.SharedPrefs;

import com.anjlab.android.iab.v3.BillingProcessor;
import com.dratador.pattern.time.password.lock.screen.R;
import com.dratador.pattern.time.password.lock.screen.services.AppLockService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 6, 7, 8, 9, 11 and 15: the locks in force, choosing apps, fast open, remove ads. */
@RunWith(RobolectricTestRunner.class)
public class LockServiceTest {
    /**
     * Robolectric's application for the running test; the store and SharedPrefs calls below all go
     * through it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Fakes a change of the app in front by handing the service a window-state event for the
     * package. The service method is called directly, so the accessibility framework plays no
     * part.
     */
    static void windowOf(AppLockService service, String packageName) {
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED);
        event.setPackageName(packageName);
        service.onAccessibilityEvent(event);
    }

    /** The row of a screen's list that shows the given app, laid out. */
    static View rowOf(Activity activity, int listId, String appName) {
        // The list is laid out first so its row views exist. Only rows attached as children are
        // searched, so an app beyond the laid-out rows ends in the AssertionError below.
        RecyclerView list = LockScreensTest.laidOut(activity.findViewById(listId));
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.tv_appname)).getText().toString().equals(appName)) {
                return list.getChildAt(i);
            }
        }
        // Fails with the missing app's name rather than letting a caller hit a null row later.
        throw new AssertionError(appName + " is not listed");
    }

    /**
     * Presses the positive button of the newest dialog, whether it is a platform AlertDialog or an
     * AndroidX one, then calls idle(10) so work posted by the click can run.
     */
    static void clickPositive() {
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        // Any dialog that is not a platform AlertDialog is cast to the AndroidX class, so a dialog
        // of another type throws ClassCastException.
        if (dialog instanceof android.app.AlertDialog) {
            ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        idle(10);
    }

    /**
     * Drains the application's started-service queue until it finds AppLockService. A second call
     * therefore sees only services started after the first match, and entries after the match stay
     * queued.
     */
    static boolean serviceStarted(Application app) {
        for (Intent started = shadowOf(app).getNextStartedService(); started != null; started = shadowOf(app).getNextStartedService()) {
            // Intents started without a component are skipped.
            if (started.getComponent() != null && started.getComponent().getClassName().equals(AppLockService.class.getName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * A ticked app asks for the app-lock password once per visit. After the right code the service
     * stays quiet while that app stays in front, and it asks again only after another app has come
     * forward.
     */
    @Test
    public void lockedAppAsksForTheAppLockPasswordOnce() throws Exception {
        install("com.mail");
        install("com.chat");
        setPassword(LockKeys.APP_LOCK, "1234");
        Activity apps = Robolectric.buildActivity(AppListActivity.class, new Intent().putExtra("is_simple", false)).setup().get();
        CheckBox tick = rowOf(apps, R.id.rv_app_list, "com.mail").findViewById(R.id.cbChecked);
        tick.performClick();
        String locked = "com.mail";
        String other = "com.chat";
        assertTrue(AppDataKeys.store.isPackageLocked(app, locked));
        assertFalse(AppDataKeys.store.isPackageLocked(app, other));

        AppLockService service = Robolectric.buildService(AppLockService.class).create().get();
        windowOf(service, other);
        // The unlocked app starts nothing, so the queue is still empty here.
        assertNull(shadowOf(service).getNextStartedActivity());
        windowOf(service, locked);
        Intent ask = shadowOf(service).getNextStartedActivity();
        // The lock screen is asked for the app-lock type with the CHANGE_OFF action, the pair the
        // password checks in these tests are opened with.
        assertEquals(LockKeys.APP_LOCK, ask.getStringExtra(LockKeys.LOCK_TYPE));
        assertEquals(LockKeys.CHANGE_OFF, ask.getStringExtra(LockKeys.LOCK_ACTION));
        Activity lock = open(ask);
        // The lock screen runs in this app, so the app's own package comes to the front before the
        // code is typed, as it would on a device.
        windowOf(service, app.getPackageName());
        knock(lock, "1234");
        assertTrue(lock.isFinishing());
        // Returning to the app just unlocked starts nothing, because no other package has come
        // forward since the unlock.
        windowOf(service, locked);
        assertNull(shadowOf(service).getNextStartedActivity());

        // another app forward, then the locked one again: asked again; unticking unlocks it
        windowOf(service, other);
        windowOf(service, locked);
        // Only the class of the started screen is checked: the locked app brings up
        // SetLockActivity again.
        assertEquals(SetLockActivity.class.getName(), shadowOf(service).getNextStartedActivity().getComponent().getClassName());
        // A second click on the same box unticks it and removes the lock, and the visit below then
        // starts nothing.
        tick.performClick();
        assertFalse(AppDataKeys.store.isPackageLocked(app, locked));
        windowOf(service, other);
        windowOf(service, locked);
        assertNull(shadowOf(service).getNextStartedActivity());
    }

    /**
     * Covers two cases. A locked package with an app-lock password starts nothing while app lock
     * is switched off. Ticking an app that is already a fast app asks first, and the app is locked
     * only after OK.
     */
    @Test
    public void appLockOffLetsLockedAppsThroughAndAFastAppAsksBeforeLocking() {
        install("com.mail");
        AppDataKeys.store.addPackage(app, "com.mail");
        AppDataKeys.store.setAppLockPassword(app, "12");
        AppLockService service = Robolectric.buildService(AppLockService.class).create().get();
        windowOf(service, "com.mail");
        // App lock was never switched on in this test, so the locked package starts nothing.
        assertNull(shadowOf(service).getNextStartedActivity());

        AppDataKeys.store.removePackage(app, "com.mail");
        AppDataKeys.store.addFastApp(app, "333", "com.mail");
        Activity apps = Robolectric.buildActivity(AppListActivity.class, new Intent().putExtra("is_simple", false)).setup().get();
        CheckBox tick = rowOf(apps, R.id.rv_app_list, "com.mail").findViewById(R.id.cbChecked);
        tick.performClick();
        // Cancelling the question leaves the box unticked and nothing is stored.
        ShadowDialog.getLatestDialog().cancel();
        idle(10);
        assertFalse(tick.isChecked());
        tick.performClick();
        // Nothing is stored on the tick itself; the lock waits for the answer.
        assertFalse(AppDataKeys.store.isPackageLocked(app, "com.mail"));
        clickPositive();
        assertTrue(AppDataKeys.store.isPackageLocked(app, "com.mail"));
        // Locking the app removed its fast-app entry, so its fast password now reads none.
        assertEquals("none", AppDataKeys.store.getPassByPackage(app, "com.mail"));
    }

    /**
     * Walks every row of the app-lock settings screen. The on-off row flips the stored flag and
     * starts or stops AppLockService; each other row starts one screen, told apart by class or by
     * an extra.
     */
    @Test
    public void appLockSettingsSwitchTheServiceAndOpenTheirScreens() {
        Activity settings = Robolectric.buildActivity(AppLockActivity.class).setup().get();
        settings.findViewById(R.id.cl_on_off).performClick();
        assertTrue(AppDataKeys.store.isAppLockEnabled(app));
        // serviceStarted drains the queue, so this counts only the start caused by the first
        // click.
        assertTrue(serviceStarted(app));
        settings.findViewById(R.id.cl_on_off).performClick();
        assertFalse(AppDataKeys.store.isAppLockEnabled(app));
        // The second click shows up as a stop in the stopped-services queue.
        assertEquals(AppLockService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());

        settings.findViewById(R.id.cl_change_app_lock).performClick();
        assertEquals(LockKeys.CHANGE_LOCK, shadowOf(settings).getNextStartedActivity().getStringExtra(LockKeys.LOCK_ACTION));
        settings.findViewById(R.id.cl_set_apps).performClick();
        assertEquals(AppListActivity.class.getName(), nextScreen(settings));
        settings.findViewById(R.id.cl_app_theme).performClick();
        assertEquals("app_lock", shadowOf(settings).getNextStartedActivity().getStringExtra("from"));
        settings.findViewById(R.id.cl_app_bg).performClick();
        assertEquals("app_lock_background", shadowOf(settings).getNextStartedActivity().getStringExtra("bg_type"));
    }

    /**
     * Setting the screen-lock password stores it, switches the screen lock on and opens two
     * screens. From then on each screen-on broadcast makes the service show the screen lock, until
     * the lock is switched off.
     */
    @Test
    public void screenLockIsSetThenShownWhenTheScreenTurnsOn() throws Exception {
        Activity lock = setPassword(LockKeys.SCREEN_LOCK, "2143");
        assertEquals("2143", AppDataKeys.store.getScreenLockPassword(app));
        assertTrue(AppDataKeys.store.isScreenLockEnabled(app));
        // The two started screens are compared as sets so their order does not matter; the two
        // nextScreen calls take both from the queue.
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList(ScreenLockActivity.class.getName(), SequrityActivity.class.getName())),
                new java.util.HashSet<>(java.util.Arrays.asList(nextScreen(lock), nextScreen(lock))));

        AppLockService service = Robolectric.buildService(AppLockService.class).create().get();
        // The broadcast is sent through the application, and idle(10) lets it be handled before
        // the service's queue is read.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        idle(10);
        Intent shown = shadowOf(service).getNextStartedActivity();
        assertEquals(LockKeys.SCREEN_LOCK, shown.getStringExtra(LockKeys.LOCK_TYPE));
        assertEquals(LockKeys.CHANGE_OFF, shown.getStringExtra(LockKeys.LOCK_ACTION));
        // back leaves the main screen's check but not the screen lock that the service shows
        Activity shownLock = open(shown);
        // Back does not finish the lock the service showed, while the same screen opened directly
        // as a check finishes on back.
        shownLock.onBackPressed();
        assertFalse(shownLock.isFinishing());
        Activity check = lockScreen(LockKeys.SCREEN_LOCK, LockKeys.CHANGE_OFF);
        check.onBackPressed();
        assertTrue(check.isFinishing());

        Activity settings = Robolectric.buildActivity(ScreenLockActivity.class).setup().get();
        settings.findViewById(R.id.cl_on_off).performClick();
        assertFalse(AppDataKeys.store.isScreenLockEnabled(app));
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        idle(10);
        assertNull(shadowOf(service).getNextStartedActivity());
        // Cleared so that serviceStarted below sees only the start caused by switching the lock
        // back on.
        shadowOf(app).clearStartedServices();
        settings.findViewById(R.id.cl_on_off).performClick();
        assertTrue(AppDataKeys.store.isScreenLockEnabled(app));
        assertTrue(serviceStarted(app));
        settings.findViewById(R.id.cl_change_security).performClick();
        assertEquals(SequrityActivity.class.getName(), nextScreen(settings));
    }

    /**
     * Takes a fast app from start to end. It is added from the fast-open list with a new password
     * typed twice, turned off and on, and given a new password. That password opens it from the
     * service's screen lock but not from the main screen's check, and finally the app is removed.
     */
    @Test
    public void fastAppIsAddedManagedAndOpenedFromTheScreenLock() throws Exception {
        install("com.mail");
        AppDataKeys.store.setScreenLockPassword(app, "12");
        AppDataKeys.store.setScreenLockEnabled(app, true);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // idle(1100) runs before the main screen's rows are clicked, here and again before the
        // screen-lock check below.
        idle(1100);
        main.findViewById(R.id.cl_fast_app).performClick();
        Activity check = open(shadowOf(main).getNextStartedActivity());
        knock(check, "12");
        // Sends RESULT_OK back to the main screen as if the check ended well. The next queued
        // start is read and consumed here: when there is none a SetLockActivity intent is passed,
        // otherwise null.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity() == null
                ? new Intent(main, SetLockActivity.class) : null, Activity.RESULT_OK, new Intent());
        Activity fastOpen = Robolectric.buildActivity(FastOpenActivity.class).setup().get();
        // tv_no_list shows while no fast app exists and is hidden once one is saved, as the
        // rebuilt screen shows below.
        assertEquals(View.VISIBLE, fastOpen.findViewById(R.id.tv_no_list).getVisibility());
        fastOpen.findViewById(R.id.fb_add).performClick();
        Activity apps = open(shadowOf(fastOpen).getNextStartedActivity());
        rowOf(apps, R.id.rv_app_list, "com.mail").findViewById(R.id.item_container).performClick();
        Activity set = open(shadowOf(apps).getNextStartedActivity());
        // The new password is typed and confirmed with btn_set twice; after the second press the
        // list screen that chose the app is finishing.
        knock(set, "3333");
        set.findViewById(R.id.btn_set).performClick();
        knock(set, "3333");
        set.findViewById(R.id.btn_set).performClick();
        assertTrue(apps.isFinishing());
        assertEquals("com.mail", AppDataKeys.store.getPackageByPass(app, "3333"));

        fastOpen = Robolectric.buildActivity(FastOpenActivity.class).setup().get();
        assertEquals(View.GONE, fastOpen.findViewById(R.id.tv_no_list).getVisibility());
        rowOf(fastOpen, R.id.rv_fast_apps, "com.mail").findViewById(R.id.cl_main_container).performClick();
        Activity setting = open(shadowOf(fastOpen).getNextStartedActivity());
        assertEquals("com.mail", ((TextView) setting.findViewById(R.id.tv_app_name)).getText().toString());
        setting.findViewById(R.id.cl_on_off).performClick();
        // Switching the fast app off makes its password look up none. The second click switches it
        // back on before the password change.
        assertEquals("none", AppDataKeys.store.getPackageByPass(app, "3333"));
        setting.findViewById(R.id.cl_on_off).performClick();
        setting.findViewById(R.id.cl_change_password).performClick();
        Activity change = open(shadowOf(setting).getNextStartedActivity());
        // A change asks for the current password first, then the new one twice: three presses of
        // btn_set in all.
        knock(change, "3333");
        change.findViewById(R.id.btn_set).performClick();
        knock(change, "444");
        change.findViewById(R.id.btn_set).performClick();
        knock(change, "444");
        change.findViewById(R.id.btn_set).performClick();
        assertEquals("com.mail", AppDataKeys.store.getPackageByPass(app, "444"));

        // on the main screen's screen-lock check a fast password is just wrong
        idle(1100);
        // Earlier starts are cleared so the next read is the check this click opens.
        shadowOf(main).clearNextStartedActivities();
        main.findViewById(R.id.cl_screen_lock).performClick();
        check = open(shadowOf(main).getNextStartedActivity());
        knock(check, "444");
        // This check turns a fast password away like any wrong code: a toast, nothing started, and
        // the check stays open.
        assertEquals("Invalid password", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(check).getNextStartedActivity());
        assertFalse(check.isFinishing());

        // on the screen lock that the service shows the fast app's password opens it
        AppLockService service = Robolectric.buildService(AppLockService.class).create().get();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        idle(10);
        Activity screenLock = open(shadowOf(service).getNextStartedActivity());
        knock(screenLock, "444");
        // The fast password starts the app by its package and closes the screen lock.
        assertEquals("com.mail", shadowOf(screenLock).getNextStartedActivity().getPackage());
        assertTrue(screenLock.isFinishing());

        // Removal asks first; after OK the package has no fast password.
        setting.findViewById(R.id.cl_app_remove).performClick();
        clickPositive();
        assertEquals("none", AppDataKeys.store.getPassByPackage(app, "com.mail"));
    }

    /**
     * With the fast password 4444 stored, typing 44, which 4444 starts with, gives no toast.
     * Typing 33, which no fast password starts with, gives the toast, and the screen password 12
     * still unlocks.
     */
    @Test
    public void screenLockTellsAWrongPasswordOnlyOnceNoFastPasswordFits() throws Exception {
        AppDataKeys.store.setScreenLockPassword(app, "12");
        AppDataKeys.store.setScreenLockEnabled(app, true);
        AppDataKeys.store.addFastApp(app, "4444", "com.mail");
        AppLockService service = Robolectric.buildService(AppLockService.class).create().get();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        idle(10);
        Activity screenLock = open(shadowOf(service).getNextStartedActivity());
        knock(screenLock, "44");
        assertFalse(screenLock.isFinishing());
        // No toast has been shown yet in this test, so a null here shows that 44 drew none.
        assertNull(org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        knock(screenLock, "33");
        assertEquals("Invalid password", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        knock(screenLock, "12");
        assertTrue(screenLock.isFinishing());
    }

    /**
     * Runs the same checks on both settings screens. OK in the remove-ads dialog does not mark ads
     * as removed. Only onProductPurchased with the ads product id sets is_ads_removed and hides
     * the button and the ad placeholder.
     */
    @Test
    public void removeAdsStaysUnpaidUntilAPurchaseArrives() {
        for (Class<? extends Activity> type : java.util.Arrays.asList(AppLockActivity.class, ScreenLockActivity.class)) {
            // Reset on each pass, because the purchase on the first screen sets the flag the
            // second screen would read.
            SharedPrefs.putBoolean(app, "is_ads_removed", false);
            Activity settings = Robolectric.buildActivity(type).setup().get();
            assertEquals(View.VISIBLE, settings.findViewById(R.id.iv_remove).getVisibility());
            settings.findViewById(R.id.iv_remove).performClick();
            clickPositive();
            assertFalse(SharedPrefs.getBoolean(app, "is_ads_removed"));

            ((BillingProcessor.IBillingHandler) settings).onProductPurchased(app.getString(R.string.ads_product_key), null);
            assertTrue(SharedPrefs.getBoolean(app, "is_ads_removed"));
            assertEquals(View.GONE, settings.findViewById(R.id.iv_remove).getVisibility());
            assertEquals(View.GONE, settings.findViewById(R.id.fl_adplaceholder).getVisibility());
        }
    }
}
