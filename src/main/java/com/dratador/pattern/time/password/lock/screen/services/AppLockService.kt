package com.dratador.pattern.time.password.lock.screen.services

import android.accessibilityservice.AccessibilityService
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.accessibility.AccessibilityEvent
import app.lock.data.AppDataKeys
import app.lock.data.LockKeys.Companion as LockKeys
import com.dratador.pattern.time.password.lock.screen.activities.SetLockActivity

/**
 * Keeps the locks in force: asks for the app lock password when a locked app comes to the front,
 * and shows the screen lock when the screen turns on. An app let through stays unlocked until
 * another app comes forward or the screen goes off.
 */
class AppLockService : AccessibilityService() {

    private val screenReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Screen off drops the pass given to the last unlocked app, so the next app or
            // screen-on asks again.
            if (intent.action == Intent.ACTION_SCREEN_OFF) {
                AppDataKeys.store.clearUnlockApps(context)
            } else if (AppDataKeys.store.isScreenLockEnabled(context)!! && AppDataKeys.store.getScreenLockPassword(context) != LockKeys.none) {
                showLock(LockKeys.screenLock, "")
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        val filter = IntentFilter(Intent.ACTION_SCREEN_ON)
        filter.addAction(Intent.ACTION_SCREEN_OFF)
        // Screen on and off broadcasts reach only receivers registered in code, not ones declared
        // in the manifest.
        registerReceiver(screenReceiver, filter)
    }

    override fun onDestroy() {
        // Paired with the registration in onCreate.
        unregisterReceiver(screenReceiver)
        super.onDestroy()
    }

    override fun onAccessibilityEvent(event: AccessibilityEvent) {
        val pack = event.packageName?.toString()
        // The lock screens are this app's own windows: they never ask again, so there is no loop.
        if (event.eventType != AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED || pack == null || pack == packageName) return
        val prefs = getSharedPreferences(LockKeys.lockDataPreference, Context.MODE_PRIVATE)
        // Unlock_apps holds the package last let through. Staying in that app asks nothing.
        if (prefs.getString("Unlock_apps", "") == pack) return
        // Any other package coming forward drops the pass before the check, so leaving an unlocked
        // app locks it again.
        AppDataKeys.store.clearUnlockApps(this)
        if (AppDataKeys.store.isAppLockEnabled(this)!! && AppDataKeys.store.isPackageLocked(this, pack)) {
            showLock(LockKeys.appLock, pack)
        }
    }

    private fun showLock(lockType: String, pack: String) {
        // NEW_TASK is required to start an activity from a service context.
        startActivity(
            Intent(this, SetLockActivity::class.java)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                .putExtra(LockKeys.lockType, lockType)
                .putExtra(LockKeys.lockAction, LockKeys.changeOff)
                .putExtra(LockKeys.unlockedApp, pack)
        )
    }

    override fun onInterrupt() {
    }
}
