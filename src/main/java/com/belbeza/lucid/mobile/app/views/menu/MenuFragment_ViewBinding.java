/*
 * Fills the fragment's RecyclerView field by finding the view with its id in the inflated layout
 * and casting it to RecyclerView.
 */
package com.belbeza.lucid.mobile.app.views.menu;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import app.player.mobile.common.Ids;

public class MenuFragment_ViewBinding implements Unbinder {
    /**
     * Runs from ButterKnife.bind in onCreateView, before the adapter is attached to recyclerView.
     */
    public MenuFragment_ViewBinding(MenuFragment target, View source) {
        target.recyclerView = Utils.findRequiredViewAsType(source, Ids.recycler_view, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
    }
}
