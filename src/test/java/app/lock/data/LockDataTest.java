/*
 * Runs under Robolectric against the application context and the shared AppDataKeys.store. It
 * checks that locked packages, fast apps, passwords and background settings read back as written,
 * and that the user agent lists the registered library versions. Each store test starts from empty
 * preferences, which the zero and "none" assertions rely on. The static library registry is not
 * reset between tests, which is why the user agent test clears it.
 */
package app.lock.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import app.library.version.LibraryComponents;
import app.library.version.LibraryVersion;
import app.library.version.LibraryVersionRegistry;
import app.library.version.UserAgentPublisher;
import app.library.version.UserAgentSource;
import app.lock.util.SharedPrefs;

import com.google.firebase.components.ComponentRuntime;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The lock data the locks rest on, and the library user agent (job 20). */
@RunWith(RobolectricTestRunner.class)
public class LockDataTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final AppDataKeys.AppDataStore store = AppDataKeys.store;

    @Test
    public void userAgentListsEachRegisteredLibrary() {
        // Runnable::run runs component work on the calling thread. The runtime holds one library
        // component, knock 1.0, plus the user agent publisher.
        ComponentRuntime runtime = new ComponentRuntime(Runnable::run, Collections.emptyList(),
                LibraryComponents.component("knock", "1.0"), UserAgentPublisher.getComponent());
        assertEquals("knock/1.0", runtime.get(UserAgentSource.class).getUserAgent());

        // Registered after the runtime was built; the next assertion shows the user agent picks it
        // up and appends it after a space.
        LibraryVersionRegistry.getInstance().libraryVersions.add(LibraryVersion.create("glide", "4.11"));
        try {
            assertEquals("knock/1.0 glide/4.11", runtime.get(UserAgentSource.class).getUserAgent());
        } finally {
            // The registry is a process-wide singleton, so it is cleared even if the assertion
            // fails, or later tests would still see glide/4.11.
            LibraryVersionRegistry.getInstance().libraryVersions.clear();
        }
    }

    @Test
    public void lockListMatchesWholeNamesOnly() {
        store.addPackage(context, "com.a.b");
        store.addPackage(context, "com.c");
        assertTrue(store.isPackageLocked(context, "com.a.b"));
        // com.a is a prefix of the locked com.a.b but is not itself locked.
        assertFalse(store.isPackageLocked(context, "com.a"));
        store.removePackage(context, "com.a.b");
        assertFalse(store.isPackageLocked(context, "com.a.b"));
        assertTrue(store.isPackageLocked(context, "com.c"));
        // Adding after a removal leaves the remaining entry com.c in place.
        store.addPackage(context, "com.d");
        assertTrue(store.isPackageLocked(context, "com.d"));
        assertTrue(store.isPackageLocked(context, "com.c"));
    }

    @Test
    public void fastAppsAreFoundByPackageAndByEnabledPassword() {
        // With no fast apps, the longest password length is 0.
        assertEquals(0, store.getMaxPassLength(context));
        store.addFastApp(context, "1234", "com.mail");
        store.addFastApp(context, "41", "com.chat");
        assertEquals("1234", store.getPassByPackage(context, "com.mail"));
        assertEquals("com.mail", store.getPackageByPass(context, "1234"));
        // 4 is the length of "1234", the longer of "1234" and "41".
        assertEquals(4, store.getMaxPassLength(context));
        assertTrue(store.isPassInUse(context, "41"));

        store.setFastAppEnabled(context, "com.mail", false);
        // Once disabled, the password no longer leads to its package and the lookup gives "none",
        // yet isPassInUse still counts it as taken.
        assertEquals("none", store.getPackageByPass(context, "1234"));
        assertFalse(store.getFastAppByPackage(context, "com.mail").isLocked());
        assertTrue(store.isPassInUse(context, "1234"));

        // Changing the password keeps the disabled state, as the next assertion checks.
        store.updatePassword(context, "com.mail", "333");
        assertEquals("333", store.getPassByPackage(context, "com.mail"));
        assertFalse(store.getFastAppByPackage(context, "com.mail").isLocked());

        // Removal is given "Mail:com.mail", not the bare package. Afterwards both lookups give
        // "none" and only com.chat remains.
        store.removeFastApp(context, "Mail:com.mail");
        assertEquals("none", store.getPassByPackage(context, "com.mail"));
        assertEquals("none", store.getFastAppByPackage(context, "com.mail").getAppPackage());
        assertEquals(1, store.getFastAppList(context).size());
    }

    @Test
    public void valuesReadBackUnderTheirKeys() {
        // An unset app lock password reads as "none".
        assertEquals("none", store.getAppLockPassword(context));
        store.setAppLockPassword(context, "1234");
        store.setScreenLockPassword(context, "4321");
        assertEquals("1234", store.getAppLockPassword(context));
        assertEquals("4321", store.getScreenLockPassword(context));
        store.setAppBg(context, 4);
        assertEquals(4, store.getAppBg(context));
        // A numbered background alone does not turn on the custom background; setting a custom
        // path does.
        assertFalse(store.isUseAppCustomBg(context));
        store.setAppCustomBg(context, "/x.png");
        assertTrue(store.isUseAppCustomBg(context));
        assertEquals("/x.png", store.getAppCustomBg(context));
        // SharedPrefs also reads back an int under the app-open count key.
        SharedPrefs.putInt(context, SharedPrefs.appOpenCountKey, 3);
        assertEquals(3, SharedPrefs.getInt(context, SharedPrefs.appOpenCountKey));
    }
}
