/*
 * Reads image lists for an entity, a feature, one state or several states through the entity image
 * DAO of the application's database helper. Each lookup catches SQLException, logs it with the id
 * or ids it was asked for, and returns a new empty list, so callers can iterate the result without
 * checking for null or an exception.
 */
package lucid.keys.app.core.ui.util;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import app.rennotia.LucidApplication;

import com.belbeza.lucid.mobile.app.database.DatabaseHelper;
import com.belbeza.lucid.mobile.core.model.Image;

import timber.log.Timber;

/**
 * Images of entities, features and states, read from the selected key's database. A failed query
 * gives an empty list.
 */
public class ImageUtils {

    /**
     * Fetched anew on every call, so each lookup uses whichever helper the application holds at
     * that moment.
     */
    private static DatabaseHelper getDatabaseHelper() {
        return LucidApplication.getInstance().getDatabaseHelper();
    }

    public static List<Image> getImages(int entityId) {
        try {
            return getDatabaseHelper().getEntityImageDao().getImagesForEntity(entityId);
        } catch (SQLException e) {
            Timber.e(e, "getImages, entityId: %d", entityId);
            return new ArrayList<>();
        }
    }

    public static List<Image> getFeatureImages(int featureId) {
        try {
            return getDatabaseHelper().getEntityImageDao().getImagesForFeature(featureId);
        } catch (SQLException e) {
            Timber.e(e, "getFeatureImages, featureId: %d", featureId);
            return new ArrayList<>();
        }
    }

    public static List<Image> getStateImages(int stateId) {
        try {
            return getDatabaseHelper().getEntityImageDao().getImagesForState(stateId);
        } catch (SQLException e) {
            Timber.e(e, "getStateImages, stateId: %d", stateId);
            return new ArrayList<>();
        }
    }

    /**
     * @return the images of all these states, in the order of the ids
     */
    public static List<Image> getImages(List<Integer> stateIds) {
        // All ids go to the DAO as one list in a single call; on failure the whole list is logged
        // through its string form.
        try {
            return getDatabaseHelper().getEntityImageDao().getImagesForStates(stateIds);
        } catch (SQLException e) {
            Timber.e(e, "getImages, stateIds: %s", stateIds);
            return new ArrayList<>();
        }
    }
}
