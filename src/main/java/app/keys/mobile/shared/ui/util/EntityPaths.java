package app.keys.mobile.shared.ui.util;

import lucid.keys.app.core.ui.util.IdParser;

/**
 * Finds the entity a content path belongs to.
 */
public class EntityPaths {

    /**
     * @return the id of the entity whose fact sheet the path names, or -1
     */
    public static int parseEntityId(String path) {
        return IdParser.parseId(path);
    }
}
