package com.belbeza.lucid.mobile.app.views.features.selections;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.b.c_2;

import app.keys.player.core.R;

public class SelectionsActivity_ViewBinding implements Unbinder {
  public SelectionsActivity_ViewBinding(SelectionsActivity target, View source) {
    // Binds the toolbar view by id into the activity field; the quoted text names that field.
    target.mToolbar = c_2.d(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
  }
}
