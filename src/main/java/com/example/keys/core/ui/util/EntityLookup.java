package com.example.keys.core.ui.util;

import lucid.keys.app.core.ui.util.IdParser;

/**
 * Finds the entity a content link points at, by the entity's fact sheet.
 */
public final class EntityLookup {

    private EntityLookup() {
    }

    /**
     * @param path a content path (relative to the assets folder), possibly with a query or anchor
     * @return the id of the first entity whose fact sheet has this path, or -1
     */
    public static int findEntityId(String path) {
        return IdParser.parseId(path);
    }
}
