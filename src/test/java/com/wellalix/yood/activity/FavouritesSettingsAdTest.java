/*
 * Covers favourites, settings and the full-screen ad, each from the app's launch. Before each
 * test, the singletons are reset, the four test places are served and MainActivity is started;
 * after each test, the proxy is stopped. openPizza taps row 3, builds MapActivity from the intent
 * that tap started, and waits until the map view has child views, which appear once results are
 * shown. The favourite is set on the map, then read back through FavouriteActivity after a reset.
 * The sort and radius set in SettingsActivity are checked through the next search. The ad test
 * counts resumes from a zeroed static counter.
 */
package com.wellalix.yood.activity;

import static com.wellalix.yood.activity.SearchJobTest.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.flurry.android.FlurryAds;
import com.wellalix.yood.FavoritesManager;
import com.wellalix.yood.R;
import com.wellalix.yood.TestApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import searchproxy.SearchProxy;

/** Favourites, settings and the full-screen ad, each from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class FavouritesSettingsAdTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private SearchProxy proxy;
	private MainActivity main;

	@Before
	public void setUp() throws Exception {
		TestApp.reset();
		proxy = TestApp.serve(folder.getRoot());
		main = TestApp.launch().visible().get();
	}

	@After
	public void tearDown() {
		proxy.stop();
	}

	private MapActivity openPizza() throws Exception {
		ListView list = main.getListView();
		// Row 3 is the category whose search returns the served pizza places, as SearchJobTest
		// also shows.
		list.performItemClick(list.getChildAt(3), 3, list.getItemIdAtPosition(3));
		MapActivity map = Robolectric.buildActivity(MapActivity.class, TestApp.next(main)).setup().visible().get();
		ViewGroup mapView = (ViewGroup) map.findViewById(R.id.map);
		// Search results arrive from background work posted to the main looper, so waitFor idles
		// that looper until the map view has children.
		TestApp.waitFor(() -> mapView.getChildCount() > 0);
		return map;
	}

	@Test
	public void favouriteAddedOnTheMapIsListedOpenedAndRemoved() throws Exception {
		MapActivity map = openPizza();
		CheckBox favourite = (CheckBox) map.findViewById(R.id.favouriteCheckBox);
		// Near Pizza, the nearest place, is shown first and is not yet a favourite.
		assertFalse(favourite.isChecked());
		favourite.performClick();
		assertTrue(favourite.isChecked());

		// The reset makes FavouriteActivity read the favourite back from storage rather than from
		// the manager already in memory.
		TestApp.reset();
		main.findViewById(R.id.buttonFavourite).performClick();
		FavouriteActivity favourites = Robolectric.buildActivity(FavouriteActivity.class, TestApp.next(main)).setup()
				.visible().get();
		ListView list = (ListView) favourites.findViewById(R.id.favoriteListView);
		assertEquals(1, list.getCount());
		View row = list.getChildAt(0);
		assertEquals("NEAR PIZZA", ((TextView) row.findViewById(R.id.text)).getText().toString());
		// The row shows its text upper-cased and has no drag handle.
		assertEquals(View.GONE, row.findViewById(R.id.drag_handle).getVisibility());

		list.performItemClick(row, 0, 0);
		// The favourites list starts MapActivity with a single place, so both the action bar title
		// and the info window title come from that place.
		MapActivity place = Robolectric.buildActivity(MapActivity.class, TestApp.next(favourites)).setup().get();
		assertEquals("Near Pizza", title(place, R.id.action_bar_title));
		assertEquals("Near Pizza", title(place, R.id.title));
		favourite = (CheckBox) place.findViewById(R.id.favouriteCheckBox);
		// The box starts checked because the place is already a favourite, and unchecking it
		// removes the only one.
		assertTrue(favourite.isChecked());
		favourite.performClick();
		assertFalse(favourite.isChecked());
		assertTrue(FavoritesManager.getInstance(place).getFavorites().isEmpty());
	}

	@Test
	public void sortOrderAndRadiusSetOnSettingsShapeTheNextResults() throws Exception {
		main.findViewById(R.id.buttonSettings).performClick();
		SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class, TestApp.next(main)).setup()
				.visible().get();
		// The defaults are sort by distance and a radius progress of 100, which is the one mile of
		// SearchJobTest.
		assertEquals("1.00", ((TextView) settings.findViewById(R.id.version_label)).getText().toString());
		assertTrue(((RadioButton) settings.findViewById(R.id.radioSortByDistance)).isChecked());
		SeekBar radius = (SeekBar) settings.findViewById(R.id.seekBarSearchRadius);
		assertEquals(100, radius.getProgress());

		settings.findViewById(R.id.radioSortByRating).performClick();
		assertFalse(((RadioButton) settings.findViewById(R.id.radioSortByDistance)).isChecked());
		long time = SystemClock.uptimeMillis();
		float x = radius.getWidth() * 0.6f;
		float y = radius.getHeight() / 2f;
		radius.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
		radius.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
		// A touch at 60% of the bar's width sets progress 200, the five-mile setting named below.
		assertEquals(200, radius.getProgress());
		View five = settings.findViewById(R.id.textFiveMiles);
		// The one-mile and ten-mile labels share one animation, while the chosen five-mile label
		// has another.
		assertSame(settings.findViewById(R.id.textOneMile).getAnimation(), settings.findViewById(R.id.text10Miles).getAnimation());
		assertNotSame(five.getAnimation(), settings.findViewById(R.id.textOneMile).getAnimation());
		settings.onBackPressed();

		// By rating, and Far Pizza, 3 km away, lies within five miles.
		MapActivity map = openPizza();
		// Sorted by rating, Far Pizza (5) comes before Slice House (4.5) and Near Pizza (3).
		assertEquals("Far Pizza", title(map, R.id.title));
	}

	@Test
	public void fullScreenAdShowsOnTheSeventhResume() {
		// The counter is static and the class stays loaded between tests, so it is zeroed here.
		FlurryAdHelper.adCounter = 0;
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		// setup's resume plus five pause-resume cycles make six resumes, and the ad is ready.
		for (int resumes = 1; resumes < 6; resumes++) {
			controller.pause().resume();
		}
		assertTrue(FlurryAds.isAdReady("Yood FullScreen"));
		// After the seventh resume, isAdReady reports false, as the ad has been shown.
		controller.pause().resume();
		assertFalse(FlurryAds.isAdReady("Yood FullScreen"));
	}
}
