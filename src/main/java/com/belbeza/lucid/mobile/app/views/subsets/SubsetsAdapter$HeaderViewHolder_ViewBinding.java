/*
 * Assigns the header row holder's text view from its inflated layout. The lookup is required, so a
 * layout without that id fails when the holder is created.
 */
package com.belbeza.lucid.mobile.app.views.subsets;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import app.keys.IdResources;

public class SubsetsAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
	
	public SubsetsAdapter$HeaderViewHolder_ViewBinding(SubsetsAdapter.HeaderViewHolder target, View view) {
		target.textView = Utils.findRequiredViewAsType(view, IdResources.text_view, "field 'textView'", TextView.class);
	}
	
	@Override
	public void unbind() {
	}
	
}
