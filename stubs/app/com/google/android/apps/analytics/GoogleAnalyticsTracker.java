/*
 * Stand-in for the Google Analytics v1 tracker, which can't be had here: written from the app's
 * calls only. It sends nothing; each page view and event is recorded as a log line.
 */
package com.google.android.apps.analytics;

import android.content.Context;
import android.util.Log;

/** Process-wide tracker. */
public final class GoogleAnalyticsTracker {
	private static final String TAG = "GoogleAnalyticsTracker";
	private static final GoogleAnalyticsTracker instance = new GoogleAnalyticsTracker();
	private String accountId;

	public static GoogleAnalyticsTracker getInstance() {
		return instance;
	}

	public void start(String accountId, Context context) {
		this.accountId = accountId;
		Log.i(TAG, "start " + accountId);
	}

	public void trackEvent(String category, String action, String label, int value) {
		Log.i(TAG, accountId + " event " + category + "/" + action + "/" + label + "/" + value);
	}

	public void trackPageView(String pageName) {
		Log.i(TAG, accountId + " page " + pageName);
	}

	/** Stops the session. */
	public void stop() {
		Log.i(TAG, "stop " + accountId);
		accountId = null;
	}
}
