package app.player.mobile.common.ui.images.loader;

import java.util.ArrayList;
import java.util.List;

import app.key.mobile.core.ui.gallery.images.model.GalleryImage;
import app.player.mobile.common.ui.util.StatePathUtils;
import app.ui.mvp.image.ImageMapper;
import lucid.keys.app.core.ui.util.ImageUtils;

import timber.log.Timber;

/**
 * Loads the gallery images of an item path such as "state/4" (see StatePathUtils).
 */
public class ImageListLoader {

	/**
	 * @return the state's images as gallery view-models; an unknown path gives an empty list
	 */
	public static List<GalleryImage> loadImages(String statePath) {
		if (statePath != null && statePath.startsWith(StatePathUtils.STATE_PREFIX)) {
			try {
				int stateId = Integer.parseInt(statePath.substring(StatePathUtils.STATE_PREFIX.length()));
				return ImageMapper.toViewModels(ImageUtils.getStateImages(stateId));
			} catch (NumberFormatException e) {
				Timber.w("loadImages, not a state path: %s", statePath);
			}
		}
		return new ArrayList<>();
	}
}
