package com.google.android.gms.maps.model;

/**
 * Stand-in for the maps library's marker: a place on the map with a title and a snippet.
 */
public class d {

	public final double latitude;
	public final double longitude;
	private final String title;
	private final String snippet;

	public d(double latitude, double longitude, String title, String snippet) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.title = title;
		this.snippet = snippet;
	}

	/** The title. */
	public String a() {
		return title;
	}

	/** The snippet. */
	public String b() {
		return snippet;
	}
}
