package com.google.android.gms.common;

/**
 * Stand-in for Play services' connection-failed listener.
 */
public interface d {

	void a(a connectionResult);
}
