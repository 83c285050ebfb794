/*
 * Robolectric tests that drive real app screens and check ad behaviour through the application
 * singleton and the native-ad helper's static field. The first test walks five screens, each
 * described by an activity class, a launch intent and the id of its gift icon. For each screen it
 * expects the shared interstitial to be loaded before the click, used up by the click, and
 * detached when the screen is destroyed. The second test checks that a native ad fills its
 * placeholder and survives another screen's setup. It then checks that the stored is_ads_removed
 * flag hides or empties every ad slot on screens built afterwards.
 */
package com.dratador.pattern.time.password.lock.screen.activities;

import static com.dratador.pattern.time.password.lock.screen.activities.LockScreensTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import app.lock.util.NativeAdHelper;
import app.lock.util.SharedPrefs;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import com.dratador.pattern.time.password.lock.screen.KnockLockApplication;
import com.dratador.pattern.time.password.lock.screen.R;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Job 14: the app's ad code on the ad stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Test
    @SuppressWarnings("unchecked")
    public void giftIconShowsTheInterstitialAndComesBackAfterItCloses() {
        // Advances the main looper 10 ms before the loop, so work already posted at start has run
        // when the first isInterstitialLoaded check is made.
        idle(10);
        // Each row holds the activity class, its launch intent with extras, and the id of that
        // screen's gift icon; the loop's casts rely on this order. GalleryActivity and
        // AlbumImagesActivity use different gift ids from the other three.
        Object[][] screens = {
                {LockThemeActivity.class, new Intent().putExtra("from", "app_lock"), R.id.iv_more_app},
                {FastOpenActivity.class, new Intent(), R.id.iv_more_app},
                {FastAppSettingActivity.class, new Intent().putExtra("package", "com.mail"), R.id.iv_more_app},
                {GalleryActivity.class, new Intent(), R.id.main_iv_gift_face},
                {AlbumImagesActivity.class, new Intent().putExtra("album_name", "Camera"), R.id.main_iv_gift}};
        for (Object[] screen : screens) {
            // Every iteration expects a loaded interstitial again, so the previous screen's round
            // trip through the ad must have left one ready.
            assertTrue(KnockLockApplication.getInstance().isInterstitialLoaded());
            // setup() runs the activity through create, start and resume; the unchecked cast of
            // the row's class is why the method suppresses that warning.
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(
                    (Class<? extends Activity>) screen[0], (Intent) screen[1]).setup();
            Activity activity = controller.get();
            View gift = activity.findViewById((Integer) screen[2]);
            assertEquals(View.VISIBLE, gift.getVisibility());
            // The click must use up the loaded interstitial, which the next assertion checks
            // straight away, before any looper time passes.
            gift.performClick();
            assertFalse(KnockLockApplication.getInstance().isInterstitialLoaded());
            // Two separate 10 ms idles fix an order: after the first, iv_blast must already be
            // hidden, and only after the second must the gift icon be visible again.
            idle(10);
            assertEquals(View.GONE, activity.findViewById(R.id.iv_blast).getVisibility());
            idle(10);
            assertEquals(View.VISIBLE, gift.getVisibility());
            // the app-wide ad lets go of a closed screen
            controller.pause().stop().destroy();
            assertNull(KnockLockApplication.getInstance().interstitialAd.getAdListener());
        }
    }

    @Test
    public void nativeAdFillsItsPlaceholderUnlessAdsAreRemoved() {
        // Idling after setup gives the native ad time to be inflated into fl_adplaceholder before
        // the placeholder's first child is checked.
        Activity settings = Robolectric.buildActivity(AppLockActivity.class).setup().get();
        idle(10);
        FrameLayout placeholder = settings.findViewById(R.id.fl_adplaceholder);
        assertTrue(placeholder.getChildAt(0) instanceof UnifiedNativeAdView);
        // a banner on the next screen leaves this grid ad alive
        UnifiedNativeAd grid = NativeAdHelper.currentNativeAd;
        Robolectric.buildActivity(AppListActivity.class).setup();
        idle(10);
        assertFalse(grid.destroyed);

        // The flag is written straight to shared preferences, so it only affects screens built
        // after this line. The theme screen must then hide its gift icon, the app list must leave
        // fl_adplaceh empty, and the exit dialog's placeholder must be GONE.
        SharedPrefs.putBoolean(RuntimeEnvironment.getApplication(), "is_ads_removed", true);
        Activity themes = Robolectric.buildActivity(LockThemeActivity.class, new Intent().putExtra("from", "app_lock")).setup().get();
        idle(10);
        assertEquals(View.GONE, themes.findViewById(R.id.iv_more_app).getVisibility());
        Activity apps = Robolectric.buildActivity(AppListActivity.class).setup().get();
        idle(10);
        assertEquals(0, ((FrameLayout) apps.findViewById(R.id.fl_adplaceh)).getChildCount());
        Activity exitDialogHost = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Back on the main screen raises the exit dialog, which getLatestDialog then returns.
        exitDialogHost.onBackPressed();
        assertEquals(View.GONE, org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.fl_adplaceholder).getVisibility());
    }
}
