package com.google.android.gms.common;

import android.os.Bundle;

/**
 * Stand-in for Play services' connection callbacks: a(Bundle) on connect, w_() on disconnect.
 */
public interface c {

	void a(Bundle bundle);

	void w_();
}
