package app.keys.ui.util;

import lucid.keys.app.core.ui.util.PathUtils;

/**
 * Builds content paths (relative to the assets folder) from the paths the key's database stores.
 */
public class ContentPaths {

    /**
     * @return the content path; built from "" it is the prefix of every content path
     */
    public static String buildContentPath(String path) {
        return PathUtils.normalizePath(path);
    }
}
