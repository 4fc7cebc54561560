package searchproxy;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the app maker's search proxy (https://search-proxy.example/search), which can't be
 * had: an HTTP server on loopback that answers
 * GET /search?ll=LAT%2CLNG&amp;term=T&amp;radius=METERS&amp;provider=yelp with {"data":[...]} in
 * the shape YelpParser reads. The places come from a JSON file given at its start, an array of
 * {"yelp_id", "name", "category", "phone", "rating", "latitude", "longitude", "address": [lines]};
 * those whose name or category holds the term (any case) and that lie within radius metres of ll
 * are answered, each with its distance in metres from ll. A request it can't answer gets a 4xx.
 *
 * Run alone: SearchProxy PLACES_FILE [PORT], then start the app with -Dyood.search.url=URL, the
 * URL it prints.
 */
public class SearchProxy {

	private static final double EARTH_RADIUS_METRES = 6371000;

	private final JSONArray places;
	private final HttpServer server;

	public SearchProxy(File placesFile, int port) throws IOException, JSONException {
		places = new JSONArray(new String(Files.readAllBytes(placesFile.toPath()), StandardCharsets.UTF_8));
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/search", this::handle);
		server.start();
	}

	/** The value for the system property yood.search.url. */
	public String url() {
		return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort()
				+ "/search";
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		int status = 200;
		String body;
		if (!"GET".equals(exchange.getRequestMethod())) {
			status = 405;
			body = "{\"error\":\"GET only\"}";
		} else {
			try {
				body = search(query(exchange.getRequestURI().getRawQuery())).toString();
			} catch (IllegalArgumentException | JSONException e) {
				status = 400;
				body = "{\"error\":" + JSONObject.quote(String.valueOf(e.getMessage())) + "}";
			}
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}

	private static Map<String, String> query(String rawQuery) {
		Map<String, String> result = new HashMap<String, String>();
		if (rawQuery != null) {
			for (String pair : rawQuery.split("&")) {
				int equals = pair.indexOf('=');
				if (equals > 0) {
					result.put(pair.substring(0, equals),
							URLDecoder.decode(pair.substring(equals + 1), StandardCharsets.UTF_8));
				}
			}
		}
		return result;
	}

	private static String required(Map<String, String> query, String name) {
		String value = query.get(name);
		if (value == null || value.trim().isEmpty()) {
			throw new IllegalArgumentException("missing " + name);
		}
		return value.trim();
	}

	private JSONObject search(Map<String, String> query) throws JSONException {
		if (!"yelp".equals(required(query, "provider"))) {
			throw new IllegalArgumentException("unknown provider");
		}
		String[] ll = required(query, "ll").split(",");
		if (ll.length != 2) {
			throw new IllegalArgumentException("ll must be LAT,LNG");
		}
		double lat = Double.parseDouble(ll[0]);
		double lng = Double.parseDouble(ll[1]);
		String term = required(query, "term").toLowerCase(Locale.ROOT);
		double radius = Double.parseDouble(required(query, "radius"));
		if (radius <= 0 || Math.abs(lat) > 90 || Math.abs(lng) > 180) {
			throw new IllegalArgumentException("radius or ll out of range");
		}

		JSONArray data = new JSONArray();
		for (int i = 0; i < places.length(); i++) {
			JSONObject place = places.getJSONObject(i);
			String text = (place.optString("name") + "\n" + place.optString("category")).toLowerCase(Locale.ROOT);
			double distance = distance(lat, lng, place.getDouble("latitude"), place.getDouble("longitude"));
			if (text.contains(term) && distance <= radius) {
				JSONObject coordinate = new JSONObject().put("latitude", place.getDouble("latitude"))
						.put("longitude", place.getDouble("longitude"));
				JSONObject location = new JSONObject().put("coordinate", coordinate)
						.put("display_address", place.optJSONArray("address"));
				data.put(new JSONObject().put("yelp_id", place.getString("yelp_id"))
						.put("name", place.getString("name")).put("phone", place.optString("phone"))
						.put("rating", place.getDouble("rating")).put("distance", distance)
						.put("location", location));
			}
		}
		return new JSONObject().put("data", data);
	}

	/** Great-circle distance in metres (haversine). */
	static double distance(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1);
		double dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 2 * EARTH_RADIUS_METRES * Math.asin(Math.sqrt(a));
	}

	public static void main(String[] args) throws Exception {
		SearchProxy proxy = new SearchProxy(new File(args[0]), args.length > 1 ? Integer.parseInt(args[1]) : 8080);
		System.out.println(proxy.url());
	}
}
