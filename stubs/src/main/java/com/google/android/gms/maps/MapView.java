package com.google.android.gms.maps;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the maps library's map, which is a renderer: it draws no map, only keeps its
 * markers and shows the info window of the marker it is asked to show.
 */
public class MapView extends FrameLayout {

	private final List<com.google.android.gms.maps.model.d> markers = new ArrayList<com.google.android.gms.maps.model.d>();
	private d infoWindowAdapter;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setInfoWindowAdapter(d adapter) {
		infoWindowAdapter = adapter;
	}

	public com.google.android.gms.maps.model.d addMarker(double latitude, double longitude, String title, String snippet) {
		com.google.android.gms.maps.model.d marker = new com.google.android.gms.maps.model.d(latitude, longitude, title, snippet);
		markers.add(marker);
		return marker;
	}

	/** Removes every marker and the info window. */
	public void clear() {
		markers.clear();
		removeAllViews();
	}

	/** Shows the marker's info window, from the adapter's a(marker), else its b(marker). */
	public void showInfoWindow(com.google.android.gms.maps.model.d marker) {
		removeAllViews();
		if (infoWindowAdapter == null || !markers.contains(marker)) {
			return;
		}
		View window = infoWindowAdapter.a(marker);
		if (window == null) {
			window = infoWindowAdapter.b(marker);
		}
		if (window != null) {
			addView(window);
		}
	}
}
