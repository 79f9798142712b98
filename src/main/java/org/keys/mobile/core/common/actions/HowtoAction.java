/*
 * Opens the howto page through ContentAction, with the howto title and path resources.
 */
package org.keys.mobile.core.common.actions;

import android.app.Activity;

import app.rennotia.R;

/**
 * Opens the howto page.
 */
public class HowtoAction extends ContentAction {

    public HowtoAction(Activity activity) {
        super(activity, R.string.howto, R.string.howto_path);
    }
}
