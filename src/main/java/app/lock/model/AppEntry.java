/*
 * Immutable record of one app's display name, package name and lock flag; the fields are public
 * and final, so the getters and direct field reads always return the same values.
 */
package app.lock.model;

public final class AppEntry {
    public final String appName;
    public final String appPackage;
    public final boolean locked;

    public AppEntry(String appName, String appPackage, boolean locked) {
        this.appName = appName;
        this.appPackage = appPackage;
        this.locked = locked;
    }

    public final String getAppPackage() {
        return this.appPackage;
    }

    public final String getAppName() {
        return this.appName;
    }

    public final boolean isLocked() {
        return this.locked;
    }
}
