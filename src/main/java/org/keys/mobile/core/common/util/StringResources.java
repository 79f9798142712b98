/*
 * Thin wrappers that look up a string resource by its name through ResourceUtils, with or without
 * format arguments.
 */
package org.keys.mobile.core.common.util;

import app.keys.mobile.core.ui.util.ResourceUtils;

/**
 * Strings looked up by resource name.
 */
public class StringResources {

    public static String getString(String name) {
        return ResourceUtils.getStringByName(name);
    }

    public static String getFormatted(String name, Object... args) {
        return ResourceUtils.getStringByName(name, args);
    }
}
