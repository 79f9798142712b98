package app.keys.mobile.core.ui.util;

/**
 * Turns an image path of the key (relative to the assets folder) into a URL an image loader can
 * open.
 */
public class ImageUrls {

	private static final String ASSET_URL_PREFIX = "file:///android_asset/";

	/**
	 * A path that is already a URL is returned as it is; null stays null.
	 */
	public static String toUrl(String path) {
		if (path == null || path.isEmpty()) {
			return null;
		}
		if (path.contains("://")) {
			return path;
		}
		return ASSET_URL_PREFIX + (path.startsWith("/") ? path.substring(1) : path);
	}
}
