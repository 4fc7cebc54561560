/*
 * Runs one search from start to end: TestApp serves four places around the device and launches the
 * app, then a tap on row 3 starts MapActivity with that category. Once background work posts the
 * results and the map view gets children, the info window shows the nearest place. Flings then
 * step through the markers. title and fling are package-level so that FavouritesSettingsAdTest can
 * use them too.
 */
package com.wellalix.yood.activity;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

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

import searchproxy.SearchProxy;

/** A tap on a category searches around the device and shows the places on MapActivity. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private SearchProxy proxy;

	@Before
	public void setUp() throws Exception {
		TestApp.reset();
		proxy = TestApp.serve(folder.getRoot());
	}

	@After
	public void tearDown() {
		proxy.stop();
	}

	@Test
	public void categoryTapShowsTheNearestPlacesOnTheMap() throws Exception {
		MainActivity main = TestApp.launch().visible().get();
		ListView list = main.getListView();
		list.performItemClick(list.getChildAt(3), 3, list.getItemIdAtPosition(3));
		MapActivity map = Robolectric.buildActivity(MapActivity.class, TestApp.next(main)).setup().visible().get();
		// The category's name travels in the intent as EXTRA_CATEGORY and becomes the action bar
		// title.
		assertEquals(main.getString(R.string.default_type_3), map.getIntent().getStringExtra(MapActivity.EXTRA_CATEGORY));
		assertEquals(main.getString(R.string.default_type_3), title(map, R.id.action_bar_title));

		ViewGroup mapView = (ViewGroup) map.findViewById(R.id.map);
		TestApp.waitFor(() -> mapView.getChildCount() > 0);
		// Near Pizza, at 200 m, is the nearest pizza place; Sushi Bar, at 100 m, is in another
		// category. Its snippet joins the two address lines with ", ".
		assertEquals("Near Pizza", title(map, R.id.title));
		assertEquals("1 Main St, Near Pizza Town", title(map, R.id.snippet));

		// A leftward fling moves to the next marker.
		fling(mapView, -50);
		assertEquals("Slice House", title(map, R.id.title));
		// Far Pizza lies beyond the mile of the default radius.
		fling(mapView, -50);
		// Only two places lie within the radius, so a fling past the last one leaves it shown.
		assertEquals("Slice House", title(map, R.id.title));
		// A rightward fling goes back one place.
		fling(mapView, 50);
		assertEquals("Near Pizza", title(map, R.id.title));
	}

	static String title(MapActivity map, int id) {
		return ((TextView) map.findViewById(id)).getText().toString();
	}

	/** A quick swipe over the view, step pixels each 10 ms: leftward when step is negative. */
	static void fling(View view, int step) {
		long time = SystemClock.uptimeMillis();
		float y = view.getHeight() / 2f;
		for (int i = 0; i < 4; i++) {
			// Four events 10 ms apart: down, two moves, up. With step -50, x runs 175, 125, 75,
			// 25, so the swipe covers 150 px in 30 ms.
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 3 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			view.dispatchTouchEvent(MotionEvent.obtain(time, time + 10 * i, action, 175 + step * i, y, 0));
		}
	}
}
