package app.ui.mvp.image;

import java.util.ArrayList;
import java.util.List;

import app.key.mobile.core.ui.gallery.images.model.GalleryImage;
import app.keys.ui.util.CaptionUtils;
import app.rennotia.AppConfig;

import com.belbeza.lucid.mobile.core.model.Image;

/**
 * Turns the key's images into the gallery's view-models.
 */
public class ImageMapper {

	/**
	 * @return one GalleryImage per image, in the same order; captions are cleaned of markup when
	 *         the config asks for it
	 */
	public static ArrayList<GalleryImage> toViewModels(List<? extends Image> images) {
		ArrayList<GalleryImage> result = new ArrayList<>();
		if (images == null) {
			return result;
		}
		boolean clean = AppConfig.isCleanImageCaptions();
		for (Image image : images) {
			String caption = clean ? CaptionUtils.cleanCaption(image.getCaption()) : image.getCaption();
			result.add(new GalleryImage(image.getFilename(), caption, image.getSize()));
		}
		return result;
	}
}
