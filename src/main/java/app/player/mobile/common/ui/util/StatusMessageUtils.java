package app.player.mobile.common.ui.util;

import app.keys.mobile.core.ui.util.ResourceUtils;

/**
 * Status lines about the player's changes, e.g. "2 entities discarded, 5 remaining".
 */
public class StatusMessageUtils {

	/**
	 * @param stringName name of a string resource taking the count and the total, in that order
	 */
	public static String formatStatus(String stringName, int count, int total) {
		return ResourceUtils.getStringByName(stringName, count, total);
	}
}
