/*
 * Starts the differences list under its title with "_help_on_start" set to true, asking the screen
 * to show its help when it opens; execute returns true.
 */
package org.keys.mobile.core.common.actions;

import android.app.Activity;
import android.content.Intent;

import app.rennotia.R;

import com.belbeza.lucid.mobile.app.ui.DifferencesListActivity;

/**
 * Opens the list of entities to compare, with its help prompt.
 */
public class DifferencesAction extends Action<Boolean> {

    public DifferencesAction(Activity activity) {
        super(activity);
    }

    @Override
    public Boolean execute() {
        Intent intent = intentFor(DifferencesListActivity.class, R.string.differences);
        intent.putExtra("_help_on_start", true);
        activity.startActivity(intent);
        return true;
    }
}
