/*
 * Sets the activity's toolbar field from the inflated layout; ButterKnife.bind in FeedbackActivity
 * finds and runs this constructor. findRequiredViewAsType throws if the view is absent or has
 * another type.
 */
package com.belbeza.lucid.mobile.app.views.feedback;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import app.keys.IdResources;

public class FeedbackActivity_ViewBinding implements Unbinder {

	public FeedbackActivity_ViewBinding(FeedbackActivity target, View source) {

		target.mToolbar = Utils.findRequiredViewAsType(source, IdResources.toolbar, "field 'mToolbar'", Toolbar.class);
	}

	@Override
	public void unbind() {
	}
}
