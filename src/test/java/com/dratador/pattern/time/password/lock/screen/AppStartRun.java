/*
 * Points AppConfig.adListBaseUrl at a local stub server and grants the two storage permissions. It
 * then starts the launcher activity and keeps starting whichever activity each screen opens next,
 * until a screen opens none. The last screen's decor view is drawn into an ARGB bitmap and saved
 * as a PNG. The server is stopped in the finally block whether or not the run succeeds.
 */
package com.dratador.pattern.time.password.lock.screen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import app.util.AppConfig;

import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import stubs.AdListServer;

/**
 * The start command (see README): starts the app from its launcher under Robolectric, follows the
 * screens it opens and writes the last one to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartRun {

    @Test
    public void start() throws Exception {
        AdListServer server = new AdListServer();
        server.start(0);
        AppConfig.adListBaseUrl = server.adListBaseUrl();
        // the user grants the storage the promoted-apps home asks for
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        try {
            Intent next = RuntimeEnvironment.getApplication().getPackageManager()
                    .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
            Activity screen = null;
            // Stops when a screen starts nothing, or starts an intent without an explicit
            // component.
            while (next != null && next.getComponent() != null) {
                Class<? extends Activity> type = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                System.out.println("screen: " + type.getName());
                // setup drives the activity through create, start, post-create, resume and
                // visible.
                screen = Robolectric.buildActivity(type, next).setup().get();
                // 40 rounds of 100 ms advance the main looper by 4 s in all; the 25 ms sleeps give
                // other threads real time to finish.
                for (int i = 0; i < 40; i++) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                    Thread.sleep(25);
                }
                next = shadowOf(screen).getNextStartedActivity();
            }
            View root = screen.getWindow().getDecorView();
            // NATIVE graphics mode, set on the class, is what makes draw produce real pixels in
            // this bitmap.
            Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(picture));
            try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
                // The quality argument of 100 is ignored for PNG, which is lossless.
                picture.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("wrote target/start-screen.png");
        } finally {
            server.stop();
        }
    }
}
