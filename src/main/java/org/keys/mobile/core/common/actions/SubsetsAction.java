package org.keys.mobile.core.common.actions;

import android.app.Activity;

import app.keys.mobile.core.ui.dialog.SubsetsDialog;

/**
 * Opens the subsets (SubsetsDialog) for a result, request 2004, on the tab of the given subset
 * type (1 features, 2 entities).
 */
public class SubsetsAction extends Action<Boolean> {

    private final byte type;

    public SubsetsAction(Activity activity) {
        this(activity, (byte) 1);
    }

    public SubsetsAction(Activity activity, byte type) {
        super(activity);
        this.type = type;
    }

    @Override
    public Boolean execute() {
        new SubsetsDialog(activity, type).show();
        return true;
    }
}
