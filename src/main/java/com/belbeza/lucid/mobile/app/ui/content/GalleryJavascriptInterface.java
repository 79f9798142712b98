package com.belbeza.lucid.mobile.app.ui.content;

import android.content.Context;
import android.webkit.JavascriptInterface;

import java.util.ArrayList;

import app.key.mobile.core.ui.gallery.images.model.GalleryImage;

import com.belbeza.lucid.mobile.app.ui.gallery.ImageGalleryLauncher;

import timber.log.Timber;

/**
 * Lets content pages open the image gallery, as the JavaScript object "gallery":
 * {@code gallery.openImage('key1/images/e1.png', 'caption')} or
 * {@code gallery.openGallery('key1/images/e1.png,key1/images/e2.png', 1)}. Image paths are relative
 * to the assets folder.
 */
public class GalleryJavascriptInterface {

    private final Context context;

    public GalleryJavascriptInterface(Context context) {
        this.context = context;
    }

    @JavascriptInterface
    public void openImage(String filename, String caption) {
        Timber.d("openImage: %s", filename);
        ArrayList<GalleryImage> images = new ArrayList<>();
        images.add(new GalleryImage(filename, caption, 0));
        ImageGalleryLauncher.launch(context, images, -1, 0);
    }

    /**
     * @param filenames the image paths, separated by commas
     * @param index the image to show first
     */
    @JavascriptInterface
    public void openGallery(String filenames, int index) {
        Timber.d("openGallery: %s, %d", filenames, index);
        ArrayList<GalleryImage> images = new ArrayList<>();
        if (filenames != null) {
            for (String filename : filenames.split(",")) {
                if (!filename.trim().isEmpty()) {
                    images.add(new GalleryImage(filename.trim(), null, 0));
                }
            }
        }
        ImageGalleryLauncher.launch(context, images, -1, index);
    }
}
