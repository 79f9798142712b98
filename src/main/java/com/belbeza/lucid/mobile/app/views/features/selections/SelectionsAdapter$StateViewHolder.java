/*
 * Row holder for the state rows of SelectionsAdapter. It holds the name text, thumbnail and check
 * box, which stay null until ButterKnife.bind in the constructor finds them in the row view by id.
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
 * Views of one state row, assigned by SelectionsAdapter$StateViewHolder_ViewBinding.
 */
class SelectionsAdapter$StateViewHolder extends RecyclerView.ViewHolder {
  @BindView(R.id.item_name)
  TextView itemName;

  @BindView(R.id.thumbnail)
  ImageView thumbnail;

  @BindView(R.id.check_box)
  ImageView checkBox;

  SelectionsAdapter$StateViewHolder(View itemView) {
    super(itemView);
    // Binding once per holder means recycled rows reuse the same view references.
    ButterKnife.bind(this, itemView);
  }
}
