package org.keys.mobile.core.common.actions;

import android.app.Activity;
import android.content.Intent;

import app.rennotia.R;

import com.belbeza.lucid.mobile.app.views.subsets.SubsetsActivity;

/**
 * Opens the subsets for a result, request 2004, on the tab of the given subset type (1 features,
 * 2 entities).
 */
public class SubsetsAction extends Action<Boolean> {
    public static final int REQUEST_SUBSETS = 2004;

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
        Intent intent = intentFor(SubsetsActivity.class, R.string.subsets);
        intent.putExtra("_subset_type", type);
        activity.startActivityForResult(intent, REQUEST_SUBSETS);
        return true;
    }
}
