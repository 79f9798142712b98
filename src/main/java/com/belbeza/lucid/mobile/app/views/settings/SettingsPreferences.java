package com.belbeza.lucid.mobile.app.views.settings;

import android.content.Context;
import android.content.SharedPreferences;

import app.rennotia.AppConfig;
import app.rennotia.LucidApplication;

/**
 * User settings, kept in the app's default preferences file ("&lt;package&gt;_preferences"), where
 * the player (AppRepository) reads the three player settings: "allow_misint" and
 * "retain_uncerts" (booleans) and "matching_type" (a string, one of
 * {@code preference_matching_type_values}). Unset, they take the app defaults of AppConfig;
 * every other boolean key defaults to false.
 */
public final class SettingsPreferences {

    /** Misinterpreted scores count as present. */
    public static final String KEY_ALLOW_MISINTERPRETATIONS = "allow_misint";

    /** Uncertain scores count as present. */
    public static final String KEY_RETAIN_UNCERTAINTIES = "retain_uncerts";

    /** How several selected states of one feature must match. */
    public static final String KEY_MATCHING_TYPE = "matching_type";

    private SettingsPreferences() {
    }

    private static SharedPreferences getPrefs() {
        Context context = LucidApplication.getAppContext();
        return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
    }

    private static boolean getDefaultBoolean(String key) {
        if (KEY_ALLOW_MISINTERPRETATIONS.equals(key)) {
            return AppConfig.isAllowMisintDefault();
        } else if (KEY_RETAIN_UNCERTAINTIES.equals(key)) {
            return AppConfig.isRetainUncertsDefault();
        }
        return false;
    }

    public static boolean getBoolean(String key) {
        return getPrefs().getBoolean(key, getDefaultBoolean(key));
    }

    public static void setBoolean(String key, boolean value) {
        getPrefs().edit().putBoolean(key, value).apply();
    }

    public static boolean isAllowMisinterpretations() {
        return getBoolean(KEY_ALLOW_MISINTERPRETATIONS);
    }

    public static boolean isRetainUncertainties() {
        return getBoolean(KEY_RETAIN_UNCERTAINTIES);
    }

    /**
     * @return the stored matching type, or the value at index {@code matching_type_default} of
     * {@code preference_matching_type_values}
     */
    public static String getMatchingType() {
        String[] values = AppConfig.getMatchingTypeValues();
        int defaultIndex = AppConfig.getMatchingTypeDefault();
        String defaultValue = defaultIndex >= 0 && defaultIndex < values.length ? values[defaultIndex] : "";
        return getPrefs().getString(KEY_MATCHING_TYPE, defaultValue).trim();
    }

    public static void setMatchingType(String value) {
        getPrefs().edit().putString(KEY_MATCHING_TYPE, value).apply();
    }
}
