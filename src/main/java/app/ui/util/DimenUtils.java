package app.ui.util;

import app.rennotia.LucidApplication;

/**
 * Dimension resources of the application.
 */
public class DimenUtils {

	/**
	 * @return the dimension in whole pixels
	 */
	public static int getPixelSize(int resId) {
		return LucidApplication.getAppContext().getResources().getDimensionPixelSize(resId);
	}
}
