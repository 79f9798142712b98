package com.example.keys.core.ui.util;

import app.rennotia.LucidApplication;

import lucid.keys.app.core.ui.util.PathUtils;

import timber.log.Timber;

import java.sql.SQLException;
import java.util.List;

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
        if (path == null) {
            return -1;
        }
        String factSheetPath = PathUtils.stripQuery(PathUtils.normalizePath(path));
        if (factSheetPath.isEmpty()) {
            return -1;
        }
        try {
            List<Integer> ids = LucidApplication.getInstance().getDatabaseHelper().getEntityDao()
                    .getEntityIdsByFactSheetPath(factSheetPath);
            return ids.isEmpty() ? -1 : ids.get(0);
        } catch (SQLException e) {
            Timber.e(e, "findEntityId: %s", path);
            return -1;
        }
    }
}
