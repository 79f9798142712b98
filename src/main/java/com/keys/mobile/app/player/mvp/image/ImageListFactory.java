/*
 * Turns database Image rows into the GalleryImage list the gallery screen takes, by handing the
 * whole list to ImageMapper.toViewModels.
 */
package com.keys.mobile.app.player.mvp.image;

import app.key.mobile.core.ui.gallery.images.model.GalleryImage;
import app.ui.mvp.image.ImageMapper;

import com.belbeza.lucid.mobile.core.model.Image;

import java.util.ArrayList;

/**
 * Builds the image list the gallery takes.
 */
public class ImageListFactory {

    public static ArrayList<GalleryImage> create(ArrayList<Image> images) {
        return ImageMapper.toViewModels(images);
    }
}
