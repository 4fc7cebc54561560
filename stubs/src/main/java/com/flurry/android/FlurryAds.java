package com.flurry.android;

import android.content.Context;
import android.util.Log;
import android.view.ViewGroup;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for Flurry's ad service: an ad space is ready once fetched, and displaying it uses it
 * up. No ad is loaded or drawn.
 */
public class FlurryAds {

	private static final String TAG = "FlurryAds";
	private static final Set<String> readySpaces = new HashSet<String>();

	public static synchronized boolean isAdReady(String adSpace) {
		return readySpaces.contains(adSpace);
	}

	public static void clearTargetingKeywords() {
	}

	public static void setTargetingKeywords(Map<String, String> targeting) {
		Log.d(TAG, "targeting " + targeting.keySet());
	}

	public static synchronized void fetchAd(Context context, String adSpace, ViewGroup container, FlurryAdSize size) {
		Log.d(TAG, "fetched " + size + " ad for " + adSpace);
		readySpaces.add(adSpace);
	}

	public static synchronized void displayAd(Context context, String adSpace, ViewGroup container) {
		if (readySpaces.remove(adSpace)) {
			Log.d(TAG, "displayed ad for " + adSpace);
		}
	}
}
