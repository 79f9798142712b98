package com.belbeza.lucid.mobile.app.ui.gallery;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

import app.rennotia.IntResources;
import app.ui.mvp.image.ImageMapper;
import lucid.keys.app.core.ui.util.ImageUtils;

import com.belbeza.lucid.mobile.app.ui.ImageGalleryActivity;
import com.belbeza.lucid.mobile.core.model.Image;

import timber.log.Timber;

/**
 * Opens the full screen image gallery.
 */
public class ImageGalleryLauncher {

    /**
     * @param images the gallery images (GalleryImage parcels)
     * @param galleryMode 1 for the light gallery, anything else for the dark one
     * @param index the image to show first; a negative index shows the first image
     */
    public static void launch(Context context, ArrayList<? extends Parcelable> images, int galleryMode, int index) {
        Timber.d("launch, images: %d, mode: %d, index: %d", images != null ? images.size() : 0, galleryMode, index);
        if (images == null || images.isEmpty()) {
            return;
        }
        Intent intent = new Intent(context, ImageGalleryActivity.class);
        intent.putParcelableArrayListExtra("_gallery_images", images);
        intent.putExtra("_gallery_mode", galleryMode);
        intent.putExtra("_gallery_index", Math.max(index, 0));
        context.startActivity(intent);
    }

    /**
     * Opens the images of a feature (item type 1), a state (2) or an entity (3), in the gallery mode
     * configured for that type. Nothing opens when the item has no images.
     */
    public static void launch(Context context, byte itemType, int itemId) {
        List<Image> images;
        int galleryMode;
        switch (itemType) {
            case 1:
                images = ImageUtils.getFeatureImages(itemId);
                galleryMode = context.getResources().getInteger(IntResources.feature_image_gallery_mode);
                break;
            case 2:
                images = ImageUtils.getStateImages(itemId);
                galleryMode = context.getResources().getInteger(IntResources.state_image_gallery_mode);
                break;
            case 3:
                images = ImageUtils.getImages(itemId);
                galleryMode = context.getResources().getInteger(IntResources.entity_image_gallery_mode);
                break;
            default:
                Timber.w("unknown itemType: %d", itemType);
                return;
        }
        launch(context, ImageMapper.toViewModels(images), galleryMode, 0);
    }
}
