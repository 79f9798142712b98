package app.player.mobile.common.support.util;

import timber.log.Timber;

/**
 * Tagged log lines through Timber. The message is logged as it is, never used as a format.
 */
public class LogUtils {

	public static void log(String tag, String message) {
		Timber.tag(tag).d(message);
	}

	public static void logWarning(String tag, String message) {
		Timber.tag(tag).w(message);
	}

	public static void logError(String tag, String message, Throwable throwable) {
		Timber.tag(tag).e(throwable, message);
	}
}
