/*
 * Sets EntityActivity's mFab to the required FloatingActionButton with id fab in the given source
 * view through ButterKnife; unbind releases nothing.
 */
package com.belbeza.lucid.mobile.app.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import app.rennotia.R;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class EntityActivity_ViewBinding implements Unbinder {
  public EntityActivity_ViewBinding(EntityActivity target, View source) {
    target.mFab = Utils.findRequiredViewAsType(source, R.id.fab, "field 'mFab'", FloatingActionButton.class);
  }

  @Override
  public void unbind() {
  }

}
