/*
 * Binds the floating button from the given root view into the activity's mFab field, throwing if
 * no view with that id exists; unbind does nothing, so the field keeps its reference.
 */
package com.belbeza.lucid.mobile.app.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import app.keys.IdResources;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class EntityPagerActivity_ViewBinding implements Unbinder {
    public EntityPagerActivity_ViewBinding(EntityPagerActivity entityPagerActivity, View view) {
        entityPagerActivity.mFab = Utils.findRequiredViewAsType(view, IdResources.fab, "field 'mFab'", FloatingActionButton.class);
    }

    @Override
    public void unbind() {
    }
}
