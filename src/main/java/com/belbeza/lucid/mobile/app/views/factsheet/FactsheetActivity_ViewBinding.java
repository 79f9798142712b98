/*
 * Sets FactsheetActivity's toolbar field from the toolbar view in source; findRequiredViewAsType
 * throws if that view is missing or of another type, and unbind clears nothing.
 */
package com.belbeza.lucid.mobile.app.views.factsheet;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import app.player.mobile.common.Ids;

public class FactsheetActivity_ViewBinding implements Unbinder {
  public FactsheetActivity_ViewBinding(FactsheetActivity target, View source) {
    target.mToolbar = Utils.findRequiredViewAsType(source, Ids.toolbar, "field 'mToolbar'", Toolbar.class);
  }

  public void unbind() {
  }
}
