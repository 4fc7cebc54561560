/*
 * Checks three rules that stored data rests on, each under Robolectric with the app's real
 * storage. The first test checks how PlaceList orders places for each SortOrder. The second checks
 * that SearchSettings keeps the sort order as an int code in shared preferences. The third checks
 * that FavoritesManager holds one favourite per name and reads its favourites back. Each test
 * first calls TestApp.reset, and a later reset makes the next getInstance build a fresh singleton,
 * as after a restart.
 */
package com.wellalix.yood;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The rules that results' order, the stored settings and the favourites rest on. */
@RunWith(RobolectricTestRunner.class)
public class KeptDataRulesTest {

	private Context context;

	@Before
	public void setUp() throws Exception {
		// Clears the singletons so none of them keeps a Context or data from an earlier test.
		TestApp.reset();
		context = RuntimeEnvironment.getApplication();
	}

	/**
	 * Sets only name, rating, distance and category, which gets the upper-cased name; every other
	 * field keeps its default.
	 */
	private static Place place(String name, double rating, double distance) {
		Place place = new Place();
		place.name = name;
		place.category = name.toUpperCase();
		place.rating = rating;
		place.distance = distance;
		return place;
	}

	private static String names(PlaceList list) {
		StringBuilder names = new StringBuilder();
		for (Object place : list) {
			names.append(((Place) place).name);
		}
		return names.toString();
	}

	@Test
	public void placesSortByDistanceOrByRatingThenDistance() {
		PlaceList list = new PlaceList();
		// Nearest orders by distance: c 300, a 900, b 1200, d 2000 gives "cabd". Best orders by
		// rating and breaks ties by distance: d 5, then c before b (both 4.5, but 300 is nearer
		// than 1200), then a 3 gives "dcba".
		list.addAll(Arrays.asList(place("a", 3, 900), place("b", 4.5, 1200), place("c", 4.5, 300), place("d", 5, 2000)));
		list.sort(SortOrder.Nearest);
		assertEquals("cabd", names(list));
		list.sort(SortOrder.Best);
		assertEquals("dcba", names(list));
	}

	@Test
	public void sortOrderIsStoredAsItsCodeAndUnknownCodesReadAsNearest() {
		SearchSettings settings = SearchSettings.getInstance(context);
		settings.setSortOrder(SortOrder.Best);
		// Best is stored as code 1 under "SORT" in "SETTINGS_PREF"; the -1 default would show up
		// if the key were missing.
		assertEquals(1, context.getSharedPreferences("SETTINGS_PREF", Context.MODE_PRIVATE).getInt("SORT", -1));
		assertEquals(SortOrder.Best, settings.getSortOrder());
		// The same settings instance is asked again after the stored code changes to 7, so the
		// test expects the stored code to be read on each call and any unknown code to read as
		// Nearest.
		context.getSharedPreferences("SETTINGS_PREF", Context.MODE_PRIVATE).edit().putInt("SORT", 7).commit();
		assertEquals(SortOrder.Nearest, settings.getSortOrder());
	}

	@Test
	public void favouritesAreOnePerNameRemovedByNameAndReadBackAfterARestart() throws Exception {
		FavoritesManager favorites = FavoritesManager.getInstance(context);
		favorites.add(place("a", 3, 900));
		// A second "a" with other values is not added: the count stays at 2, and the kept rating
		// of 3 shows the first one stays.
		favorites.add(place("a", 5, 100));
		favorites.add(place("b", 4, 200));
		assertEquals(2, favorites.getFavorites().size());
		// Removal matches by name alone, since this "b" has a rating and distance of 0.
		favorites.remove(place("b", 0, 0));

		// After the reset, getInstance builds a new manager, which must read the favourites back
		// from storage.
		TestApp.reset();
		PlaceList kept = FavoritesManager.getInstance(context).getFavorites();
		assertEquals("a", names(kept));
		assertEquals(3, ((Place) kept.get(0)).rating, 0);
		assertTrue(FavoritesManager.getInstance(context).contains(place("a", 0, 0)));
		assertFalse(FavoritesManager.getInstance(context).contains(place("b", 0, 0)));
	}
}
