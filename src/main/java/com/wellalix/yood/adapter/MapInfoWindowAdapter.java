/*
 * Produces a popup view from a marker argument: a() returns null, and b() returns one view
 * inflated from map_popup, refilled on each call with marker.a() as the title and marker.b() as
 * the snippet.
 */
package com.wellalix.yood.adapter;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.wellalix.yood.R;

public class MapInfoWindowAdapter implements com.google.android.gms.maps.d {

	private View popupView = null;

	private LayoutInflater inflater = null;

	public MapInfoWindowAdapter(LayoutInflater inflater) {
		this.inflater = inflater;
	}

	@Override
	public View a(com.google.android.gms.maps.model.d marker) {
		return null;
	}

	@Override
	@SuppressLint("InflateParams")
	public View b(com.google.android.gms.maps.model.d marker) {
		// Inflated only once and reused, so each call returns the same View holding the latest
		// marker's text.
		if (popupView == null) {
			popupView = inflater.inflate(R.layout.map_popup, null);
		}

		TextView tv = (TextView) popupView.findViewById(R.id.title);
		tv.setText(marker.a());
		tv = (TextView) popupView.findViewById(R.id.snippet);
		tv.setText(marker.b());
		return popupView;
	}
}
