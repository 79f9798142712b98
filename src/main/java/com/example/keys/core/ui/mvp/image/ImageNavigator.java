package com.example.keys.core.ui.mvp.image;

/**
 * Opens the full screen gallery at an image.
 */
public interface ImageNavigator {

    void openGallery(int position);
}
