/*
 * Fills five view fields of a fragment from its inflated layout, looking each one up by resource
 * id and checking its class.
 */
package com.belbeza.lucid.mobile.app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import app.keys.IdResources;

public class FeatureFragment_ViewBinding implements Unbinder {
  /**
   * A missing id or a view of the wrong class makes ButterKnife's lookup throw with the quoted
   * field name, so a layout change fails here rather than leaving a field null for later.
   */
  public FeatureFragment_ViewBinding(FeatureFragment fragment, View view) {
    fragment.mGalleryContainer = Utils.findRequiredViewAsType(view, IdResources.gallery_container, "field 'mGalleryContainer'", ViewGroup.class);
    fragment.mTitleLayout = Utils.findRequiredViewAsType(view, IdResources.title_layout, "field 'mTitleLayout'", ViewGroup.class);
    fragment.mName = Utils.findRequiredViewAsType(view, IdResources.name, "field 'mName'", TextView.class);
    fragment.mWebViewLayout = Utils.findRequiredViewAsType(view, IdResources.web_view_layout, "field 'mWebViewLayout'", ViewGroup.class);
    fragment.mWebView = Utils.findRequiredViewAsType(view, IdResources.web_view, "field 'mWebView'", WebView.class);
  }

  @Override
  public void unbind() {
  }
}
