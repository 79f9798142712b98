package keys.mobile.app.core.ui.util;

import app.keys.mobile.core.ui.util.ImageUrls;
import lucid.keys.app.core.ui.util.AssetUtils;

/**
 * URLs of the key's content pages and media files.
 */
public class UrlBuilder {

	/**
	 * @return the asset URL of a content path; "" gives the URL of the assets folder
	 */
	public static String getContentUrl(String contentPath) {
		return AssetUtils.toAssetUrl(contentPath);
	}

	/**
	 * @return the URL an image loader opens for a media path (relative to the assets folder)
	 */
	public static String getMediaUrl(String mediaPath) {
		return ImageUrls.toUrl(mediaPath);
	}
}
