/*
 * Reads a string or double from a JSONObject, returning the caller's default when the key is
 * absent or its value can't be read as that type.
 */
package com.wellalix.yood.json;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonHelper {
	public static String optString(JSONObject j, String key, String defaultValue) {
		if (j.has(key)) {
			try {
				return j.getString(key);
			} catch (JSONException e) {
				// ignore
			}
		}
		// Reached when the key is missing or the typed getter threw.
		return defaultValue;
	}

	public static double optDouble(JSONObject j, String key, double defaultValue) {
		if (j.has(key)) {
			try {
				return j.getDouble(key);
			} catch (JSONException e) {
				// ignore
			}
		}
		return defaultValue;
	}
}
