/*
 * Fills the single Button field of a button row holder by finding the view with its id in the
 * inflated row and casting it to Button.
 */
package com.belbeza.lucid.mobile.app.views.menu;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import app.player.mobile.common.Ids;

public class MenuAdapter$ButtonViewHolder_ViewBinding implements Unbinder {
    public MenuAdapter$ButtonViewHolder_ViewBinding(MenuAdapter.ButtonViewHolder target, View source) {
        target.button = Utils.findRequiredViewAsType(source, Ids.button, "field 'button'", Button.class);
    }

    @Override
    public void unbind() {
    }
}
