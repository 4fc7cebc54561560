package com.flurry.android;

import android.content.Context;
import android.location.Criteria;
import android.util.Log;

/**
 * Stand-in for Flurry's analytics agent: sessions and events are only logged.
 */
public class FlurryAgent {

	private static final String TAG = "FlurryAgent";

	/**
	 * Ignores apiKey, which the real Flurry agent uses to identify the app it reports for.
	 */
	public static void onStartSession(Context context, String apiKey) {
		Log.d(TAG, "session started: " + context.getClass().getName());
	}

	public static void onEndSession(Context context) {
		Log.d(TAG, "session ended: " + context.getClass().getName());
	}

	public static void logEvent(String event) {
		Log.d(TAG, "event: " + event);
	}

	public static void setLocationCriteria(Criteria criteria) {
		Log.d(TAG, "location criteria: " + criteria);
	}
}
