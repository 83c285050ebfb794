// Stand-in for Crashlytics (not served): the crash-reporting kit handed to the start call; it reports nothing.
package com.crashlytics.android;

public class Crashlytics {
}
