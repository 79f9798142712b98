package app.keys.mobile.shared.ui.mvp.images;

import java.util.ArrayList;
import java.util.List;

import app.key.mobile.core.ui.gallery.images.model.GalleryImage;
import app.ui.mvp.image.ImageMapper;

import com.belbeza.lucid.mobile.core.model.Image;

/**
 * Turns an entity's images into the items its image grid or pager shows.
 */
public class ImageConverter {

    public static ArrayList<GalleryImage> toImageItems(List<Image> images) {
        return ImageMapper.toViewModels(images);
    }
}
