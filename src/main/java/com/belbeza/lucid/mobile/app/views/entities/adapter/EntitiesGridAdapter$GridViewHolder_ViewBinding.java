package com.belbeza.lucid.mobile.app.views.entities.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.keys.mobile.core.R;

import butterknife.Unbinder;
import butterknife.b.c_2;

public class EntitiesGridAdapter$GridViewHolder_ViewBinding implements Unbinder {
	public EntitiesGridAdapter$GridViewHolder_ViewBinding(EntitiesGridAdapter.GridViewHolder target, View source) {
		// Assigns the fields directly, so imageLayout and imageView must not become private in
		// GridViewHolder.
		target.imageLayout = c_2.d(source, R.id.image_layout, "field 'imageLayout'", ViewGroup.class);
		target.imageView = c_2.d(source, R.id.image_view, "field 'imageView'", ImageView.class);
	}
}
