package com.belbeza.lucid.mobile.app.views.features.selections;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.b.c_2;

import app.keys.player.core.R;

public class SelectionsAdapter$FeatureViewHolder_ViewBinding implements Unbinder {
  /**
   * Assigns every bound field of the feature holder from source. Each id must exist in the row
   * layout with the view type listed beside it.
   */
  public SelectionsAdapter$FeatureViewHolder_ViewBinding(SelectionsAdapter$FeatureViewHolder target,
      View source) {
    target.itemLayout = c_2.d(source, R.id.item_layout, "field 'itemLayout'", ViewGroup.class);
    target.textMedia = c_2.d(source, R.id.text_media, "field 'textMedia'", ImageView.class);
    target.itemName = c_2.d(source, R.id.item_name, "field 'itemName'", TextView.class);
    target.thumbnail = c_2.d(source, R.id.thumbnail, "field 'thumbnail'", ImageView.class);
    target.rightArrow = c_2.d(source, R.id.right_arrow, "field 'rightArrow'", ImageView.class);
    target.childLayout = c_2.d(source, R.id.child_layout, "field 'childLayout'", ViewGroup.class);
  }
}
