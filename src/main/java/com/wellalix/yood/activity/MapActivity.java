package com.wellalix.yood.activity;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.maps.MapView;
import com.wellalix.yood.FavoritesManager;
import com.wellalix.yood.Place;
import com.wellalix.yood.PlaceList;
import com.wellalix.yood.R;
import com.wellalix.yood.SearchCallback;
import com.wellalix.yood.SearchManager;
import com.wellalix.yood.adapter.MapInfoWindowAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the places found for a category, or one favourite place, as markers on the map. One place
 * at a time shows its info window; a fling moves to the next or the previous one.
 */
public class MapActivity extends ActionBarActivity implements SearchCallback {

	public static final String EXTRA_CATEGORY = "com.wellalix.yood.EXTRA_CATEGORY";
	public static final String EXTRA_PLACE = "com.wellalix.yood.EXTRA_PLACE";

	/** Searched category, or null when a single place is shown */
	private String category = null;

	private MapView map;

	private CheckBox favouriteCheckBox;

	private GestureDetector gestureDetector;

	/** Places shown, in the order of their markers */
	private PlaceList places = new PlaceList();

	private List<com.google.android.gms.maps.model.d> markers = new ArrayList<com.google.android.gms.maps.model.d>();

	/** Position of the place whose info window is shown */
	private int current = 0;

	/**
	 * Shows the next place; the last one stays.
	 */
	final View.OnClickListener swipeLeftListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (current + 1 < markers.size()) {
				current++;
				showCurrentPlace();
			}
		}
	};

	/**
	 * Shows the previous place; the first one stays.
	 */
	final View.OnClickListener swipeRightListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (current > 0) {
				current--;
				showCurrentPlace();
			}
		}
	};

	/**
	 * Adds the shown place to the favourites, or removes it when it is one.
	 */
	private View.OnClickListener favouriteListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (current < places.size()) {
				Place place = (Place) places.get(current);
				FavoritesManager favorites = FavoritesManager.getInstance(MapActivity.this);
				if (favorites.contains(place)) {
					favorites.remove(place);
				} else {
					favorites.add(place);
				}
			}
			updateFavourite();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_activity);

		category = getIntent().getStringExtra(EXTRA_CATEGORY);
		Place place = (Place) getIntent().getSerializableExtra(EXTRA_PLACE);
		setTitle(category != null ? category : place.category);
		getSupportActionBar().setBackgroundDrawable(getBaseContext().getResources().getDrawable(
				R.color.yood_setting_header));
		// Show only the custom view
		getSupportActionBar().setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
		getSupportActionBar().setCustomView(R.layout.yood_action_bar);
		TextView action_title = (TextView) findViewById(R.id.action_bar_title);
		action_title.setText(getTitle());

		map = (MapView) findViewById(R.id.map);
		map.setInfoWindowAdapter(new MapInfoWindowAdapter(getLayoutInflater()));
		gestureDetector = new GestureDetector(this, new MapFlingListener(this));
		map.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Taking every touch lets the detector see the whole gesture.
				gestureDetector.onTouchEvent(event);
				return true;
			}
		});
		favouriteCheckBox = (CheckBox) findViewById(R.id.favouriteCheckBox);
		favouriteCheckBox.setOnClickListener(favouriteListener);

		if (category != null) {
			SearchManager.getInstance(this).addListener(this);
			showResults();
		} else {
			PlaceList single = new PlaceList();
			single.add(place);
			showPlaces(single);
		}
	}

	@Override
	protected void onDestroy() {
		if (category != null) {
			SearchManager.getInstance(this).removeListener(this);
		}
		super.onDestroy();
	}

	/** Flurry */
	@Override
	public void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.no_transition, R.anim.leave_to_bottom);
	}

	/**
	 * Called from the search's background thread, so the results are shown on the UI thread.
	 */
	@Override
	public void onSearchUpdated() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showResults();
			}
		});
	}

	private void showResults() {
		PlaceList results = SearchManager.getInstance(this).getResults(category);
		if (results != null) {
			showPlaces(results);
		}
	}

	/**
	 * Puts a marker for each place on the map and shows the first one.
	 */
	private void showPlaces(PlaceList list) {
		// A copy, as SearchManager sorts its list again whenever it is asked for it.
		places = new PlaceList();
		places.addAll(list);
		map.clear();
		markers.clear();
		for (Object item : places) {
			Place place = (Place) item;
			// YelpParser keeps the business name in category.
			markers.add(map.addMarker(place.latitude, place.longitude, place.category, place.address));
		}
		current = 0;
		showCurrentPlace();
	}

	private void showCurrentPlace() {
		if (current < markers.size()) {
			map.showInfoWindow(markers.get(current));
		}
		updateFavourite();
	}

	private void updateFavourite() {
		boolean shown = current < places.size();
		favouriteCheckBox.setEnabled(shown);
		favouriteCheckBox.setChecked(shown && FavoritesManager.getInstance(this).contains((Place) places.get(current)));
	}
}
