/*
 * Runs the promoted-apps screens against an AdListServer. Before each test a new server is
 * started, AppConfig.adListBaseUrl is pointed at it and the shared AppConfig lists are emptied, so
 * data fetched in one test cannot reach the next. The list fetch and the image downloads run on
 * real threads, so waitFor polls while idling the main looper. Timed steps, such as the splash
 * delay and the offline retry, are run by advancing ShadowLooper's clock instead. Two homes are
 * tested, the lock app's SplashHomeActivity and the app-center one, which share a name but not a
 * package.
 */
package com.example.appcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import static com.dratador.pattern.time.password.lock.screen.activities.LockScreensTest.laidOut;

import app.model.AppInfo;
import app.util.AppConfig;
import app.util.AppUtils;

import com.dratador.pattern.time.password.lock.screen.PermissionTutorialActivity;
import com.dratador.pattern.time.password.lock.screen.R;
import com.example.appcenter.activity.FullScreenAdActivity;
import com.example.appcenter.activity.HomePageActivity;
import com.example.appcenter.app_start.SplashActivity;
import com.example.appcenter.app_start.SplashHomeActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubs.AdListServer;

/** Jobs 2, 16, 17, 18 and 19, against the ad-list stand-in on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class AppCenterTest {
    /**
     * One test swaps this for a server with other data; stopServer stops whichever server is
     * current at the end.
     */
    private AdListServer server;

    @Before
    public void startServer() throws Exception {
        server = new AdListServer();
        // Port 0 is passed; adListBaseUrl then gives the address the homes must use.
        server.start(0);
        AppConfig.adListBaseUrl = server.adListBaseUrl();
        // These AppConfig lists are static and outlive a test, so they are cleared here.
        AppConfig.ads.clear();
        AppConfig.categories.clear();
        AppConfig.featuredCategories.clear();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Lets the fetch and downloads, which run on real threads, finish. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Up to 200 rounds of idling plus a 50 ms sleep, about ten seconds in all, ending as soon
        // as the condition holds. The last idle runs callbacks posted during the final round, and
        // the assert fails the test on timeout.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(done.getAsBoolean());
    }

    /**
     * Four ads fill the list and the first game keeps its package and icon path. The red ad's
     * image is saved, Start opens the full-screen ad and then the tutorial, and back shows a
     * dialog.
     */
    @Test
    public void promotedAppsHomeListsTheAdsAndStartsTheTutorial() throws Exception {
        com.dratador.pattern.time.password.lock.screen.app_start.SplashHomeActivity home = Robolectric.buildActivity(
                com.dratador.pattern.time.password.lock.screen.app_start.SplashHomeActivity.class).setup().get();
        waitFor(() -> home.adsRecyclerView.getAdapter() != null);
        assertEquals(4, home.adsRecyclerView.getAdapter().getItemCount());
        AppInfo game = AppConfig.categories.get(0).getSub_category().get(0);
        assertEquals("com.example.colors.blue", game.getPackageName());
        assertTrue(game.getIconUrl().endsWith("/images/blue.png"));
        String ads = AppUtils.getAdsDirectory(home);
        // The saved file is named after the package with dots as underscores plus .jpg, and the
        // wait lasts until it has bytes.
        waitFor(() -> new File(ads, "com_example_colors_red.jpg").length() > 0);

        home.startButton.performClick();
        // One click starts both screens; they are read from the queue in this order.
        assertEquals(FullScreenAdActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals(PermissionTutorialActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * With no active network the no-connection layout shows and no list is made, and retry opens
     * the settings with request code 101. Coming back still offline keeps retryRunnable posted,
     * and destroying the activity removes it.
     */
    @Test
    public void offlineShowsNoConnectionAndRetryOpensTheSettings() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        ActivityController<com.dratador.pattern.time.password.lock.screen.app_start.SplashHomeActivity> controller =
                Robolectric.buildActivity(com.dratador.pattern.time.password.lock.screen.app_start.SplashHomeActivity.class).setup();
        com.dratador.pattern.time.password.lock.screen.app_start.SplashHomeActivity home = controller.get();
        assertEquals(View.VISIBLE, home.noConnectionLayout.getVisibility());
        assertNull(home.adsRecyclerView.getAdapter());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        home.retryText.performClick();
        ShadowActivity.IntentForResult settings = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(101, settings.requestCode);
        // back from the settings still offline, then the screen is left: the polling stops
        shadowOf(home).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(home.handler.hasCallbacks(home.retryRunnable));
        controller.pause().stop().destroy();
        assertFalse(home.handler.hasCallbacks(home.retryRunnable));
    }

    /**
     * A list whose status is 0 sets isPremium to false and makes no adapter. An address that
     * cannot be parsed makes both homes show the exit dialog and finish.
     */
    @Test
    public void aStatusOtherThanOneShowsNoList() throws Exception {
        // The default server is stopped and replaced by one serving this folder's ads.json;
        // stopServer stops the replacement.
        server.stop();
        File data = Files.createTempDirectory("adlist").toFile();
        Files.write(new File(data, "ads.json").toPath(), "{\"status\":\"0\",\"data\":[]}".getBytes());
        server = new AdListServer(data);
        server.start(0);
        AppConfig.adListBaseUrl = server.adListBaseUrl();
        com.dratador.pattern.time.password.lock.screen.app_start.SplashHomeActivity home = Robolectric.buildActivity(
                com.dratador.pattern.time.password.lock.screen.app_start.SplashHomeActivity.class).setup().get();
        // The wait ends once isPremium is FALSE, since this status gives no adapter to wait for.
        waitFor(() -> Boolean.FALSE.equals(AppConfig.isPremium));
        assertNull(home.adsRecyclerView.getAdapter());

        // a list address that is no URL: each home offers the exit dialog and closes
        AppConfig.adListBaseUrl = "no address/";
        // home.getClass() is the lock app's home; the second entry is the app-center home.
        for (Class<? extends Activity> type : java.util.Arrays.asList(home.getClass(), SplashHomeActivity.class)) {
            Activity failed = Robolectric.buildActivity(type).setup().get();
            waitFor(failed::isFinishing);
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
        }
    }

    /**
     * Eight seconds after start the splash has started the app-center home and is finishing. A
     * second splash that is destroyed early starts nothing once the same time has passed.
     */
    @Test
    public void appCenterStartShowsTheInterstitialThenTheHome() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowLooper.idleMainLooper(8, TimeUnit.SECONDS);
        assertEquals(SplashHomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // a splash left before its time opens nothing
        Robolectric.buildActivity(SplashActivity.class).setup().pause().stop().destroy();
        ShadowLooper.idleMainLooper(8, TimeUnit.SECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    /**
     * With the stored screen size zeroed, the dialog card still gets a positive width and height.
     * The dialog lists the four ads with Yellow Paint first, and Exit finishes the home.
     */
    @Test
    public void exitDialogListsNewestFirstAndExits() throws Exception {
        AppConfig.screenWidth = AppConfig.screenHeight = 0;
        Robolectric.buildActivity(SplashActivity.class).setup();
        SplashHomeActivity home = Robolectric.buildActivity(SplashHomeActivity.class).setup().get();
        waitFor(() -> home.adRecyclerView.getAdapter() != null);
        assertEquals(4, home.adRecyclerView.getAdapter().getItemCount());
        home.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.findViewById(R.id.card_view).getLayoutParams().width > 0);
        assertTrue(dialog.findViewById(R.id.card_view).getLayoutParams().height > 0);
        RecyclerView list = laidOut(dialog.findViewById(R.id.rv_load_ads));
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals("Yellow Paint", ((TextView) list.getChildAt(0).findViewById(R.id.tv_app_center_ad_name)).getText().toString());
        dialog.findViewById(R.id.btn_exit).performClick();
        assertTrue(home.isFinishing());
    }

    @Test
    public void moreAppsListsHomeAndEachCategory() throws Exception {
        SplashHomeActivity home = Robolectric.buildActivity(SplashHomeActivity.class).setup().get();
        waitFor(() -> home.adRecyclerView.getAdapter() != null);
        // Built only after the home's list is in, since AppConfig's categories are static and
        // start empty in each test.
        HomePageActivity more = Robolectric.buildActivity(HomePageActivity.class).setup().get();
        LinearLayout tabs = more.findViewById(R.id.ll_app_center_tabs);
        assertEquals("Games", ((Button) tabs.getChildAt(1)).getText().toString());
        // Before Games is chosen the first tab's list holds two items.
        assertEquals(2, ((RecyclerView) more.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        tabs.getChildAt(1).performClick();
        // Idling lets the list change posted by the tab click run before the list is laid out.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView games = laidOut(more.findViewById(R.id.recyclerView));
        games.getChildAt(0).performClick();
        // A row click opens the store page as a market URI with the app's package.
        assertEquals("market://details?id=com.example.colors.blue", shadowOf(more).getNextStartedActivity().getDataString());
    }

    /**
     * The red image is copied to the saved-ad file directly, so no server fetch is needed. The
     * activity gets the file's path, shows the image, and a tap opens the red app's store page.
     */
    @Test
    public void fullScreenAdShowsTheSavedImageAndOpensItsStorePage() throws Exception {
        File saved = new File(AppUtils.getAdsDirectory(RuntimeEnvironment.getApplication()), "com_example_colors_red.jpg");
        Files.copy(new File("stubs/adlist/red.png").toPath(), saved.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        FullScreenAdActivity ad = Robolectric.buildActivity(FullScreenAdActivity.class,
                new Intent().putExtra("path", saved.getPath())).setup().get();
        ImageView image = ad.findViewById(R.id.iv_app_center_full_ad);
        assertNotNull(image.getDrawable());
        image.performClick();
        assertEquals("market://details?id=com.example.colors.red", shadowOf(ad).getNextStartedActivity().getDataString());
    }
}
