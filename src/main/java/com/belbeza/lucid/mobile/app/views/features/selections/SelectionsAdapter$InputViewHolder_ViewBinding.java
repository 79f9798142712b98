package com.belbeza.lucid.mobile.app.views.features.selections;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.b.c_2;

import app.keys.player.core.R;

public class SelectionsAdapter$InputViewHolder_ViewBinding implements Unbinder {
  /**
   * Fills the numeric input and check box of the holder; both ids must be present under source.
   */
  public SelectionsAdapter$InputViewHolder_ViewBinding(SelectionsAdapter$InputViewHolder target,
      View source) {
    target.numericInput = c_2.d(source, R.id.numeric_input, "field 'numericInput'", TextView.class);
    target.checkBox = c_2.d(source, R.id.check_box, "field 'checkBox'", ImageView.class);
  }
}
