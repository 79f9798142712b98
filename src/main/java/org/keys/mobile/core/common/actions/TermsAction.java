/*
 * Opens the terms page through ContentAction, with the terms title and path resources.
 */
package org.keys.mobile.core.common.actions;

import android.app.Activity;

import app.rennotia.R;

/**
 * Opens the terms page.
 */
public class TermsAction extends ContentAction {

    public TermsAction(Activity activity) {
        super(activity, R.string.terms, R.string.terms_path);
    }
}
