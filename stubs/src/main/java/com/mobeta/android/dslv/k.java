package com.mobeta.android.dslv;

/**
 * Stand-in for the drag-sort list's drop listener: a_(from, to) when a dragged row is dropped.
 */
public interface k {

	void a_(int from, int to);
}
