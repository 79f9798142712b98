/*
 * Wires a feature header holder to its row layout: the constructor finds the image container, text
 * icon, thumbnail, name label and expand arrow by id and assigns each to the holder, where the
 * adapter's bind code uses them.
 */
package com.belbeza.lucid.mobile.app.views.features.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import app.rennotia.R;

public class FeaturesAdapterNew$FeatureViewHolder_ViewBinding implements Unbinder {
  public FeaturesAdapterNew$FeatureViewHolder_ViewBinding(FeaturesAdapterNew.FeatureViewHolder target,
      View source) {
    // Each lookup is required, so a layout missing any of these ids fails here, when the holder is
    // built, rather than later at bind.
    target.imageLayout = Utils.findRequiredViewAsType(source, R.id.image_layout, "field 'imageLayout'", ViewGroup.class);
    target.textIcon = Utils.findRequiredViewAsType(source, R.id.text_icon, "field 'textIcon'", ImageView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'imageView'", ImageView.class);
    target.itemName = Utils.findRequiredViewAsType(source, R.id.item_name, "field 'itemName'", TextView.class);
    target.rightArrow = Utils.findRequiredViewAsType(source, R.id.right_arrow, "field 'rightArrow'", ImageView.class);
  }

  @Override
  public void unbind() {
  }
}
