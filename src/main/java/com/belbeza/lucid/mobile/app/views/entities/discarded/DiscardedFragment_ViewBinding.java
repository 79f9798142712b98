/*
 * Assigns the fragment's mRecyclerView from recycler_view in the source view, failing if that view
 * is missing or not a RecyclerView.
 */
package com.belbeza.lucid.mobile.app.views.entities.discarded;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.rennotia.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class DiscardedFragment_ViewBinding implements Unbinder {
	public DiscardedFragment_ViewBinding(DiscardedFragment target, View source) {
		target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
	}

	@Override
	public void unbind() {
	}
}
