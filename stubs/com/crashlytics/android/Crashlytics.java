// Stand-in for the Crashlytics kit, which no registry serves: writes what it is given to logcat.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {
    private static final String TAG = "Crashlytics";

    public static void log(int priority, String tag, String msg) {
        Log.println(priority, TAG, tag == null ? msg : tag + ": " + msg);
    }

    /**
     * Nothing is recorded, unlike Crashlytics, which reports the non-fatal.
     */
    public static void logException(Throwable throwable) {
        Log.e(TAG, "non-fatal", throwable);
    }
}
