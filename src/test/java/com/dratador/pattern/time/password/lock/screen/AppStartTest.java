/*
 * Starts SplashActivity from the manifest's launcher intent, lets the main looper run for 3
 * seconds, and checks which activity the splash starts next and what it wrote to SharedPrefs. With
 * ads not removed, the first start leads to SplashHomeActivity, sets the open count to 1, sets the
 * rate-dialog flag and stores a positive screen width; a second start raises the count to 2. With
 * is_ads_removed set beforehand, the splash goes straight to MainActivity.
 */
package com.dratador.pattern.time.password.lock.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import app.lock.util.AppUtils;
import app.lock.util.SharedPrefs;

import com.dratador.pattern.time.password.lock.screen.activities.MainActivity;
import com.dratador.pattern.time.password.lock.screen.app_start.SplashActivity;
import com.dratador.pattern.time.password.lock.screen.app_start.SplashHomeActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 1: the app starts from its launcher. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    /** Starts the launcher activity the manifest names and returns the screen it opens next. */
    public static Intent startFromLauncher() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Passes the launch intent so the activity receives the same intent the launcher would
        // send.
        Activity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // 3 s of looper time lets the splash's delayed work run before its next started activity
        // is read; if nothing was started, the result is null and the caller's getComponent call
        // fails.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void firstStartCountsAndOpensThePromotedAppsHome() {
        // The Application instance exists before any activity is built.
        assertTrue(KnockLockApplication.getInstance() != null);
        Intent next = startFromLauncher();
        assertEquals(SplashHomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(1, SharedPrefs.getInt(RuntimeEnvironment.getApplication(), SharedPrefs.appOpenCountKey));
        assertTrue(SharedPrefs.getBoolean(RuntimeEnvironment.getApplication(), SharedPrefs.rateDialogKey));
        assertTrue(SharedPrefs.getInt(RuntimeEnvironment.getApplication(), "screen_width") > 0);
        // billing answers unpaid here: ads stay on
        assertFalse(SharedPrefs.getBoolean(RuntimeEnvironment.getApplication(), "is_ads_removed"));
        assertTrue(AppUtils.shouldShowAds(RuntimeEnvironment.getApplication()));

        // A second start on the same preferences raises the open count by one.
        startFromLauncher();
        assertEquals(2, SharedPrefs.getInt(RuntimeEnvironment.getApplication(), SharedPrefs.appOpenCountKey));
    }

    @Test
    public void startWithAdsRemovedOpensTheMainScreen() {
        // Set before the start so the splash reads it when it chooses the next screen.
        SharedPrefs.putBoolean(RuntimeEnvironment.getApplication(), "is_ads_removed", true);
        Intent next = startFromLauncher();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
