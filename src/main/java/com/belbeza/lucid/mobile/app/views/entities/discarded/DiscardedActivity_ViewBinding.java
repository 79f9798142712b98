package com.belbeza.lucid.mobile.app.views.entities.discarded;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import app.keys.mobile.core.R;

import butterknife.Unbinder;
import butterknife.b.c_2;

public class DiscardedActivity_ViewBinding implements Unbinder {
	public DiscardedActivity_ViewBinding(DiscardedActivity target, View source) {
		// Assigns mToolbar directly, so that field must not become private.
		target.mToolbar = c_2.d(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
	}
}
