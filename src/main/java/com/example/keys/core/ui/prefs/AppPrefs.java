package com.example.keys.core.ui.prefs;

import app.keys.ui.prefs.Prefs;

/**
 * App-wide user flags (for example "hide_downloads_message"), kept with the app's other user flags.
 */
public final class AppPrefs {

    private static final AppPrefs INSTANCE = new AppPrefs();

    private AppPrefs() {
    }

    public static AppPrefs getInstance() {
        return INSTANCE;
    }

    /**
     * @return the stored flag, or false when none is stored
     */
    public boolean getBoolean(String key) {
        return Prefs.getInstance().getBoolean(key);
    }

    public void putBoolean(String key, boolean value) {
        Prefs.getInstance().putBoolean(key, value);
    }
}
