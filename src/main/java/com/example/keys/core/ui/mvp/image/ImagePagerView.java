package com.example.keys.core.ui.mvp.image;

import app.keys.mobile.core.ui.base.BaseView;

import com.belbeza.lucid.mobile.core.model.Image;

/**
 * The images shown by an image pager.
 */
public interface ImagePagerView extends BaseView<Image> {
}
