package android.support.v7.app;

import android.app.ActionBar;
import android.graphics.drawable.Drawable;

/**
 * Stand-in for the support library's action bar: passes each call on to the platform
 * android.app.ActionBar.
 */
public class a {

	private final ActionBar actionBar;

	a(ActionBar actionBar) {
		this.actionBar = actionBar;
	}

	/** Sets the bar's background. */
	public void a(Drawable background) {
		actionBar.setBackgroundDrawable(background);
	}

	/** Sets the bar's display options (16 shows the custom view). */
	public void b(int options) {
		actionBar.setDisplayOptions(options);
	}

	/** Inflates the layout as the bar's custom view. */
	public void a(int layoutId) {
		actionBar.setCustomView(layoutId);
	}
}
