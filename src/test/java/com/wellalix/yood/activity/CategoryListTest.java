/*
 * Works MainActivity's category list through its add dialog, its edit button, the delete and
 * remove controls and the drag handles, then checks both the rows and what TypeManager keeps. Each
 * test resets the singletons and starts the app through the splash screen, as the launcher does.
 * The list's animations are posted to the main looper, so layout and run step that looper one task
 * at a time while moving the clock forward. Touches go to the list as MotionEvents in the list's
 * own coordinates, so the real touch handling decides between a tap, a drag and a remove. Reading
 * TypeManager after a reset checks what was written to shared preferences.
 */
package com.wellalix.yood.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import com.wellalix.yood.R;
import com.wellalix.yood.TestApp;
import com.wellalix.yood.TypeManager;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;

/** MainActivity's category list: add, edit mode, remove and reorder, kept by TypeManager. */
@RunWith(RobolectricTestRunner.class)
public class CategoryListTest {

	private MainActivity main;
	private ListView list;

	@Before
	public void setUp() throws Exception {
		TestApp.reset();
		// visible() attaches and lays out the activity, so the rows exist as children and the
		// touch helpers get real positions.
		main = TestApp.launch().visible().get();
		list = main.getListView();
	}

	@Test
	public void addAppendsTheCategoryAndEmptyTextAddsNothing() {
		add("Tea Room");
		// Empty text adds nothing, so the eight default types plus "Tea Room" make 9.
		add("");
		List<?> types = TypeManager.getInstance(main).getTypes();
		assertEquals(9, types.size());
		assertEquals("Tea Room", types.get(8));
		// The list has one more row than there are types.
		assertEquals(9, list.getCount() - 1);
		assertEquals("Tea Room", list.getItemAtPosition(8));
		// The Add button follows the palette by type count mod 5: 8 types give purple (index 3), 9
		// give cyan (4), and 7 give orange (2).
		assertEquals(main.getColor(R.color.yood_cyan),
				((ColorDrawable) main.findViewById(R.id.buttonAdd).getBackground()).getColor());
	}

	@Test
	public void backLeavesEditModeBeforeClosing() {
		// Edit mode shows the delete control and the drag handle on each row, and the edit
		// button's drawable becomes list_edit_done.
		main.findViewById(R.id.buttonEdit).performClick();
		layout();
		assertEquals(View.VISIBLE, row(0).findViewById(R.id.click_delete).getVisibility());
		assertEquals(View.VISIBLE, row(0).findViewById(R.id.drag_handle).getVisibility());
		ImageButton edit = main.findViewById(R.id.buttonEdit);
		assertEquals(R.drawable.list_edit_done, shadowOf(edit.getDrawable().getCurrent()).getCreatedFromResId());
		// A row click in edit mode starts no activity.
		list.performItemClick(row(0), 0, 0);
		assertNull(shadowOf(main).getNextStartedActivity());

		// The first back press only leaves edit mode; only the second one finishes the activity.
		main.onBackPressed();
		layout();
		assertFalse(main.isFinishing());
		assertEquals(View.GONE, row(0).findViewById(R.id.click_delete).getVisibility());
		assertEquals(R.drawable.list_edit, shadowOf(edit.getDrawable().getCurrent()).getCreatedFromResId());
		main.onBackPressed();
		assertTrue(main.isFinishing());
	}

	@Test
	public void removeControlRemovesTheCategory() {
		main.findViewById(R.id.buttonEdit).performClick();
		layout();
		// The delete control hides row 2's drag handle and shows its remove control in its place.
		row(2).findViewById(R.id.click_delete).performClick();
		layout();
		assertEquals(View.GONE, row(2).findViewById(R.id.drag_handle).getVisibility());
		View remove = row(2).findViewById(R.id.click_remove);
		// The remove control gets a touch dispatched through the list rather than performClick, so
		// the list's own touch handling does the removal.
		tap(remove);

		List<?> types = TypeManager.getInstance(main).getTypes();
		// 8 types minus one leaves 7. default_type_3 moves up to position 2, and the Add button
		// turns orange (7 mod 5 = 2).
		assertEquals(7, types.size());
		assertFalse(types.contains(main.getString(R.string.default_type_2)));
		assertEquals(main.getString(R.string.default_type_3), list.getItemAtPosition(2));
		assertEquals(main.getColor(R.color.yood_orange),
				((ColorDrawable) main.findViewById(R.id.buttonAdd).getBackground()).getColor());
	}

	@Test
	public void dragByTheHandleReordersAndTheOrderIsKept() throws Exception {
		String first = main.getString(R.string.default_type_0);
		// Outside edit mode, a drag by the handle leaves the order as it was.
		drag(row(0).findViewById(R.id.drag_handle), row(2));
		assertEquals(first, list.getItemAtPosition(0));

		main.findViewById(R.id.buttonEdit).performClick();
		layout();
		// In edit mode the same drag moves the first type from position 0 to position 2.
		drag(row(0).findViewById(R.id.drag_handle), row(2));
		assertEquals(first, list.getItemAtPosition(2));

		// The reset forces the order to be read back from storage, where it is kept lower-cased:
		// type 1, type 2, then type 0.
		TestApp.reset();
		List<?> types = TypeManager.getInstance(main).getTypes();
		assertEquals(Arrays.asList(main.getString(R.string.default_type_1).toLowerCase(),
				main.getString(R.string.default_type_2).toLowerCase(), first.toLowerCase()), types.subList(0, 3));
	}

	@Test
	public void typesAreStoredLowerCasedTabJoinedAndReadBackWithoutBlanks() throws Exception {
		// addType appends the type lower-cased and joins it with a tab after the last default
		// type, "gas station".
		TypeManager.getInstance(main).addType("Tea Room");
		String stored = main.getSharedPreferences("TYPE_PREF", Context.MODE_PRIVATE).getString("TYPES_LIST", null);
		assertTrue(stored.endsWith("\tgas station\ttea room"));

		// Splitting "cafe\t\t \tbar\t" on tabs gives "cafe", "", " ", "bar" and "", and the test
		// expects only "cafe" and "bar" to survive, so both empty and blank entries are dropped.
		main.getSharedPreferences("TYPE_PREF", Context.MODE_PRIVATE).edit()
				.putString("TYPES_LIST", "cafe\t\t \tbar\t").commit();
		TestApp.reset();
		assertEquals(Arrays.asList("cafe", "bar"), TypeManager.getInstance(RuntimeEnvironment.getApplication()).getTypes());
	}

	private void add(String text) {
		main.findViewById(R.id.buttonAdd).performClick();
		// The Add button opens an AlertDialog whose view is the EditText that is filled in here.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.add_a_category), shadowOf(dialog).getTitle().toString());
		((EditText) shadowOf(dialog).getView()).setText(text);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		layout();
	}

	private View row(int position) {
		// getChildAt counts only the rows on screen, so the adapter position is offset by the
		// first visible one.
		return list.getChildAt(position - list.getFirstVisiblePosition());
	}

	/**
	 * Runs the main looper for about a second, a task at a time: the list's drop and remove
	 * animations post themselves again each frame until their time is up.
	 */
	private void layout() {
		// 200 tasks at 5 ms each add up to one second of clock time.
		run(200);
	}

	private void run(int tasks) {
		for (int task = 0; task < tasks; task++) {
			// The clock moves forward before each task so that each posted animation frame sees
			// time pass and the animation can end.
			ShadowSystemClock.advanceBy(Duration.ofMillis(5));
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
	}

	/** A tap on the centre of a view. */
	private void tap(View view) {
		Rect at = centre(view);
		long time = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(event(time, MotionEvent.ACTION_DOWN, at));
		list.dispatchTouchEvent(event(time, MotionEvent.ACTION_UP, at));
		layout();
	}

	/** A drag from the centre of one view to the centre of another, in ten moves with the list laid out after each. */
	private void drag(View from, View to) {
		Rect start = centre(from);
		Rect end = centre(to);
		long time = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(event(time, MotionEvent.ACTION_DOWN, start));
		for (int step = 1; step <= 10; step++) {
			// Each move goes step tenths of the way, with the multiplication done before the
			// integer division. For example, from top 50 to 250 at step 3 gives 50 + 200 * 3 / 10
			// = 110. The zero-size Rect is only a point.
			list.dispatchTouchEvent(event(time, MotionEvent.ACTION_MOVE, new Rect(start.left + (end.left - start.left) * step / 10,
					start.top + (end.top - start.top) * step / 10, 0, 0)));
			// Ten tasks, 50 ms of clock, pass between moves, so the list can follow the drag.
			run(10);
		}
		list.dispatchTouchEvent(event(time, MotionEvent.ACTION_UP, end));
		layout();
	}

	/** An event at a point of the list, with raw coordinates on the screen as a real touch has them. */
	private MotionEvent event(long downTime, int action, Rect at) {
		int[] origin = new int[2];
		list.getLocationOnScreen(origin);
		// The event is made at screen coordinates, then offsetLocation shifts only its local x and
		// y back into the list, so getRawX and getRawY stay on the screen.
		MotionEvent event = MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, at.left + origin[0],
				at.top + origin[1], 0);
		event.offsetLocation(-origin[0], -origin[1]);
		return event;
	}

	private Rect centre(View view) {
		Rect bounds = new Rect();
		view.getDrawingRect(bounds);
		// The view's bounds are mapped into the list's coordinates, and the zero-size Rect
		// returned marks their centre.
		list.offsetDescendantRectToMyCoords(view, bounds);
		return new Rect(bounds.centerX(), bounds.centerY(), bounds.centerX(), bounds.centerY());
	}
}
