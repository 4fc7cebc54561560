/*
 * Starts the app as its launcher does: the splash screen, then MainActivity. The first test checks
 * the eight default categories, each upper-cased on a row whose background cycles through five
 * palette colours. It also checks the nine rows in all and the purple Add button, and prints the
 * names it saw. The second test checks that the footer's favourite and settings buttons start
 * activities titled from their strings.
 */
package com.wellalix.yood.activity;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.wellalix.yood.R;
import com.wellalix.yood.TestApp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The app's start, as its launcher starts it; README's start command runs the first test. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Before
	public void setUp() throws Exception {
		TestApp.reset();
	}

	@Test
	public void splashOpensTheCategoryList() {
		MainActivity main = TestApp.launch().visible().get();
		ListView list = main.getListView();
		int[] palette = { R.color.yood_blue, R.color.yood_green, R.color.yood_orange, R.color.yood_purple,
				R.color.yood_cyan };
		StringBuilder shown = new StringBuilder("MainActivity lists:");
		for (int i = 0; i < 8; i++) {
			// The test adds i to default_type_0's id, so it rests on the eight default names
			// having consecutive string ids.
			String category = main.getString(R.string.default_type_0 + i);
			TextView text = list.getChildAt(i).findViewById(R.id.text);
			assertEquals(category.toUpperCase(), text.getText().toString());
			// The drag-sort list wraps each row in a view of its own.
			View row = (View) text.getParent();
			// The colours cycle mod 5: rows 0 to 4 are blue to cyan, then row 5 is blue again and
			// row 7 is purple.
			assertEquals(main.getColor(palette[i % 5]), ((ColorDrawable) row.getBackground()).getColor());
			shown.append(' ').append(text.getText()).append(',');
		}
		// Eight category rows plus one more.
		assertEquals(9, list.getCount());
		assertEquals(main.getColor(R.color.yood_purple),
				((ColorDrawable) main.findViewById(R.id.buttonAdd).getBackground()).getColor());
		// The substring drops the trailing comma.
		System.out.println(shown.substring(0, shown.length() - 1));
	}

	@Test
	public void footerOpensFavouritesAndSettings() {
		// Only clicks and started intents are checked, so the activity is not made visible.
		MainActivity main = TestApp.launch().get();
		main.findViewById(R.id.buttonFavourite).performClick();
		Activity favourites = Robolectric.buildActivity(FavouriteActivity.class, TestApp.next(main)).setup().get();
		assertEquals(main.getString(R.string.action_favourite),
				((TextView) favourites.findViewById(R.id.action_bar_title)).getText().toString());

		main.findViewById(R.id.buttonSettings).performClick();
		Activity settings = Robolectric.buildActivity(SettingsActivity.class, TestApp.next(main)).setup().get();
		assertEquals(main.getString(R.string.action_settings),
				((TextView) settings.findViewById(R.id.action_bar_title)).getText().toString());
	}
}
