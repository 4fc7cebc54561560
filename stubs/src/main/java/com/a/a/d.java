package com.a.a;

import android.app.Activity;

/**
 * Stand-in for an obfuscated third-party call made when MainActivity starts; its library can't
 * be had, so this does nothing.
 */
public class d {

	public static void a(Activity activity) {
	}
}
