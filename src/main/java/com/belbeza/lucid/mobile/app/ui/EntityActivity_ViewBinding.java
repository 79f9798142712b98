package com.belbeza.lucid.mobile.app.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import app.keys.R;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class EntityActivity_ViewBinding implements Unbinder {
  public EntityActivity_ViewBinding(EntityActivity target, View source) {
    // Runs from ButterKnife.bind(this) in onCreate, so mFab is assigned before its listener is
    // set.
    target.mFab = Utils.d(source, R.id.fab, "field 'mFab'", FloatingActionButton.class);
  }

}
