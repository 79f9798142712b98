/*
 * Forwards messages to Timber at debug, info, warning and error levels, passing each format and
 * its arguments through unchanged.
 */
package logging.core;

import timber.log.Timber;

/**
 * Logging with a format and its arguments, through Timber.
 */
public final class Logger {

	public static void log(String format, Object... args) {
		Timber.d(format, args);
	}

	public static void info(String format, Object... args) {
		Timber.i(format, args);
	}

	public static void warn(String format, Object... args) {
		Timber.w(format, args);
	}

	public static void error(Throwable throwable, String format, Object... args) {
		Timber.e(throwable, format, args);
	}
}
