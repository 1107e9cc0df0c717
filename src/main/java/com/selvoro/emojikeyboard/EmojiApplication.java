/*
 * Sets up process-wide state once, when the application starts: a static application context for
 * code that has none, and Crashlytics with a Timber tree so that app logs reach it.
 */
package com.selvoro.emojikeyboard;

import android.app.Application;
import android.content.Context;

import com.crashlytics.android.Crashlytics;
import com.selvoro.utils.CrashlyticsTree;

import io.fabric.sdk.android.Fabric;
import timber.log.Timber;

/**
 * Keeps the application context for code without one, and sends Timber logs to Crashlytics.
 */
public class EmojiApplication extends Application {
    /**
     * Null until onCreate runs, so getAppContext returns null if it is called before the
     * application starts.
     */
    private static Context appContext;

    public static Context getAppContext() {
        return appContext;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        Fabric.with(this, new Crashlytics());
        Timber.plant(new CrashlyticsTree());
    }
}
