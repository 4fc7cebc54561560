/*
 * Converts a response whose "data" array holds business objects into Place records. The entry
 * count goes to onSearchProgress first, each parsed Place goes to onSearchResults, and
 * onSearchStarted is called after the loop. A malformed entry is printed and skipped, while a
 * missing "data" array throws JSONException to the caller.
 */
package com.wellalix.yood.parse;

import com.wellalix.yood.Place;
import com.wellalix.yood.json.JsonHelper;
import com.wellalix.yood.search.SearchCallback;

import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class YelpParser extends ResponseParser {

	YelpParser() {
	}

	@Override
	protected void parseJson(SearchCallback callback, UUID uuid, JSONObject jsonObject) throws JSONException {
		JSONArray results = jsonObject.getJSONArray("data");
		int length = results.length();
		callback.onSearchProgress(uuid, length);
		for (int i = 0; i < length; ++i) {
			try {
				JSONObject j = results.getJSONObject(i);
				Place p = new Place();

				// Missing or unreadable fields keep the new Place's initial value; the "yelp_id"
				// value goes into name and the "name" value into category.
				p.name = JsonHelper.optString(j, "yelp_id", p.name);
				p.category = JsonHelper.optString(j, "name", p.category);
				p.phone = JsonHelper.optString(j, "phone", p.phone);
				p.rating = JsonHelper.optDouble(j, "rating", p.rating);
				p.distance = JsonHelper.optDouble(j, "distance", p.distance);

				if (j.has("location")) {
					JSONObject location = j.getJSONObject("location");

					if (location.has("coordinate")) {
						JSONObject coordinate = location.getJSONObject("coordinate");
						p.latitude = JsonHelper.optDouble(coordinate, "latitude", p.latitude);
						p.longitude = JsonHelper.optDouble(coordinate, "longitude", p.longitude);
					}

					JSONArray addresses = null;
					// "display_address" is preferred over "address" when both exist.
					if (location.has("display_address")) {
						addresses = location.getJSONArray("display_address");
					} else if (location.has("address")) {
						addresses = location.getJSONArray("address");
					}

					if (addresses != null) {
						int addressCount = addresses.length();
						// Each trimmed line is joined with ", "; for example [" 1 Main St ",
						// "Springfield"] builds "1 Main St, Springfield, ", and the trim plus
						// comma cut below give "1 Main St, Springfield".
						p.address = "";
						for (int addressIndex = 0; addressIndex < addressCount; ++addressIndex) {
							String address = addresses.getString(addressIndex);
							if (address != null) {
								address = address.trim();
								p.address += (address + ", ");
							}
						}

						p.address = p.address.trim();
						if (p.address.endsWith(",")) {
							p.address = p.address.substring(0, p.address.length() - 1);
						}
					}
				}

				// The region center is read only when a coordinate is still NaN after the location
				// block, and then it overwrites both.
				if (Double.isNaN(p.latitude) || Double.isNaN(p.longitude)) {
					if (j.has("region")) {
						JSONObject region_center = j.getJSONObject("region");
						if (region_center.has("center")) {
							region_center = region_center.getJSONObject("center");
							p.latitude = JsonHelper.optDouble(region_center, "latitude", p.latitude);
							p.longitude = JsonHelper.optDouble(region_center, "longitude", p.longitude);
						}
					}
				}

				callback.onSearchResults(uuid, p);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		callback.onSearchStarted(uuid);
	}
}
