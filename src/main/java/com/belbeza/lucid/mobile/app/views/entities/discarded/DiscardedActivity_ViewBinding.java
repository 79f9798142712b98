/*
 * Assigns the activity's mToolbar from the toolbar view in the source view, failing if that view
 * is missing or not a Toolbar.
 */
package com.belbeza.lucid.mobile.app.views.entities.discarded;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import app.rennotia.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class DiscardedActivity_ViewBinding implements Unbinder {
	public DiscardedActivity_ViewBinding(DiscardedActivity target, View source) {
		target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
	}

	@Override
	public void unbind() {
	}
}
