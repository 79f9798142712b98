package app.ui.util;

import android.content.Context;
import android.content.res.Resources;
import android.util.TypedValue;

import app.keys.mobile.player.AttrResources;

public class ThemeUtils {

	/**
	 * Returns the pixel height of the current Actionbar (action_bar_size) used for the current theme.
	 * @return size in pixels, or 0 if the attribute cannot be resolved
	 */
	public static int getActionBarSize(Context context) {
		final TypedValue tv = new TypedValue();

		if (context.getTheme().resolveAttribute(AttrResources.actionBarSize, tv, true)) {
			// Converts with the system display metrics rather than the context's, and rounds the
			// result to whole pixels.
			return TypedValue.complexToDimensionPixelSize(tv.data, Resources.getSystem().getDisplayMetrics());
		}

		return 0;
	}
}
