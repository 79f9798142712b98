package com.belbeza.lucid.mobile.app.views.entities.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import app.rennotia.R;

/**
 * View binding for group view holders
 */
public class EntitiesAdapterNew$GroupViewHolder_ViewBinding implements Unbinder {
    /**
     * Looks up each field by id in the row view. A missing id or wrong type throws, so both group
     * row layouts must define image_layout, image_view, item_name and other_name; text_layout is
     * not needed. unbind clears nothing.
     */
    public EntitiesAdapterNew$GroupViewHolder_ViewBinding(EntitiesAdapterNew.GroupViewHolder
    target, View source) {
      // Required view 'imageLayout' from field 'imageLayout'
      target.imageLayout = Utils.findRequiredViewAsType(
          source, R.id.image_layout, "field 'imageLayout'", ViewGroup.class);
      // Required view 'imageView' from field 'imageView'
      target.imageView = Utils.findRequiredViewAsType(
          source, R.id.image_view, "field 'imageView'", ImageView.class);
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
