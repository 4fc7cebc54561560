package com.mobeta.android.dslv;

/**
 * Stand-in for the drag-sort list's remove listener: a(which) when a row is removed.
 */
public interface p {

	void a(int which);
}
