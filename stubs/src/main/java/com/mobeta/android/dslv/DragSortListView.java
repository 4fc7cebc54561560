package com.mobeta.android.dslv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * Stand-in for the drag-sort list library's list view: a ListView whose touches go first to its
 * controller (a), which calls the drop and remove listeners.
 */
public class DragSortListView extends ListView {

	k dropListener;
	p removeListener;
	boolean dragEnabled = false;
	private OnTouchListener controller;

	public DragSortListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDropListener(k listener) {
		dropListener = listener;
	}

	public void setRemoveListener(p listener) {
		removeListener = listener;
	}

	public void setFloatViewManager(a manager) {
	}

	public void setDragEnabled(boolean enabled) {
		dragEnabled = enabled;
	}

	/** The controller sees each touch before the rows do, as it must catch taps on row controls. */
	@Override
	public void setOnTouchListener(OnTouchListener listener) {
		controller = listener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (controller != null && controller.onTouch(this, event)) {
			return true;
		}
		return super.dispatchTouchEvent(event);
	}
}
