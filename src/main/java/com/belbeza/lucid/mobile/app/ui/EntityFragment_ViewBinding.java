/*
 * Connects an EntityFragment to its inflated layout. The constructor looks up each required view
 * by id, casts it to the field's type and assigns it to the fragment, then wires the discarded
 * button's click to onViewClicked through a debouncing listener. unbind does nothing, so the
 * fragment's fields keep their view references afterwards.
 */
package com.belbeza.lucid.mobile.app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import app.rennotia.R;

public class EntityFragment_ViewBinding implements Unbinder {
  public EntityFragment_ViewBinding(final EntityFragment target, View source) {
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", NestedScrollView.class);
    target.mGalleryContainer = Utils.findRequiredViewAsType(source, R.id.gallery_container, "field 'mGalleryContainer'", ViewGroup.class);
    target.mTitleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'mTitleLayout'", ViewGroup.class);
    target.mName = Utils.findRequiredViewAsType(source, R.id.name, "field 'mName'", TextView.class);
    target.mOtherName = Utils.findRequiredViewAsType(source, R.id.other_name, "field 'mOtherName'", TextView.class);
    target.mDiscardedLayout = Utils.findRequiredViewAsType(source, R.id.discarded_layout, "field 'mDiscardedLayout'", ViewGroup.class);
    target.mWebViewLayout = Utils.findRequiredViewAsType(source, R.id.web_view_layout, "field 'mWebViewLayout'", ViewGroup.class);
    target.mWebView = Utils.findRequiredViewAsType(source, R.id.web_view, "field 'mWebView'", WebView.class);
    View view;
    // A required lookup fails with this description when the id is not in the layout, so the
    // button must be present even when its layout is hidden.
    view = Utils.findRequiredView(source, R.id.button_why_discarded, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
  }
}
