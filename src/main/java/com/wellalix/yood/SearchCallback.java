/*
 * A no-argument listener that SearchManager calls when a search it still tracks reports its start.
 */
package com.wellalix.yood;

public interface SearchCallback {
	void onSearchUpdated();
}
