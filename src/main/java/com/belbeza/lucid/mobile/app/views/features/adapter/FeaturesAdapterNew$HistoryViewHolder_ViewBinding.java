/*
 * Binds the history header holder: the constructor finds the name label, back arrow, comments
 * container and comments text by id and stores them on the holder, which the adapter later fills
 * with the back label and optional comments.
 */
package com.belbeza.lucid.mobile.app.views.features.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import app.rennotia.R;

public class FeaturesAdapterNew$HistoryViewHolder_ViewBinding implements Unbinder {
  public FeaturesAdapterNew$HistoryViewHolder_ViewBinding(
      FeaturesAdapterNew.HistoryViewHolder target, View source) {
    // Any id missing from the layout makes the lookup fail when the holder is constructed.
    target.itemName = Utils.findRequiredViewAsType(source, R.id.item_name, "field 'itemName'", TextView.class);
    target.leftArrow = Utils.findRequiredViewAsType(source, R.id.left_arrow, "field 'leftArrow'", ImageView.class);
    target.commentsLayout = Utils.findRequiredViewAsType(source, R.id.comments_layout, "field 'commentsLayout'", ViewGroup.class);
    target.commentsText = Utils.findRequiredViewAsType(source, R.id.comments_text, "field 'commentsText'", TextView.class);
  }

  @Override
  public void unbind() {
  }
}
