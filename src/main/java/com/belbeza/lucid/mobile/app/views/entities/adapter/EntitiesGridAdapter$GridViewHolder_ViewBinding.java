/*
 * Binds the grid cell's views into EntitiesGridAdapter.GridViewHolder: the constructor finds
 * image_layout and image_view in the item view and assigns them to the holder's fields, failing if
 * either is missing or of another type.
 */
package com.belbeza.lucid.mobile.app.views.entities.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.rennotia.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class EntitiesGridAdapter$GridViewHolder_ViewBinding implements Unbinder {
	public EntitiesGridAdapter$GridViewHolder_ViewBinding(EntitiesGridAdapter.GridViewHolder target, View source) {
		target.imageLayout = Utils.findRequiredViewAsType(source, R.id.image_layout, "field 'imageLayout'", ViewGroup.class);
		target.imageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'imageView'", ImageView.class);
	}

	@Override
	public void unbind() {
	}
}
