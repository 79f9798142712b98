package com.belbeza.lucid.mobile.app.views.entities.remaining;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.b.c_2;

import app.keys.mobile.core.R;

/**
 * Assigns the three bound views from the inflated layout by id. unbind clears nothing, so the
 * fields keep their references.
 */
public class RemainingFragment_ViewBinding implements Unbinder {

    public RemainingFragment_ViewBinding(RemainingFragment target, View source) {
        target.mFilterView = c_2.d(source, R.id.filter_view, "field 'mFilterView'", ViewGroup.class);
        target.mRecyclerView = c_2.d(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
        target.mButtonToolbar = c_2.d(source, R.id.button_toolbar, "field 'mButtonToolbar'", ViewGroup.class);
    }

    public void unbind() {

    }

}
