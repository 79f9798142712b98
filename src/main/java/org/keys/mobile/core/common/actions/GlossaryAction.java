/*
 * Opens the glossary page through ContentAction, with the glossary title and path string
 * resources.
 */
package org.keys.mobile.core.common.actions;

import android.app.Activity;

import app.rennotia.R;

/**
 * Opens the glossary page.
 */
public class GlossaryAction extends ContentAction {

    public GlossaryAction(Activity activity) {
        super(activity, R.string.glossary, R.string.glossary_path);
    }
}
