/*
 * Holds the views of one feature row in the selections list. None of its fields is set in this
 * class; the matching ViewBinding class assigns them all from the row's view.
 */
package com.belbeza.lucid.mobile.app.views.features.selections;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import app.rennotia.R;

class SelectionsAdapter$FeatureViewHolder extends RecyclerView.ViewHolder {
  @BindView(R.id.item_layout)
  ViewGroup itemLayout;

  @BindView(R.id.text_media)
  ImageView textMedia;

  @BindView(R.id.item_name)
  TextView itemName;

  @BindView(R.id.thumbnail)
  ImageView thumbnail;

  @BindView(R.id.right_arrow)
  ImageView rightArrow;

  @BindView(R.id.child_layout)
  ViewGroup childLayout;

  protected SelectionsAdapter$FeatureViewHolder() {
    super(null);
  }
}
