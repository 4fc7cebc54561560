/*
 * Adapter for the category list that colors rows by position, uppercases labels and switches rows
 * between normal and edit looks. Every insert and remove through it is mirrored into TypeManager,
 * so the shown list and the stored types change together. setEditing makes the list redraw so
 * getView applies the new mode, animating the controls only when a row's visible state changes.
 * Tapping a row's delete control toggles that row between its drag handle and its remove button.
 */
package com.wellalix.yood.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.wellalix.yood.R;
import com.wellalix.yood.TypeManager;

import java.util.List;

/**
 * List adapter to display editable list of categories
 */
public class EditableListAdapter extends ColorListAdapter {

	Context context;
	private boolean editing = false;

	/**
	 * The delete control's tag is its row (set in getView), which lets this listener reach the
	 * sibling controls.
	 */
	OnClickListener deleteClickListener = new OnClickListener() {
		public void onClick(View v) {
			if (v.getTag() instanceof View) {
				View parent = (View) v.getTag();
				Animation anim;

				// The first tap shows remove and hides the handle; the next tap reverts.
				if (parent.findViewById(R.id.click_remove).getVisibility() == View.GONE) {
					anim = AnimationUtils.loadAnimation(context,
							R.anim.push_right_in);
					parent.findViewById(R.id.click_remove).setVisibility(
							View.VISIBLE);
					parent.findViewById(R.id.drag_handle).setVisibility(
							View.GONE);

				} else {
					anim = AnimationUtils.loadAnimation(context,
							R.anim.push_right_out);
					parent.findViewById(R.id.click_remove).setVisibility(
							View.GONE);
					parent.findViewById(R.id.drag_handle).setVisibility(
							View.VISIBLE);
				}
				anim.setDuration(500);
				parent.findViewById(R.id.click_remove).startAnimation(anim);
			}
		}
	};

	/**
	 * Routing the base insert and remove through the category methods keeps TypeManager in sync
	 * for any caller.
	 */
	@Override
	public void insert(Object obj, int idx) {
		addCategory((String) obj, idx);
	}

	@Override
	public void remove(Object obj) {
		removeCategory((String) obj);
	}

	public EditableListAdapter(Context context, int resource, int textViewResourceId,
			List objects) {
		super(context, resource, textViewResourceId, objects);
		this.context = context;
	}

	/**
	 * Gives the color the next added row will get; with 7 rows, colorAt(7) returns the third
	 * color.
	 */
	public int getNextColor() {
		return colorAt(getCount());
	}

	public void setEditing(boolean editing) {
		this.editing = editing;
		notifyDataSetInvalidated();
	}

	public void addCategory(String category, int idx) {
		// Must call super.insert: plain insert is overridden to call this method and would
		// recurse.
		super.insert(category, idx);
		TypeManager.getInstance(context).insertType(category, idx);
	}

	public void removeCategory(String category) {
		super.remove(category);
		TypeManager.getInstance(context).removeType(category);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The base adapter inflates or reuses the row and fills R.id.text from the item.
		View row = super.getView(position, convertView, parent);

		TextView txt = (TextView) row.findViewById(R.id.text);
		if (txt != null) {
			String item = (String) getItem(position);
			txt.setText(item.toUpperCase());
			txt.setTextColor(Color.WHITE);
			row.findViewById(R.id.click_delete).setOnClickListener(
					deleteClickListener);
			row.findViewById(R.id.click_delete).setTag(row);
			// The row's tag holds the item string, while the delete control's tag holds the row.
			row.setTag(item);
			row.setBackgroundColor(colorAt(position));
			// The row skips the animation when a recycled view already matches the target mode:
			// the handle is visible in edit mode, or delete is hidden in normal mode.
			boolean start = true;
			Animation leftAnim, rightAnim, goneAnim;

			if (editing) {
				if (row.findViewById(R.id.drag_handle).getVisibility() == View.VISIBLE)
					start = false;
				row.findViewById(R.id.click_delete).setVisibility(View.VISIBLE);
				row.findViewById(R.id.drag_handle).setVisibility(View.VISIBLE);
				// Redrawing in edit mode resets any row left showing its remove button back to the
				// handle.
				row.findViewById(R.id.click_remove).setVisibility(View.GONE);
				leftAnim = AnimationUtils.loadAnimation(context,
						R.anim.push_left_in);
				rightAnim = AnimationUtils.loadAnimation(context,
						R.anim.push_right_in);
				goneAnim = AnimationUtils.loadAnimation(context,
						R.anim.grow_gone);
			} else {
				if (row.findViewById(R.id.click_delete).getVisibility() == View.GONE)
					start = false;
				row.findViewById(R.id.click_delete).setVisibility(View.GONE);
				row.findViewById(R.id.drag_handle).setVisibility(View.GONE);
				row.findViewById(R.id.click_remove).setVisibility(View.GONE);
				leftAnim = AnimationUtils.loadAnimation(context,
						R.anim.push_left_out);
				rightAnim = AnimationUtils.loadAnimation(context,
						R.anim.push_right_out);
				goneAnim = AnimationUtils.loadAnimation(context,
						R.anim.grow_gone);
			}
			// All three animations run for 500 ms.
			if (start) {
				leftAnim.setDuration(500);
				row.findViewById(R.id.click_delete).startAnimation(leftAnim);
				rightAnim.setDuration(500);
				row.findViewById(R.id.drag_handle).startAnimation(rightAnim);
				goneAnim.setDuration(500);
				row.findViewById(R.id.click_remove).startAnimation(goneAnim);
			}
		}
		return row;
	}
}
