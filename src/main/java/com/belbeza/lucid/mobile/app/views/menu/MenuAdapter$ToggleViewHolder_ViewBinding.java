/*
 * Fills the title, subtitle and switch fields of a toggle row holder from its inflated row,
 * finding each view by id and casting it to its declared type.
 */
package com.belbeza.lucid.mobile.app.views.menu;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import app.player.mobile.common.Ids;

public class MenuAdapter$ToggleViewHolder_ViewBinding implements Unbinder {
    /**
     * The switch is cast to SwitchCompat, so the toggle layout must use that widget for this id.
     */
    public MenuAdapter$ToggleViewHolder_ViewBinding(MenuAdapter.ToggleViewHolder target, View source) {
        target.textView1 = Utils.findRequiredViewAsType(source, Ids.text_view_1, "field 'textView1'", TextView.class);
        target.textView2 = Utils.findRequiredViewAsType(source, Ids.text_view_2, "field 'textView2'", TextView.class);
        target.toggle = Utils.findRequiredViewAsType(source, Ids.toggle, "field 'toggle'", SwitchCompat.class);
    }

    @Override
    public void unbind() {
    }
}
