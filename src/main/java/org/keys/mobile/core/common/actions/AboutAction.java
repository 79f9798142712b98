/*
 * Opens the about page through ContentAction, with the about title and path string resources.
 */
package org.keys.mobile.core.common.actions;

import android.app.Activity;

import app.rennotia.R;

/**
 * Opens the about page.
 */
public class AboutAction extends ContentAction {

    public AboutAction(Activity activity) {
        super(activity, R.string.about, R.string.about_path);
    }
}
