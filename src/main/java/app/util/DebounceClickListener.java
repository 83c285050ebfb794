/*
 * Subclasses put their click handling in onSafeClick, and the final onClick filters taps using
 * uptime milliseconds.
 */
package app.util;

import android.os.SystemClock;
import android.view.View;

// Ignores clicks that follow the previous one within a second.
public abstract class DebounceClickListener implements View.OnClickListener {
    public long lastClickTime;

    public abstract void onSafeClick(View v);

    @Override
    public final void onClick(View v) {
        long now = SystemClock.uptimeMillis();
        long diff = now - lastClickTime;
        // The time is stored even for dropped taps: taps at 800 ms intervals after the first are
        // all dropped, because each one is measured against the tap before it.
        this.lastClickTime = now;
        if (diff <= 1000) {
            return;
        }

        onSafeClick(v);
    }
}
