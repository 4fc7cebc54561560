/*
 * Maps a provider name, compared case-insensitively, to a new ResponseParser; any other name
 * throws IllegalArgumentException, and a null name throws NullPointerException.
 */
package com.wellalix.yood.parse;

public class ParserFactory {

	public static ResponseParser createParser(String name) {
		ResponseParser parser;
		if (name.compareToIgnoreCase("yelp") == 0) {
			parser = new YelpParser();
		} else if (name.compareToIgnoreCase("foursquare") == 0) {
			parser = new FoursquareParser();
		} else {
			throw new IllegalArgumentException();
		}
		return parser;
	}
}
