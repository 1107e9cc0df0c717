/*
 * Holds one process-wide instance, created lazily, that hands out a private preferences file named
 * ANALYTICS.
 */
package com.selvoro.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPrefs {
	private static final String ANALYTICS = "ANALYTICS";
	private static SharedPrefs ourInstance;
	private Context context;
	private SharedPreferences analyticsSP;

	private SharedPrefs(final Context appContext) {
		this.context = appContext;
	}

	/**
	 * Only the context from the first call is kept; the argument is ignored on every later call.
	 */
	public static SharedPrefs getInstance(final Context appContext) {
		if (SharedPrefs.ourInstance == null) {
			SharedPrefs.ourInstance = new SharedPrefs(appContext);
		}
		return SharedPrefs.ourInstance;
	}

	public SharedPreferences getAnalytics() {
		if (this.analyticsSP == null) {
			// The preferences file is opened once, on first use, and then cached.
			this.analyticsSP = this.context.getSharedPreferences(ANALYTICS, Context.MODE_PRIVATE);
		}
		return this.analyticsSP;
	}

}
