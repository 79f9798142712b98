package com.belbeza.lucid.mobile.app.views.entities.discarded;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.keys.mobile.core.R;

import butterknife.Unbinder;
import butterknife.b.c_2;

public class DiscardedFragment_ViewBinding implements Unbinder {
	public DiscardedFragment_ViewBinding(DiscardedFragment target, View source) {
		// Assigns mRecyclerView directly, so that field must not become private in
		// DiscardedFragment.
		target.mRecyclerView = c_2.d(source, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
	}
}
