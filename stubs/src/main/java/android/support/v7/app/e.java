package android.support.v7.app;

import android.app.Activity;

/**
 * Stand-in for the support library's action-bar activity base class: a plain platform Activity
 * whose g() hands out the platform action bar.
 */
public class e extends Activity {

	public a g() {
		return new a(getActionBar());
	}
}
