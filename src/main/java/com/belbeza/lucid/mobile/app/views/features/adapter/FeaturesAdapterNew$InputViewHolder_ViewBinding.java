/*
 * Finds the numeric input text and the check box image in the input row and assigns them to the
 * holder; a missing id makes construction fail, and unbind leaves both fields set.
 */
package com.belbeza.lucid.mobile.app.views.features.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import app.rennotia.R;

public class FeaturesAdapterNew$InputViewHolder_ViewBinding implements Unbinder {
  public FeaturesAdapterNew$InputViewHolder_ViewBinding(FeaturesAdapterNew.InputViewHolder target,
      View source) {
    target.numericInput = Utils.findRequiredViewAsType(source, R.id.numeric_input, "field 'numericInput'", TextView.class);
    target.checkBox = Utils.findRequiredViewAsType(source, R.id.check_box, "field 'checkBox'", ImageView.class);
  }

  @Override
  public void unbind() {
  }
}
