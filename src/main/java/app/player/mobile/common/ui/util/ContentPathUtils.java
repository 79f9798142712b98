package app.player.mobile.common.ui.util;

import lucid.keys.app.core.ui.util.PathUtils;

/**
 * Content paths of states and their fact sheets.
 */
public class ContentPathUtils {

	/**
	 * @return the fact sheet path as a content path relative to the assets folder
	 */
	public static String toContentPath(String factSheetPath) {
		return PathUtils.normalizePath(factSheetPath);
	}
}
