package app.rennotia.log;

import android.util.Log;

import timber.log.Timber;

/**
 * Planted by LucidApplication: writes every Timber message to android.util.Log.
 */
public class LogTree extends Timber.Tree {

	private static final String DEFAULT_TAG = "App";

	@Override
	protected void log(int priority, String tag, String message, Throwable t) {
		// Timber has already appended the stack trace of t to the message.
		Log.println(priority, tag != null ? tag : DEFAULT_TAG, message);
	}
}
