/*
 * Parser subclass whose parseJson always throws UnsupportedOperationException, so any response
 * routed to it fails.
 */
package com.wellalix.yood.parse;

import com.wellalix.yood.search.SearchCallback;

import java.util.UUID;

import org.json.JSONObject;

class FoursquareParser extends ResponseParser {

	FoursquareParser() {
	}

	@Override
	protected void parseJson(SearchCallback callback, UUID uuid, JSONObject json) {
		throw new UnsupportedOperationException();
	}
}
