/*
 * Sends debug and error lines to Timber under a tag chosen by the caller, which Timber applies to
 * that one call only.
 */
package app.keys.common.util;

import timber.log.Timber;

/**
 * Tagged log lines.
 */
public class Logs {

	public static void debug(String tag, String message) {
		Timber.tag(tag).d(message);
	}

	public static void error(String tag, String message, Throwable throwable) {
		Timber.tag(tag).e(throwable, message);
	}
}
