/*
 * Pairs an installed package's PackageInfo with a selection flag that can change after
 * construction; getPackageName reads through packageInfo, so it needs a non-null PackageInfo.
 */
package app.lock.model;

import android.content.pm.PackageInfo;

public final class InstalledApp {
    public PackageInfo packageInfo;

    public final String getPackageName() {
        String str = this.packageInfo.packageName;
        return str;
    }

    public boolean selected;

    public InstalledApp(PackageInfo packageInfo, boolean selected) {
        this.packageInfo = packageInfo;
        this.selected = selected;
    }

    public final boolean getSelected() {
        return this.selected;
    }

    public final void setSelected(boolean selected) {
        this.selected = selected;
    }
}
