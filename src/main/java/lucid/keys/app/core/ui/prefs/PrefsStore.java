package lucid.keys.app.core.ui.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import app.rennotia.LucidApplication;

/**
 * Counters kept across runs (for example "pager_hint_dismiss_count"), in the app's preferences file.
 */
public final class PrefsStore {

	private final SharedPreferences prefs;

	private PrefsStore(Context context) {
		prefs = context.getSharedPreferences("LucidPrefs", Context.MODE_PRIVATE);
	}

	public static PrefsStore getInstance() {
		return new PrefsStore(LucidApplication.getAppContext());
	}

	/**
	 * @return the stored number, or 0 when none is stored
	 */
	public int getInt(String key) {
		return prefs.getInt(key, 0);
	}

	public void putInt(String key, int value) {
		prefs.edit().putInt(key, value).apply();
	}
}
