package com.google.android.gms.maps;

import android.view.View;

/**
 * Stand-in for the maps library's info-window adapter: a(marker) gives the whole window, or null
 * to use b(marker), the window's contents.
 */
public interface d {

	View a(com.google.android.gms.maps.model.d marker);

	View b(com.google.android.gms.maps.model.d marker);
}
