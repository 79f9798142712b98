package com.belbeza.lucid.mobile.app.views.entities.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import app.rennotia.R;

/**
 * View binding for entity view holders
 */
public class EntitiesAdapterNew$EntityViewHolder_ViewBinding implements Unbinder {
    /**
     * Looks up each field by id in the row view. findRequiredViewAsType throws if an id is missing
     * or has the wrong type, so both entity row layouts must define image_layout, image_view,
     * text_layout, item_name and other_name. unbind clears nothing, so the fields keep their
     * views.
     */
    public EntitiesAdapterNew$EntityViewHolder_ViewBinding(EntitiesAdapterNew.EntityViewHolder
    target, View source) {
      // Required view 'imageLayout' from field 'imageLayout'
      target.imageLayout = Utils.findRequiredViewAsType(
          source, R.id.image_layout, "field 'imageLayout'", ViewGroup.class);
      // Required view 'imageView' from field 'imageView'
      target.imageView = Utils.findRequiredViewAsType(
          source, R.id.image_view, "field 'imageView'", ImageView.class);
      // Required view 'textLayout' from field 'textLayout'
      target.textLayout = Utils.findRequiredViewAsType(
          source, R.id.text_layout, "field 'textLayout'", ViewGroup.class);
      // Required view 'itemName' from field 'itemName'
      target.itemName = Utils.findRequiredViewAsType(
          source, R.id.item_name, "field 'itemName'", TextView.class);
      // Required view 'otherName' from field 'otherName'
      target.otherName = Utils.findRequiredViewAsType(
          source, R.id.other_name, "field 'otherName'", TextView.class);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void unbind() {
    }
}
