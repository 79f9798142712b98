/*
 * Generated ButterKnife binding that assigns the filter view, recycler view and button toolbar
 * from the inflated layout by id, failing at bind time if any is missing or of the wrong type.
 */
package com.belbeza.lucid.mobile.app.views.entities.remaining;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import app.rennotia.R;

public class RemainingFragment_ViewBinding implements Unbinder {

    public RemainingFragment_ViewBinding(RemainingFragment target, View source) {
        target.mFilterView = Utils.findRequiredViewAsType(source, R.id.filter_view, "field 'mFilterView'", ViewGroup.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mButtonToolbar = Utils.findRequiredViewAsType(source, R.id.button_toolbar, "field 'mButtonToolbar'", ViewGroup.class);
    }

    /**
     * Does nothing, so the bound fields keep their view references after unbinding.
     */
    public void unbind() {

    }

}
