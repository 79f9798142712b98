/*
 * Looks up the comments row's text view in the inflated row and stores it on the holder; the
 * lookup fails with an error if the layout lacks that id, and unbinding changes nothing.
 */
package com.belbeza.lucid.mobile.app.views.features.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import app.rennotia.R;

public class FeaturesAdapterNew$CommentsViewHolder_ViewBinding implements Unbinder {
  public FeaturesAdapterNew$CommentsViewHolder_ViewBinding(FeaturesAdapterNew.CommentsViewHolder target,
      View source) {
    target.textView = Utils.findRequiredViewAsType(source, R.id.text_view, "field 'textView'", TextView.class);
  }

  @Override
  public void unbind() {
  }
}
