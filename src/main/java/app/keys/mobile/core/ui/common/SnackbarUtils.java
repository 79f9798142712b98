package app.keys.mobile.core.ui.common;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

/**
 * Snackbars anchored on a view of the screen.
 */
public class SnackbarUtils {

	/**
	 * @param duration Snackbar.LENGTH_SHORT, LENGTH_LONG or LENGTH_INDEFINITE
	 */
	public static Snackbar make(View anchor, CharSequence text, int duration) {
		return Snackbar.make(anchor, text, duration);
	}

	public static void show(Snackbar snackbar) {
		snackbar.show();
	}
}
