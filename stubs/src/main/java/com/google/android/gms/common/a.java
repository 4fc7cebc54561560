package com.google.android.gms.common;

/**
 * Stand-in for Play services' connection result, handed to d.a when connecting fails.
 */
public class a {
}
