package keys.mobile.app.core.ui.util;

import android.content.res.Resources;

import app.rennotia.LucidApplication;

/**
 * Reads the application's resources by id.
 */
public class ResourceHelper {

	private static Resources getResources() {
		return LucidApplication.getAppContext().getResources();
	}

	public static boolean getBoolean(int resId) {
		return getResources().getBoolean(resId);
	}

	/**
	 * @return the dimension in whole pixels
	 */
	public static int getDimension(int resId) {
		return getResources().getDimensionPixelSize(resId);
	}
}
