package app.keys.mobile.shared.ui.util;

import lucid.keys.app.core.ui.util.ContentNames;

/**
 * Names of items by id.
 */
public class ItemNames {

    public static String getItemName(int entityId) {
        return ContentNames.getEntityName(entityId);
    }
}
