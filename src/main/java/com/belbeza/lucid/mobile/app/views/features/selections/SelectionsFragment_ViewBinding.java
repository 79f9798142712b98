/*
 * ButterKnife binding for SelectionsFragment: it finds the required RecyclerView with id
 * recycler_view in the inflated layout and assigns it to the fragment's field, failing if the view
 * is missing or of another type; unbind leaves the field as it is.
 */
package com.belbeza.lucid.mobile.app.views.features.selections;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import app.rennotia.R;

public class SelectionsFragment_ViewBinding implements Unbinder {
  public SelectionsFragment_ViewBinding(SelectionsFragment target, View view) {
    target.mRecyclerView = Utils.findRequiredViewAsType(view, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
  }
}
