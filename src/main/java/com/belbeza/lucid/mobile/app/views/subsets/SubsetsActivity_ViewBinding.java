package com.belbeza.lucid.mobile.app.views.subsets;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import app.keys.mobile.core.IdResources;

import com.google.android.material.tabs.TabLayout;

/**
 * Binds the activity's view fields by id from the inflated layout and routes apply button clicks
 * to onViewClicked.
 */
public class SubsetsActivity_ViewBinding implements Unbinder {
	
	public SubsetsActivity_ViewBinding(final SubsetsActivity target, View view) {
		target.mContainer = Utils.d(view, IdResources.container, "field 'mContainer'", ViewGroup.class);
		target.mToolbar = Utils.d(view, IdResources.toolbar, "field 'mToolbar'", Toolbar.class);
		target.mTabLayout = Utils.d(view, IdResources.tab_layout, "field 'mTabLayout'", TabLayout.class);
		target.mRecyclerView = Utils.d(view, IdResources.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
		View view2 = Utils.c(view, IdResources.apply_button, "field 'mApplyButton' and method 'onViewClicked'");
		target.mApplyButton = Utils.a(view2, IdResources.apply_button, "field 'mApplyButton'", Button.class);
		// ButterKnife's debouncing listener ignores a rapid second click, so a quick double tap
		// runs onViewClicked once.
		view2.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void a(View view) {
				target.onViewClicked(view);
			}
		});
	}
	
}
