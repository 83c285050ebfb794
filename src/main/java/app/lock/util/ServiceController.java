/*
 * Hands out one lazily created ServiceController that starts AppLockService with an explicit
 * intent.
 */
package app.lock.util;

import android.content.Context;
import android.content.Intent;

import com.dratador.pattern.time.password.lock.screen.services.AppLockService;

/**
 * Starts the lock service.
 */
public class ServiceController {

    public static ServiceController instance;

    public static ServiceController getInstance() {
        if (instance == null) {
            instance = new ServiceController();
        }
        return instance;
    }

    public void startService(Context context) {
        // The intent names the service class directly, so no intent filter is needed to reach it.
        context.startService(new Intent(context, AppLockService.class));
    }
}
