package org.keys.mobile.core.common.prefs;

import app.keys.ui.prefs.Prefs;

/**
 * The user's flags on the main screen (for example "hide_find_best_message"), kept with the app's
 * other user flags.
 */
public final class UserPreferences {

	private static final UserPreferences INSTANCE = new UserPreferences();

	private UserPreferences() {
	}

	public static UserPreferences getInstance() {
		return INSTANCE;
	}

	public boolean getBoolean(String key) {
		return Prefs.getInstance().getBoolean(key);
	}

	public void putBoolean(String key, boolean value) {
		Prefs.getInstance().putBoolean(key, value);
	}
}
