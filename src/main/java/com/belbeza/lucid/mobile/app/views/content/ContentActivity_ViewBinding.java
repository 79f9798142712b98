/*
 * Binds the activity's toolbar: the constructor finds R.id.toolbar in the source view and assigns
 * it to mToolbar as a Toolbar, and unbind releases nothing.
 */
package com.belbeza.lucid.mobile.app.views.content;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import app.rennotia.R;

public class ContentActivity_ViewBinding implements Unbinder {
    public ContentActivity_ViewBinding(ContentActivity target, View source) {
      // Required view 'mToolbar' from field 'mToolbar'
      target.mToolbar = Utils.findRequiredViewAsType(
          source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void unbind() {
    }
}
