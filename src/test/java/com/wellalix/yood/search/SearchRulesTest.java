/*
 * Checks the rules the place search rests on, below the UI. Each test gets a fresh instance, so
 * started and places begin at zero. parse feeds JSON through the parser that ParserFactory picks,
 * into a callback that counts starts and collects each place and ignores progress. The remaining
 * tests cover an unknown provider name, an HTTP answer other than 200 from the served proxy, and a
 * search that SearchManager starts with no device location.
 */
package com.wellalix.yood.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.wellalix.yood.Place;
import com.wellalix.yood.SearchManager;
import com.wellalix.yood.TestApp;
import com.wellalix.yood.parse.ParserFactory;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.json.JSONException;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import searchproxy.SearchProxy;

/** The rules the place search rests on: parsing, the answer's status and the search's start. */
@RunWith(RobolectricTestRunner.class)
public class SearchRulesTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final List<Place> places = new ArrayList<Place>();
	private int started = 0;

	private final SearchCallback callback = new SearchCallback() {
		public void onSearchStarted(UUID requestId) {
			started++;
		}

		public void onSearchProgress(UUID requestId, int progress) {
		}

		public void onSearchResults(UUID requestId, Place place) {
			places.add(place);
		}
	};

	private void parse(String json) throws Exception {
		// The parser is picked by provider name, and each parse gets a random request id.
		ParserFactory.createParser("Yelp").parseStream(callback, UUID.randomUUID(),
				new ByteArrayInputStream(json.getBytes(StandardCharsets.UTF_8)));
	}

	@Test
	public void yelpParserJoinsAddressesUsesRegionCentresAndSkipsBrokenEntries() throws Exception {
		// Entry b has a string where an object belongs and is skipped. Entry c has no
		// display_address, so its address comes from "address" and its coordinates from the
		// region's centre.
		parse("{\"data\":[{\"yelp_id\":\"a\",\"name\":\"A\",\"location\":{\"coordinate\":{\"latitude\":1,"
				+ "\"longitude\":2},\"display_address\":[\" 1 Main St \",\"Town \"]}},"
				+ "{\"yelp_id\":\"b\",\"location\":\"broken\"},"
				+ "{\"yelp_id\":\"c\",\"location\":{\"address\":[\"2 High St\"]},"
				+ "\"region\":{\"center\":{\"latitude\":3,\"longitude\":4}}}]}");
		assertEquals(2, places.size());
		// The display_address lines are trimmed and joined with ", ": " 1 Main St " and "Town "
		// give "1 Main St, Town".
		assertEquals("1 Main St, Town", places.get(0).address);
		assertEquals(1, places.get(0).latitude, 0);
		assertEquals("2 High St", places.get(1).address);
		assertEquals(3, places.get(1).latitude, 0);
		assertEquals(4, places.get(1).longitude, 0);
		// The start is reported once for the whole stream, not once for each place.
		assertEquals(1, started);
	}

	@Test
	public void answerWithoutDataArrayDeliversNothing() throws Exception {
		try {
			// Without a "data" array the parser throws a JSONException, and the test expects no
			// start and no place to have been reported before it does.
			parse("{\"businesses\":[]}");
			fail();
		} catch (JSONException expected) {
		}
		assertEquals(0, places.size());
		assertEquals(0, started);
	}

	@Test(expected = IllegalArgumentException.class)
	public void unknownProviderThrows() {
		// Any provider name that the factory does not know throws.
		ParserFactory.createParser("maps");
	}

	@Test
	public void answerOtherThan200EndsInHttpStatusException() throws Exception {
		SearchProxy proxy = TestApp.serve(folder.getRoot());
		try {
			// The served proxy answers this search with status 400, and the client raises it as an
			// HttpStatusException that carries the status line, with no start reported.
			YelpSearchClient.search(callback, UUID.randomUUID(), 40, -75, "pizza", 0);
			fail();
		} catch (HttpStatusException e) {
			assertEquals(400, e.statusLine.getStatusCode());
		} finally {
			proxy.stop();
		}
		assertEquals(0, started);
	}

	@Test
	public void searchWithoutLocationStartsNothing() throws Exception {
		// No TestApp.serve call is made here, so this test sets no last known location; the search
		// then starts nothing, and there are no results for "pizza".
		TestApp.reset();
		SearchManager manager = SearchManager.getInstance(RuntimeEnvironment.getApplication());
		manager.connect();
		manager.search("pizza");
		assertNull(manager.getResults("pizza"));
	}
}
