package com.belbeza.lucid.mobile.app.ui.content;

import android.content.Context;

/**
 * The JavaScript object "gallery" that content pages get; no page calls it.
 */
public class GalleryJavascriptInterface {

    public GalleryJavascriptInterface(Context context) {
    }
}
