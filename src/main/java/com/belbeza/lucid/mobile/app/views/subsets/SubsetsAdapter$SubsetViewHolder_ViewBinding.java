/*
 * Fills the three view fields of a subset row holder from its inflated layout. The adapter later
 * attaches the row's click listener to the container and sets the name and checkmark image. Every
 * lookup is required.
 */
package com.belbeza.lucid.mobile.app.views.subsets;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import app.keys.IdResources;

public class SubsetsAdapter$SubsetViewHolder_ViewBinding implements Unbinder {
	
	public SubsetsAdapter$SubsetViewHolder_ViewBinding(SubsetsAdapter.SubsetViewHolder target, View view) {
		target.container = Utils.findRequiredViewAsType(view, IdResources.container, "field 'container'", ViewGroup.class);
		target.textView = Utils.findRequiredViewAsType(view, IdResources.text_view, "field 'textView'", TextView.class);
		// The checkmark is an ImageView, not a CheckBox; the adapter swaps its drawable to show
		// whether the row is selected.
		target.checkBox = Utils.findRequiredViewAsType(view, IdResources.check_box, "field 'checkBox'", ImageView.class);
	}
	
	@Override
	public void unbind() {
	}
	
}
