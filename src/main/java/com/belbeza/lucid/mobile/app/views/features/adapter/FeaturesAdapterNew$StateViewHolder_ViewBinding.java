/*
 * Binds the state row holder: the image container, thumbnail, state name and check box are looked
 * up by id in the inflated row and assigned to the holder, where the adapter later sets the
 * state's name, image and checked icon.
 */
package com.belbeza.lucid.mobile.app.views.features.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import app.rennotia.R;

public class FeaturesAdapterNew$StateViewHolder_ViewBinding implements Unbinder {
  public FeaturesAdapterNew$StateViewHolder_ViewBinding(FeaturesAdapterNew.StateViewHolder target,
      View source) {
    target.imageLayout = Utils.findRequiredViewAsType(source, R.id.image_layout, "field 'imageLayout'", ViewGroup.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'imageView'", ImageView.class);
    target.itemName = Utils.findRequiredViewAsType(source, R.id.item_name, "field 'itemName'", TextView.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.check_box, "field 'checkBox'", ImageView.class);
  }

  @Override
  public void unbind() {
  }
}
