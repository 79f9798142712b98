package app.keys.ui.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import app.rennotia.LucidApplication;

/**
 * App-wide user flags (for example "hide_differences_message"), kept in the app's preferences
 * file.
 */
public final class Prefs {

	private final SharedPreferences prefs;

	private Prefs(Context context) {
		prefs = context.getSharedPreferences("LucidPrefs", Context.MODE_PRIVATE);
	}

	public static Prefs getInstance() {
		return new Prefs(LucidApplication.getAppContext());
	}

	/**
	 * @return the stored flag, or false when none is stored
	 */
	public boolean getBoolean(String key) {
		return prefs.getBoolean(key, false);
	}

	public void putBoolean(String key, boolean value) {
		prefs.edit().putBoolean(key, value).apply();
	}
}
