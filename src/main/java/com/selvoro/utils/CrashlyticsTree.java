/*
 * A Timber tree that sends accepted log lines to the Crashlytics log and throwables to Crashlytics
 * as logged exceptions. It does this only after Fabric has been initialized.
 */
package com.selvoro.utils;

import android.support.annotation.Nullable;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.ixlefen.emojikeyboard.BuildConfig;

import io.fabric.sdk.android.Fabric;

import timber.log.Timber;

/**
 * A log writer that forwards logs to Crashlytics; release builds only pass info and higher
 */
public class CrashlyticsTree extends Timber.Tree {

	private static final String CRASHLYTICS_KEY_PRIORITY = "priority";
	private static final String CRASHLYTICS_KEY_TAG = "tag";
	private static final String CRASHLYTICS_KEY_MESSAGE = "message";

	private boolean isRelease;

	{
		// Read once for each instance. The exact, case-sensitive match means any other build type
		// passes every priority.
		isRelease = "release".compareTo(BuildConfig.BUILD_TYPE) == 0;
	}

	@Override
	protected boolean isLoggable(String tag, int priority) {
		return (isRelease && priority >= Log.INFO) || !isRelease;
	}

	@Override protected void log(int priority, @Nullable String tag, @Nullable String message, @Nullable Throwable t) {
		// Before Fabric is initialized, messages and throwables are dropped.
		if(Fabric.isInitialized()) {
			Crashlytics.log(priority, tag, message);

			if (t != null) {
				Crashlytics.logException(t);
			}
		}
	}
}
