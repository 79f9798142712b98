/*
 * Binds SplashScreenActivity's image field by looking up the required view by its id and casting
 * it to ImageView; unbind leaves the field set.
 */
package com.belbeza.lucid.mobile.app.ui;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import app.player.mobile.common.Ids;

public class SplashScreenActivity_ViewBinding implements Unbinder {

    public SplashScreenActivity_ViewBinding(SplashScreenActivity target, View source) {
        target.mImageView = Utils.findRequiredViewAsType(source, Ids.image_view, "field 'mImageView'", ImageView.class);
    }

    @Override
    public void unbind() {
    }
}
