package lucid.keys.app.core.ui.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import app.rennotia.LucidApplication;

/**
 * Asset paths and their URLs. An asset URL is exactly "file:///android_asset/" plus the path,
 * callers strip its 22 characters.
 */
public class AssetUtils {

    private static final String ASSET_URL_PREFIX = "file:///android_asset/";

    public static boolean isAssetUrl(String url) {
        return url != null && url.startsWith(ASSET_URL_PREFIX);
    }

    public static String toAssetUrl(String path) {
        return ASSET_URL_PREFIX + PathUtils.normalizePath(path);
    }

    /**
     * @return the URL of an asset folder, with a trailing slash, as a base for relative links
     */
    public static String getBaseUrl(String dir) {
        String url = toAssetUrl(dir);
        return url.endsWith("/") ? url : url + "/";
    }

    /**
     * @return true when the path (without query or anchor) names a file in the assets
     */
    public static boolean assetExists(String path) {
        if (path == null) {
            return false;
        }
        String file = PathUtils.stripQuery(PathUtils.normalizePath(path));
        if (file.isEmpty()) {
            return false;
        }
        try {
            InputStream in = open(file);
            in.close();
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static InputStream open(String path) throws IOException {
        Context context = LucidApplication.getAppContext();
        return context.getAssets().open(PathUtils.stripQuery(PathUtils.normalizePath(path)));
    }
}
