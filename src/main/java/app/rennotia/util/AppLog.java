/*
 * Forwards lines to LogUtils, which writes them through Timber at debug or error priority under
 * the given tag.
 */
package app.rennotia.util;

import app.player.mobile.common.support.util.LogUtils;

/**
 * Tagged debug and error lines.
 */
public class AppLog {

	public static void debug(String tag, String message) {
		LogUtils.log(tag, message);
	}

	public static void error(String tag, String message, Throwable throwable) {
		LogUtils.logError(tag, message, throwable);
	}
}
