/*
 * Caches one grid cell's container and image view. ImageGridAdapter sets the cell click on the
 * container and adds its count overlay there.
 */
package com.belbeza.lucid.mobile.app.views.images.grid;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.keys.IdResources;

public class ImageViewHolder extends RecyclerView.ViewHolder {

	ViewGroup imageLayout;
	ImageView imageView;

	public ImageViewHolder(View v) {

		super(v);
		this.imageLayout = v.findViewById(IdResources.image_layout);
		this.imageView = v.findViewById(IdResources.image_view);
	}
}
