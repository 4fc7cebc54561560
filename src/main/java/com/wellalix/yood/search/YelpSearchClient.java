/*
 * Runs one search request over HTTP and feeds the response to a SearchCallback. buildUrl assembles
 * the query from location, term, radius and provider. executeSearch issues a GET, passes a 200
 * response to the parser chosen for the provider and throws HttpStatusException for any other
 * code. The public search entry always uses the "yelp" provider. Each call makes its own
 * HttpClient and shuts it down afterwards, so searches share no connection state.
 */
package com.wellalix.yood.search;

import android.util.Log;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.UUID;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;

import com.wellalix.yood.parse.ParserFactory;

class YelpSearchClient {
	
	/**
	 * For example, lat 40.5, lng -73.9, term "thai food" and radius 1000 give the query
	 * "?ll=40.5%2C-73.9&term=thai+food&radius=1000&provider=yelp".
	 */
	private static String buildUrl(double lat, double lng, String term, int radius, String provider) {
		
		try {
            // URLEncoder turns spaces into "+" and escapes reserved characters such as "&" so the
            // term can't break the query.
            term = URLEncoder.encode(term, "utf-8");
        } catch (Exception e) {
            // fall back to escaping spaces only
            term = term.replace(" ", "%20");
        }
		
        // Coordinates are joined by an encoded comma (%2C); radius is passed as given. The system
        // property yood.search.url points the client at another server.
        return System.getProperty("yood.search.url", "https://search-proxy.example/search") + "?ll=" + lat + "%2C" + lng + "&term=" + term + "&radius=" + radius
                + "&provider=" + provider;
	}
	
	/**
	 * Blocks for the whole request and parse, so callers run it off the UI thread, as
	 * YelpSearchTask does.
	 */
	public static void search(SearchCallback callback, UUID requestId, double lat, double lng, String term, int radius) throws IOException, JSONException {
        executeSearch(callback, requestId, lat, lng, term, radius, "yelp");
	}

    private static void executeSearch(SearchCallback callback, UUID requestId, double lat, double lng, String term, int radius, String provider) throws IOException, JSONException {
        final String searchUrl = buildUrl(lat, lng, term, radius, provider);

        Log.d(YelpSearchClient.class.getName(), "url=" + searchUrl);

        HttpClient client = new DefaultHttpClient();
        HttpGet get = new HttpGet(searchUrl);
        try {
            // Connection failures throw IOException here; the finally block still runs.
            HttpResponse res = client.execute(get);

            StatusLine status = res.getStatusLine();
            int statusCode = status.getStatusCode();

            Log.d(YelpSearchClient.class.getName(), "statusCode=" + statusCode);

            switch (statusCode) {
                case HttpStatus.SC_OK:
                    // The body is read here, before the finally block shuts the connection manager
                    // down; the parser receives the callback and request id.
                    ParserFactory.createParser(provider).parseEntity(callback, requestId, res.getEntity());
                    break;
                default:
                    // Any code other than 200, including other 2xx codes, reaches the caller as
                    // this IOException.
                    throw new HttpStatusException(status);
            }
        } finally {
            // Releases the connection, also when the response was not read.
            client.getConnectionManager().shutdown();
        }
    }

}
