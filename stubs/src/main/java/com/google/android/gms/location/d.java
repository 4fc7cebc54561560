package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.common.c;

/**
 * Stand-in for Play services' location client: connecting is immediate, and the location is the
 * newest last known fix of the platform LocationManager's providers.
 */
public class d {

	private final Context context;
	private final c callbacks;
	private boolean connected = false;

	public d(Context context, c callbacks, com.google.android.gms.common.d failedListener) {
		this.context = context;
		this.callbacks = callbacks;
	}

	/** Connects. */
	public void b() {
		connected = true;
		callbacks.a(null);
	}

	/** Disconnects. */
	public void c() {
		connected = false;
		callbacks.w_();
	}

	/** Tells whether it is connected. */
	public boolean d() {
		return connected;
	}

	/** The newest last known location, or null when no provider has one. */
	public Location a() {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location newest = null;
		for (String provider : manager.getProviders(false)) {
			Location location = manager.getLastKnownLocation(provider);
			if (location != null && (newest == null || location.getTime() > newest.getTime())) {
				newest = location;
			}
		}
		return newest;
	}
}
