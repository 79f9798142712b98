/*
 * Starts the downloads screen with its "_title" extra from intentFor and returns true; it uses
 * startActivity, so no result comes back.
 */
package org.keys.mobile.core.common.actions;

import android.app.Activity;

import app.rennotia.R;

import com.belbeza.lucid.mobile.app.views.settings.downloads.DownloadsActivity;

/**
 * Opens the image downloads screen.
 */
public class DownloadsAction extends Action<Boolean> {

    public DownloadsAction(Activity activity) {
        super(activity);
    }

    @Override
    public Boolean execute() {
        activity.startActivity(intentFor(DownloadsActivity.class, R.string.downloads));
        return true;
    }
}
