package com.belbeza.lucid.mobile.app.views.features.available;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.b.c_2;

import common.mobile.app.core.Ids;

/**
 * Assigns the Toolbar with Ids.toolbar from source, which the layout must provide.
 */
public class AvailableActivity_ViewBinding implements Unbinder {
  public AvailableActivity_ViewBinding(AvailableActivity target, View source) {
    target.mToolbar = c_2.d(source, Ids.toolbar, "field 'mToolbar'", Toolbar.class);
  }

  public void unbind() {
  }
}
