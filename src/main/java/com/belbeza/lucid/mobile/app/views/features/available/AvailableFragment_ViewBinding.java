/*
 * Assigns the two views that AvailableFragment marks with @BindView. The constructor looks each
 * one up by id in the given root view with Utils.findRequiredViewAsType; unbind leaves the fields
 * as they are.
 */
package com.belbeza.lucid.mobile.app.views.features.available;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import app.keys.IdResources;

public class AvailableFragment_ViewBinding implements Unbinder {
    public AvailableFragment_ViewBinding(AvailableFragment fragment, View view) {
        fragment.mFilterView = Utils.findRequiredViewAsType(view, IdResources.filter_view, "field 'mFilterView'", ViewGroup.class);
        fragment.mRecyclerView = Utils.findRequiredViewAsType(view, IdResources.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
    }
}
