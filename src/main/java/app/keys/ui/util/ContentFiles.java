package app.keys.ui.util;

import lucid.keys.app.core.ui.util.AssetUtils;

/**
 * Checks content paths against the files in the assets.
 */
public class ContentFiles {

    public static boolean isContentPathValid(String contentPath) {
        return AssetUtils.assetExists(contentPath);
    }
}
