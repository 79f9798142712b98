/*
 * Finds the grid's RecyclerView in the inflated layout and stores it on the fragment; the lookup
 * throws if the view is missing or has another type.
 */
package com.belbeza.lucid.mobile.app.views.images.grid;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import app.keys.IdResources;

public class ImageGridFragment_ViewBinding implements Unbinder {
	public ImageGridFragment_ViewBinding(ImageGridFragment target, View source) {

		target.mRecyclerView = Utils.findRequiredViewAsType(source, IdResources.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
	}

	@Override
	public void unbind()
	{
	}
}
