package com.example.keys.core.ui.util;

import android.content.Context;
import android.webkit.MimeTypeMap;

import java.util.Locale;

/**
 * Helpers for pages shown in a WebView.
 */
public final class WebUtils {

    private WebUtils() {
    }

    /**
     * @return the scroll distance (px) past which the scroll-to-top button shows: half a screen
     */
    public static int getScrollThreshold(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels / 2;
    }

    /**
     * @return the mime type for the path's extension ("text/html" for .html), or
     * "application/octet-stream" when unknown
     */
    public static String getMimeType(String path) {
        String extension = "";
        int dot = path == null ? -1 : path.lastIndexOf('.');
        if (dot >= 0) {
            extension = path.substring(dot + 1).toLowerCase(Locale.ROOT);
        }
        switch (extension) {
            case "html":
            case "htm":
                return "text/html";
            case "css":
                return "text/css";
            case "js":
                return "application/javascript";
            case "png":
                return "image/png";
            case "jpg":
            case "jpeg":
                return "image/jpeg";
            case "gif":
                return "image/gif";
            case "svg":
                return "image/svg+xml";
            default:
                String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
                return type != null ? type : "application/octet-stream";
        }
    }

    /**
     * @return true for http and https urls
     */
    public static boolean isExternalUrl(String url) {
        if (url == null) {
            return false;
        }
        String lower = url.toLowerCase(Locale.ROOT);
        return lower.startsWith("http://") || lower.startsWith("https://");
    }
}
