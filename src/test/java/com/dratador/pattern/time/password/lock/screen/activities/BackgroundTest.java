/*
 * Robolectric tests, run with native graphics so image files really decode, for choosing lock
 * backgrounds: a numbered built-in picture per lock type, or an image picked through the gallery
 * screens. A nested ContentProvider registered under the MediaStore authority answers every query
 * with two rows in a "Camera" album, one real PNG and one text file. Those rows give the gallery
 * and album screens something to list. Helpers build a SET_LOCK lock screen and read back which
 * drawable resource its cl_set_lock_bg background was made from. Each test makes a choice on
 * BackgroundActivity, then confirms it both in AppDataKeys.store and on the lock screen.
 */
package com.dratador.pattern.time.password.lock.screen.activities;

import static com.dratador.pattern.time.password.lock.screen.activities.LockServiceTest.clickPositive;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import app.list.adapter.AlbumImagesAdapter;

import app.lock.data.AppDataKeys;
import app.lock.data.LockKeys;

import com.dratador.pattern.time.password.lock.screen.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Job 13: built-in and gallery backgrounds for both locks. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BackgroundTest {
    /**
     * The Robolectric application, used as the Context for every store read and write in these
     * tests.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Stands for the device's media provider: an image and a file that is none in the "Camera" album. */
    public static class Media extends ContentProvider {
        /**
         * The paths are static because Robolectric creates the provider itself from the class; the
         * test sets them before setupContentProvider, and query reads them on every call.
         */
        static String imagePath;
        static String brokenPath;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Ignores the uri, projection, selection and sort order and returns the same two rows
            // every time, each as bucket name, file path and id.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                    MediaStore.Images.Media.DATA, MediaStore.Images.Media._ID});
            cursor.addRow(new Object[]{"Camera", imagePath, "7"});
            cursor.addRow(new Object[]{"Camera", brokenPath, "8"});
            return cursor;
        }

        /**
         * The remaining members are required by ContentProvider and return null or 0; the tests
         * only query this provider.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Lays the list out at phone size first, because a RecyclerView that was never laid out has no
     * child rows and getChildAt(0) would return null.
     */
    static View firstItem(Activity activity, int listId) {
        return LockScreensTest.laidOut(activity.findViewById(listId)).getChildAt(0);
    }

    /**
     * Every lock screen built here uses SET_LOCK, since the tests only read its background.
     */
    static Activity lockScreen(String lockType) {
        return LockScreensTest.lockScreen(lockType, LockKeys.SET_LOCK);
    }

    /**
     * Returns the id of the drawable resource the cl_set_lock_bg background was created from, as
     * recorded by Robolectric's shadow, so a test can compare it with R.drawable.img_bg_N.
     */
    static int backgroundResource(Activity lock) {
        return shadowOf(lock.findViewById(R.id.cl_set_lock_bg).getBackground()).getCreatedFromResId();
    }

    @Test
    public void builtInBackgroundIsSavedTickedAndShownPerLock() {
        Activity appBackgrounds = Robolectric.buildActivity(BackgroundActivity.class,
                new Intent().putExtra("bg_type", "app_lock_background")).setup().get();
        // Clicking the fourth tile stores 4 as the app-lock background and puts the check mark on
        // that tile alone, leaving tile 1 with no drawable.
        appBackgrounds.findViewById(R.id.iv_bg_4).performClick();
        assertEquals(4, AppDataKeys.store.getAppBg(app));
        assertEquals(R.drawable.ic_check_black, shadowOf(((ImageView) appBackgrounds.findViewById(R.id.iv_bg_4)).getDrawable()).getCreatedFromResId());
        assertNull(((ImageView) appBackgrounds.findViewById(R.id.iv_bg_1)).getDrawable());

        Activity screenBackgrounds = Robolectric.buildActivity(BackgroundActivity.class,
                new Intent().putExtra("bg_type", "screen_lock_background")).setup().get();
        // Picking tile 7 on the screen-lock page stores 7 for the screen lock while the app lock
        // keeps its 4, so the two choices are stored apart.
        screenBackgrounds.findViewById(R.id.iv_bg_7).performClick();
        assertEquals(7, AppDataKeys.store.getScreenBg(app));
        assertEquals(4, AppDataKeys.store.getAppBg(app));

        // A stored number n shows as R.drawable.img_bg_n on the matching lock screen: 4 gives
        // img_bg_4 for APP_LOCK and 7 gives img_bg_7 for SCREEN_LOCK.
        assertEquals(R.drawable.img_bg_4, backgroundResource(lockScreen(LockKeys.APP_LOCK)));
        assertEquals(R.drawable.img_bg_7, backgroundResource(lockScreen(LockKeys.SCREEN_LOCK)));
    }

    @Test
    public void galleryAsksForStorageFirst() {
        Activity backgrounds = Robolectric.buildActivity(BackgroundActivity.class,
                new Intent().putExtra("bg_type", "app_lock_background")).setup().get();
        // No storage permission is granted in this test, so the first gallery click must request
        // READ_EXTERNAL_STORAGE instead of opening the gallery.
        backgrounds.findViewById(R.id.iv_gallery).performClick();
        assertTrue(java.util.Arrays.asList(shadowOf(backgrounds).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.READ_EXTERNAL_STORAGE));
        // Robolectric records the permission request as a started activity with the
        // REQUEST_PERMISSIONS action. The next call returning null shows the gallery was not also
        // opened.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(backgrounds).getNextStartedActivity().getAction());
        assertNull(shadowOf(backgrounds).getNextStartedActivity());
        // On the first request no app dialog appears, only the system request; the dialog is
        // expected only on the second click.
        assertNull(ShadowDialog.getLatestDialog());
        // asked before and no rationale left: the app's settings are offered
        backgrounds.findViewById(R.id.iv_gallery).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void galleryImageBecomesTheCustomBackground() throws Exception {
        // Copies a PNG from the project into a fresh temp file, so overwriting it near the end of
        // the test leaves the project file alone.
        File image = Files.createTempFile("camera", ".png").toFile();
        Files.copy(new File("stubs/adlist/red.png").toPath(), image.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        Media.imagePath = image.getPath();
        // The second album entry is a file holding plain text, which cannot decode as an image.
        File broken = Files.createTempFile("broken", ".png").toFile();
        Files.write(broken.toPath(), "not an image".getBytes());
        Media.brokenPath = broken.getPath();
        // Registers Media under MediaStore.AUTHORITY so the app's image queries reach these two
        // rows; the paths are set first because query reads them.
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        // Granting both storage permissions up front lets the gallery click open the gallery
        // screen instead of asking.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        Activity backgrounds = Robolectric.buildActivity(BackgroundActivity.class,
                new Intent().putExtra("bg_type", "screen_lock_background")).setup().get();
        backgrounds.findViewById(R.id.iv_gallery).performClick();
        // open builds whichever activity the started intent names, with that intent, so the test
        // follows the app's own navigation.
        Activity gallery = LockScreensTest.open(shadowOf(backgrounds).getNextStartedActivity());
        LockScreensTest.idle(10);
        // the album list's view made again lists each image once
        FragmentManager fragments = ((AppCompatActivity) gallery).getSupportFragmentManager();
        // Detaching and re-attaching the album fragment with commitNow destroys and rebuilds its
        // view synchronously, so the list clicked below is the second one built.
        Fragment albums = fragments.findFragmentById(R.id.simpleFrameLayout);
        fragments.beginTransaction().detach(albums).commitNow();
        fragments.beginTransaction().attach(albums).commitNow();
        // Clicking the first album row must start the album screen with album_name set to Camera,
        // the only bucket the provider returns.
        firstItem(gallery, R.id.rcv_album).performClick();
        Intent albumIntent = shadowOf(gallery).getNextStartedActivity();
        assertEquals("Camera", albumIntent.getStringExtra("album_name"));
        Activity album = LockScreensTest.open(albumIntent);
        RecyclerView images = LockScreensTest.laidOut(album.findViewById(R.id.rcv_album_images));
        // Two items match the provider's two rows; listing them again after the fragment's view
        // was rebuilt would give a higher count.
        assertEquals(2, images.getAdapter().getItemCount());
        View brokenRow = images.getChildAt(1);
        // Polls at most 100 rounds of 10 ms looper time plus 20 ms real sleep, about 2 s of wall
        // time. The sleep gives other threads time to run, and the idle runs what they post back
        // to the main looper, until the text file's row is tagged "failed".
        for (int i = 0; i < 100 && !"failed".equals(brokenRow.getTag()); i++) {
            LockScreensTest.idle(10);
            Thread.sleep(20);
        }
        assertEquals("failed", brokenRow.getTag());
        // that row, bound again to the image, offers it
        ((AlbumImagesAdapter) images.getAdapter()).onBindViewHolder((AlbumImagesAdapter.ViewHolder) images.getChildViewHolder(brokenRow), 0);
        brokenRow.performClick();
        // Accepts the choice through LockServiceTest.clickPositive. The album screen must then
        // finish, the path must be stored with the custom flag on, and the lock screen must show a
        // BitmapDrawable rather than a resource drawable.
        clickPositive();
        assertTrue(album.isFinishing());
        assertTrue(AppDataKeys.store.isUseScreenCustomBg(app));
        assertEquals(image.getPath(), AppDataKeys.store.getScreenCustomBg(app));
        assertTrue(lockScreen(LockKeys.SCREEN_LOCK).findViewById(R.id.cl_set_lock_bg).getBackground() instanceof BitmapDrawable);

        // a built-in app-lock background leaves the screen lock's own image
        Robolectric.buildActivity(BackgroundActivity.class, new Intent().putExtra("bg_type", "app_lock_background"))
                .setup().get().findViewById(R.id.iv_bg_5).performClick();
        assertTrue(AppDataKeys.store.isUseScreenCustomBg(app));
        assertTrue(lockScreen(LockKeys.SCREEN_LOCK).findViewById(R.id.cl_set_lock_bg).getBackground() instanceof BitmapDrawable);
        assertEquals(R.drawable.img_bg_5, backgroundResource(lockScreen(LockKeys.APP_LOCK)));

        // a file that does not decode falls back to the numbered background
        Files.write(image.toPath(), "not an image".getBytes());
        // The same path now holds text, so it stays stored but cannot decode; with screen
        // background 2 saved, the lock screen must show img_bg_2.
        AppDataKeys.store.setScreenBg(app, 2);
        AppDataKeys.store.setScreenCustomBg(app, image.getPath());
        assertEquals(R.drawable.img_bg_2, backgroundResource(lockScreen(LockKeys.SCREEN_LOCK)));
    }
}
