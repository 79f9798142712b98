/*
 * Fills the three view fields of an action row holder from its inflated row, looking each one up
 * by its id and casting it to the declared widget type.
 */
package com.belbeza.lucid.mobile.app.views.menu;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import app.player.mobile.common.Ids;

public class MenuAdapter$ActionViewHolder_ViewBinding implements Unbinder {
    /**
     * A missing view or one of the wrong type fails here, and the error names the field through
     * the description string.
     */
    public MenuAdapter$ActionViewHolder_ViewBinding(MenuAdapter.ActionViewHolder target, View source) {
        target.textView1 = Utils.findRequiredViewAsType(source, Ids.text_view_1, "field 'textView1'", TextView.class);
        target.textView2 = Utils.findRequiredViewAsType(source, Ids.text_view_2, "field 'textView2'", TextView.class);
        target.imageView = Utils.findRequiredViewAsType(source, Ids.image_view, "field 'imageView'", ImageView.class);
    }

    @Override
    public void unbind() {
    }
}
