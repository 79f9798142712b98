package com.belbeza.lucid.mobile.app.ui;

import android.view.View;

import butterknife.Unbinder;
import butterknife.b.c_2;

import lucid.keys.app.core.IdResources;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * Binds only the FAB; EntityPagerActivity looks up its other views with findViewById.
 */
public class EntityPagerActivity_ViewBinding implements Unbinder {
    public EntityPagerActivity_ViewBinding(EntityPagerActivity entityPagerActivity, View view) {
        entityPagerActivity.mFab = c_2.d(view, IdResources.fab, "field 'mFab'", FloatingActionButton.class);
    }
}
