package lucid.keys.app.core.ui.util;

/**
 * Content paths are relative to the assets folder, as the key's database stores them. The empty
 * path is the prefix of every content path.
 */
public class PathUtils {

    private static final String ASSET_URL_PREFIX = "file:///android_asset/";

    /**
     * @return the path relative to the assets folder: no asset URL prefix, no leading slash, no
     *         "./" segments; null gives ""
     */
    public static String normalizePath(String path) {
        if (path == null) {
            return "";
        }
        String result = path.trim();
        if (result.startsWith(ASSET_URL_PREFIX)) {
            result = result.substring(ASSET_URL_PREFIX.length());
        }
        while (result.startsWith("/")) {
            result = result.substring(1);
        }
        while (result.startsWith("./")) {
            result = result.substring(2);
        }
        return result.replace("/./", "/");
    }

    /**
     * @return the path without its "?query" and "#anchor" parts
     */
    public static String stripQuery(String path) {
        int end = path.length();
        int query = path.indexOf('?');
        if (query >= 0) {
            end = query;
        }
        int anchor = path.indexOf('#');
        if (anchor >= 0 && anchor < end) {
            end = anchor;
        }
        return path.substring(0, end);
    }

    private static String baseUrl = ASSET_URL_PREFIX;

    /**
     * Sets the URL that getPath takes off the front of page URLs.
     */
    public static void setBaseUrl(String url) {
        baseUrl = url != null ? url : ASSET_URL_PREFIX;
    }

    /**
     * @return the page URL as a content path: without the base URL (or the asset URL prefix), its
     *         query and its anchor; other URLs are returned as they are
     */
    public static String getPath(String url) {
        if (url == null) {
            return null;
        }
        if (!baseUrl.isEmpty() && url.startsWith(baseUrl)) {
            return stripQuery(url.substring(baseUrl.length()));
        }
        if (url.startsWith(ASSET_URL_PREFIX)) {
            return stripQuery(url.substring(ASSET_URL_PREFIX.length()));
        }
        return url;
    }
}
