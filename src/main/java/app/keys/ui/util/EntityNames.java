/*
 * Thin pass-throughs: each method hands its argument unchanged to ContentNames and returns that
 * result, so names, titles and slugs follow the rules of ContentNames.
 */
package app.keys.ui.util;

import lucid.keys.app.core.ui.util.ContentNames;

/**
 * Entity names for titles and screen paths.
 */
public class EntityNames {

    public static String getEntityName(int entityId) {
        return ContentNames.getEntityName(entityId);
    }

    public static String getEntityTitle(int entityId) {
        return ContentNames.getEntityTitle(entityId);
    }

    public static String toSlug(String name) {
        return ContentNames.encodeSlug(name);
    }
}
