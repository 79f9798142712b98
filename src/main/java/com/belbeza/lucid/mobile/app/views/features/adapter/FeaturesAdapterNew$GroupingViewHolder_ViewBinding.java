/*
 * Assigns the grouping header's name label and arrow from the inflated row to the holder; both ids
 * must exist in the layout or the lookup fails when the holder is built, and unbind leaves them
 * set.
 */
package com.belbeza.lucid.mobile.app.views.features.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import app.rennotia.R;

public class FeaturesAdapterNew$GroupingViewHolder_ViewBinding implements Unbinder {
  public FeaturesAdapterNew$GroupingViewHolder_ViewBinding(
      FeaturesAdapterNew.GroupingViewHolder target, View source) {
    target.itemName = Utils.findRequiredViewAsType(source, R.id.item_name, "field 'itemName'", TextView.class);
    target.rightArrow = Utils.findRequiredViewAsType(source, R.id.right_arrow, "field 'rightArrow'", ImageView.class);
  }

  @Override
  public void unbind() {
  }
}
