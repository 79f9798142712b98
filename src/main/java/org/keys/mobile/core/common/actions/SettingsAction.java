package org.keys.mobile.core.common.actions;

import android.app.Activity;

import app.rennotia.R;

import com.belbeza.lucid.mobile.app.views.settings.SettingsActivity;

/**
 * Opens the player settings for a result, request 2003; a result with "_result_needs_restart"
 * makes the caller restart the key.
 */
public class SettingsAction extends Action<Boolean> {
    public static final int REQUEST_SETTINGS = 2003;

    public SettingsAction(Activity activity) {
        super(activity);
    }

    @Override
    public Boolean execute() {
        activity.startActivityForResult(intentFor(SettingsActivity.class, R.string.settings), REQUEST_SETTINGS);
        return true;
    }
}
