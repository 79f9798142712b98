/*
 * Fills the single TextView field of a header row holder by finding the view with its id in the
 * inflated row and casting it.
 */
package com.belbeza.lucid.mobile.app.views.menu;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import app.player.mobile.common.Ids;

public class MenuAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
    public MenuAdapter$HeaderViewHolder_ViewBinding(MenuAdapter.HeaderViewHolder target, View source) {
        target.textView = Utils.findRequiredViewAsType(source, Ids.text_view, "field 'textView'", TextView.class);
    }

    @Override
    public void unbind() {
    }
}
