package com.dratador.pattern.time.password.lock.screen.activities;

import static com.dratador.pattern.time.password.lock.screen.activities.LockScreensTest.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import app.lock.util.SharedPrefs;

import com.dratador.pattern.time.password.lock.screen.KnockLockApplication;
import com.dratador.pattern.time.password.lock.screen.R;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 14: the app's ad code on the ad stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Test
    public void giftIconShowsTheInterstitialAndComesBackAfterItCloses() throws Exception {
        idle(10);
        Application app = RuntimeEnvironment.getApplication();
        Object[][] screens = {
                {new Intent(app, LockThemeActivity.class).putExtra("from", "app_lock"), R.id.iv_more_app},
                {new Intent(app, GalleryActivity.class), R.id.main_iv_gift_face},
                {new Intent(app, AlbumImagesActivity.class).putExtra("album_name", "Camera"), R.id.main_iv_gift}};
        for (Object[] screen : screens) {
            assertTrue(KnockLockApplication.getInstance().isInterstitialLoaded());
            Activity activity = LockScreensTest.open((Intent) screen[0]);
            View gift = activity.findViewById((Integer) screen[1]);
            assertEquals(View.VISIBLE, gift.getVisibility());
            gift.performClick();
            assertFalse(KnockLockApplication.getInstance().isInterstitialLoaded());
            idle(10);
            assertEquals(View.GONE, activity.findViewById(R.id.iv_blast).getVisibility());
            idle(10);
            assertEquals(View.VISIBLE, gift.getVisibility());
        }
    }

    @Test
    public void nativeAdFillsItsPlaceholderUnlessAdsAreRemoved() {
        Activity settings = Robolectric.buildActivity(AppLockActivity.class).setup().get();
        idle(10);
        FrameLayout placeholder = settings.findViewById(R.id.fl_adplaceholder);
        assertTrue(placeholder.getChildAt(0) instanceof UnifiedNativeAdView);

        SharedPrefs.putBoolean(RuntimeEnvironment.getApplication(), "is_ads_removed", true);
        Activity themes = Robolectric.buildActivity(LockThemeActivity.class, new Intent().putExtra("from", "app_lock")).setup().get();
        idle(10);
        assertEquals(View.GONE, themes.findViewById(R.id.iv_more_app).getVisibility());
        Activity apps = Robolectric.buildActivity(AppListActivity.class).setup().get();
        idle(10);
        assertEquals(0, ((FrameLayout) apps.findViewById(R.id.fl_adplaceh)).getChildCount());
        Activity exitDialogHost = Robolectric.buildActivity(MainActivity.class).setup().get();
        exitDialogHost.onBackPressed();
        assertEquals(View.GONE, org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.fl_adplaceholder).getVisibility());
    }
}
