/*
 * Forwards image-grid cell loading and clearing to ImageLoader, which picks a downloaded file or
 * an asset URL.
 */
package app.keys.ui.mvp.images.loader;

import android.widget.ImageView;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

import app.keys.mobile.core.ui.mvp.image.loader.ImageLoader;

/**
 * Loads the cells of an image grid.
 */
public class GridImageLoader {

	/**
	 * The size goes into the cache signature, so a replaced file of another size is reloaded.
	 */
	public static void load(RequestManager requestManager, ImageView imageView, String path, int size, RequestOptions options) {
		ImageLoader.load(requestManager, imageView, path, size, options);
	}

	public static void clear(RequestManager requestManager, ImageView imageView) {
		ImageLoader.clear(requestManager, imageView);
	}
}
