package lucid.keys.app.core.ui.util;

import java.sql.SQLException;
import java.util.List;

import app.rennotia.LucidApplication;

import timber.log.Timber;

/**
 * Finds the entity whose fact sheet a content path names.
 */
public class IdParser {

    /**
     * @param path a content path (relative to the assets folder), may carry a query or an anchor
     * @return the id of the entity with that fact sheet, or -1 when the path is no entity's page
     */
    public static int parseId(String path) {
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
            Timber.e(e, "parseId: %s", path);
            return -1;
        }
    }
}
