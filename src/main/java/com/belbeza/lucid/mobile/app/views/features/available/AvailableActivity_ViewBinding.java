/*
 * Sets AvailableActivity's toolbar field from the toolbar view in source; findRequiredViewAsType
 * throws if that view is absent or not a Toolbar, and unbind releases nothing.
 */
package com.belbeza.lucid.mobile.app.views.features.available;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import app.player.mobile.common.Ids;

public class AvailableActivity_ViewBinding implements Unbinder {
  public AvailableActivity_ViewBinding(AvailableActivity target, View source) {
    target.mToolbar = Utils.findRequiredViewAsType(source, Ids.toolbar, "field 'mToolbar'", Toolbar.class);
  }

  public void unbind() {
  }
}
