package com.belbeza.lucid.mobile.app.views.menu;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import core.mobile.app.base.Ids;

/**
 * Ids.text_view must be a TextView in the header row layout.
 */
public class MenuAdapter$HeaderViewHolder_ViewBinding implements Unbinder {
    public MenuAdapter$HeaderViewHolder_ViewBinding(MenuAdapter.HeaderViewHolder target, View source) {
        target.textView = Utils.d(source, Ids.text_view, "field 'textView'", TextView.class);
    }

    @Override
    public void unbind() {
    }
}
