package com.mobeta.android.dslv;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

/**
 * Stand-in for the drag-sort list library's controller. A touch that starts on a row's visible
 * drag handle and ends over another row drops it there; a tap on a row's visible click-remove view
 * removes that row. Each works only while its switch is on.
 */
public class a implements View.OnTouchListener {

	private static final int ON_DRAG = 1;
	private static final int CLICK_REMOVE = 0;

	private final DragSortListView list;
	private int dragHandleId;
	private int clickRemoveId;
	private int dragInitMode = ON_DRAG;
	private int removeMode = CLICK_REMOVE;
	private boolean removeEnabled = false;
	private boolean sortEnabled = true;

	private int dragFrom = -1;
	private int removeAt = -1;

	public a(DragSortListView list) {
		this.list = list;
	}

	/** Id of the drag handle view in each row. */
	public void c(int id) {
		dragHandleId = id;
	}

	/** Drag start mode. */
	public void a(int mode) {
		dragInitMode = mode;
	}

	/** Id of the click-remove view in each row. */
	public void d(int id) {
		clickRemoveId = id;
	}

	/** Remove mode. */
	public void b(int mode) {
		removeMode = mode;
	}

	public void b(boolean enabled) {
		removeEnabled = enabled;
	}

	public void a(boolean enabled) {
		sortEnabled = enabled;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			dragFrom = -1;
			removeAt = -1;
			int position = itemAt(x, y);
			if (position >= 0 && sortEnabled && list.dragEnabled && dragInitMode == ON_DRAG
					&& hits(position, dragHandleId, x, y)) {
				dragFrom = position;
			} else if (position >= 0 && removeEnabled && removeMode == CLICK_REMOVE
					&& hits(position, clickRemoveId, x, y)) {
				removeAt = position;
			}
		}
		boolean tracking = dragFrom >= 0 || removeAt >= 0;
		if (event.getActionMasked() == MotionEvent.ACTION_UP) {
			int target = itemAt(x, y);
			if (dragFrom >= 0 && target >= 0 && target != dragFrom && list.dropListener != null) {
				list.dropListener.a_(dragFrom, target);
			} else if (removeAt >= 0 && hits(removeAt, clickRemoveId, x, y) && list.removeListener != null) {
				list.removeListener.a(removeAt);
			}
		}
		if (event.getActionMasked() == MotionEvent.ACTION_UP || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
			dragFrom = -1;
			removeAt = -1;
		}
		return tracking;
	}

	/** The adapter position of the row under the point, or -1 over headers, footers or nothing. */
	private int itemAt(int x, int y) {
		int position = list.pointToPosition(x, y) - list.getHeaderViewsCount();
		int count = list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
		return position >= 0 && position < count ? position : -1;
	}

	/** Whether the point lies on the row's visible view with the given id. */
	private boolean hits(int position, int viewId, int x, int y) {
		View row = list.getChildAt(position + list.getHeaderViewsCount() - list.getFirstVisiblePosition());
		View target = row == null ? null : row.findViewById(viewId);
		if (target == null || !target.isShown()) {
			return false;
		}
		Rect bounds = new Rect();
		target.getDrawingRect(bounds);
		list.offsetDescendantRectToMyCoords(target, bounds);
		return bounds.contains(x, y);
	}
}
