package com.belbeza.lucid.mobile.app.views.features.selections;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.b.c_2;

import app.keys.player.core.R;

public class SelectionsAdapter$StateViewHolder_ViewBinding implements Unbinder {
  /**
   * Fills the name, thumbnail and check box of a state row. item_name and thumbnail use the same
   * ids as the feature row.
   */
  public SelectionsAdapter$StateViewHolder_ViewBinding(SelectionsAdapter$StateViewHolder target,
      View source) {
    target.itemName = c_2.d(source, R.id.item_name, "field 'itemName'", TextView.class);
    target.thumbnail = c_2.d(source, R.id.thumbnail, "field 'thumbnail'", ImageView.class);
    target.checkBox = c_2.d(source, R.id.check_box, "field 'checkBox'", ImageView.class);
  }
}
