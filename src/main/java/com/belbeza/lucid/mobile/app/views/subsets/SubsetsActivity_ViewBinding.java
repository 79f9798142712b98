/*
 * Connects SubsetsActivity's annotated fields to views found by id in its layout, and wires the
 * apply button's click to onViewClicked. Each lookup is required, so a missing view or a view of
 * the wrong type fails while binding instead of leaving a null field.
 */
package com.belbeza.lucid.mobile.app.views.subsets;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import app.keys.IdResources;

import com.google.android.material.tabs.TabLayout;

public class SubsetsActivity_ViewBinding implements Unbinder {
	
	public SubsetsActivity_ViewBinding(final SubsetsActivity target, View view) {
		target.mContainer = Utils.findRequiredViewAsType(view, IdResources.container, "field 'mContainer'", ViewGroup.class);
		target.mToolbar = Utils.findRequiredViewAsType(view, IdResources.toolbar, "field 'mToolbar'", Toolbar.class);
		target.mTabLayout = Utils.findRequiredViewAsType(view, IdResources.tab_layout, "field 'mTabLayout'", TabLayout.class);
		target.mRecyclerView = Utils.findRequiredViewAsType(view, IdResources.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
		// The button is looked up once and used for both the field and the click listener; the
		// description names both uses for the error message.
		View view2 = Utils.findRequiredView(view, IdResources.apply_button, "field 'mApplyButton' and method 'onViewClicked'");
		target.mApplyButton = Utils.castView(view2, IdResources.apply_button, "field 'mApplyButton'", Button.class);
		// The debouncing listener drops a second click that arrives before the first has been
		// handled, so onViewClicked is not run twice by a quick double tap.
		view2.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.onViewClicked(view);
			}
		});
	}
	
	@Override
	public void unbind() {
	}
	
}
