/*
 * Fills the activity's three view fields from the given root view. Each lookup is required, so a
 * layout that lacks one of these ids fails at bind time instead of leaving a field null.
 */
package com.belbeza.lucid.mobile.app.views.settings.downloads;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import app.keys.IdResources;

public class DownloadsActivity_ViewBinding implements Unbinder {
    public DownloadsActivity_ViewBinding(DownloadsActivity target, View source) {
        target.mContainer = Utils.findRequiredViewAsType(source, IdResources.container, "field 'mContainer'", ViewGroup.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, IdResources.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, IdResources.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    }

    /**
     * Holds no references of its own, so there is nothing to release.
     */
    @Override
    public void unbind() {
    }
}
