package com.belbeza.lucid.mobile.app.views.features.available;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.b.c_2;

import app.IdResources;

public class AvailableFragment_ViewBinding implements Unbinder {
    public AvailableFragment_ViewBinding(AvailableFragment fragment, View view) {
        fragment.mFilterView = c_2.d(view, IdResources.filter_view, "field 'mFilterView'", ViewGroup.class);
        fragment.mRecyclerView = c_2.d(view, IdResources.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    }
}
