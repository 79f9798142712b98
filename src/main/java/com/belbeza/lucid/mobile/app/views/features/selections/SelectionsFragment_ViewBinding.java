package com.belbeza.lucid.mobile.app.views.features.selections;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.b.c_2;

import com.keys.mobile.app.R;

public class SelectionsFragment_ViewBinding implements Unbinder {
  public SelectionsFragment_ViewBinding(SelectionsFragment target, View view) {
    // Assigns the bound RecyclerView directly, so mRecyclerView must not be private.
    target.mRecyclerView = c_2.d(view, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }
}
