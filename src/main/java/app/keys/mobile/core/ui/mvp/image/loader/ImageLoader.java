package app.keys.mobile.core.ui.mvp.image.loader;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;

import java.io.File;

import app.keys.mobile.core.ui.common.StorageUtils;
import app.keys.mobile.core.ui.util.ImageUrls;
import app.rennotia.BoolResources;
import app.rennotia.LucidApplication;

/**
 * Loads key images into image views with Glide. A path relative to the assets folder is loaded
 * from the downloaded images when it is there (see DownloadService), else from the assets; a URL
 * as it is.
 */
public class ImageLoader {

	private static Object toModel(String path) {
		if (path != null && !path.isEmpty() && !path.contains("://")) {
			Context context = LucidApplication.getAppContext();
			File dir = context.getResources().getBoolean(BoolResources.download_external_storage)
					? StorageUtils.getExternalDirectory(context, "images")
					: StorageUtils.getInternalDirectory(context, "images");
			File file = new File(dir, path);
			if (file.isFile()) {
				return file;
			}
		}
		return ImageUrls.toUrl(path);
	}

	public static void load(RequestManager requestManager, ImageView imageView, String path, RequestOptions options) {
		requestManager.load(toModel(path))
				.apply(options)
				.into(imageView);
	}

	/**
	 * @param size the file size; a file replaced by another of a different size is not taken
	 *             from the cache
	 */
	public static void load(RequestManager requestManager, ImageView imageView, String path, int size, RequestOptions options) {
		requestManager.load(toModel(path))
				.apply(options)
				.signature(new ObjectKey(path + ":" + size))
				.into(imageView);
	}

	public static void clear(RequestManager requestManager, ImageView imageView) {
		requestManager.clear(imageView);
		imageView.setImageDrawable(null);
	}
}
