/*
 * Immutable bundle of one search's inputs, passed from YelpSearchTask to its background work.
 * Construction logs the search. toString joins term, coordinates and radius, for example "pizza
 * {40.5, -73.9} 1000".
 */
package com.wellalix.yood.search;

import android.util.Log;

import java.util.UUID;

class SearchParams {
	public final SearchCallback callback;
	public final UUID requestId;
	public final double lat;
	public final double lng;
	public final String term;
	public final int radius;
	
	SearchParams(SearchCallback callback, UUID requestId, double lat, double lng, String term, int radius) {
        this.callback = callback;
		this.requestId = requestId;
		this.lat = lat;
		this.lng = lng;
		this.term = term;
		this.radius = radius;
        Log.d(getClass().getName(), "task=" + toString());
	}
	
	public String toString() {
		return this.term + " {" + this.lat + ", " + this.lng + "} " + this.radius;
	}
}
