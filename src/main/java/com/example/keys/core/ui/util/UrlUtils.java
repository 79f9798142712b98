package com.example.keys.core.ui.util;

import lucid.keys.app.core.ui.util.AssetUtils;
import lucid.keys.app.core.ui.util.PathUtils;

/**
 * Content URLs: "file:///android_asset/" plus a content path (relative to the assets folder).
 */
public class UrlUtils {

    public static boolean isContentUrl(String url) {
        return AssetUtils.isAssetUrl(url);
    }

    public static String toContentUrl(String contentPath) {
        return AssetUtils.toAssetUrl(contentPath);
    }

    /**
     * @return the URL a page's relative links resolve against
     */
    public static String toBaseUrl(String contentPath) {
        return AssetUtils.toAssetUrl(contentPath);
    }

    /**
     * @return the content path of a content URL, without query or anchor; any other URL as it is
     */
    public static String extractPath(String url) {
        if (!isContentUrl(url)) {
            return url;
        }
        return PathUtils.stripQuery(PathUtils.normalizePath(url));
    }

    public static boolean contentExists(String contentPath) {
        return AssetUtils.assetExists(contentPath);
    }

    public static boolean isValidContentPath(String contentPath) {
        return AssetUtils.assetExists(contentPath);
    }
}
