/*
 * Row holder for the numeric input rows of SelectionsAdapter. The @BindView fields stay null until
 * ButterKnife.bind in the constructor fills them from the row view by id.
 */
package com.belbeza.lucid.mobile.app.views.features.selections;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.rennotia.R;

/**
 * Views of one numeric input row, assigned by SelectionsAdapter$InputViewHolder_ViewBinding.
 */
class SelectionsAdapter$InputViewHolder extends RecyclerView.ViewHolder {
  @BindView(R.id.numeric_input)
  TextView numericInput;

  @BindView(R.id.check_box)
  ImageView checkBox;

  SelectionsAdapter$InputViewHolder(View itemView) {
    super(itemView);
    // After this call, the holder's fields point at views inside itemView, ready for the adapter
    // to fill in.
    ButterKnife.bind(this, itemView);
  }
}
