/*
 * Assigns the toolbar, WebView and floating button fields of IntroContentActivity from the
 * inflated layout by id, throwing when any view is missing or has another type. unbind leaves the
 * fields set.
 */
package com.belbeza.lucid.mobile.app.views.intro;

import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import app.rennotia.R;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class IntroContentActivity_ViewBinding implements Unbinder {
  public IntroContentActivity_ViewBinding(IntroContentActivity target, View source) {

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", WebView.class);
    target.mFab = Utils.findRequiredViewAsType(source, R.id.fab, "field 'mFab'", FloatingActionButton.class);
  }

  @Override
  public void unbind() {
  }
}
