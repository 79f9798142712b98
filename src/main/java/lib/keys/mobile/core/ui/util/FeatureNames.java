package lib.keys.mobile.core.ui.util;

import app.rennotia.LucidApplication;

import com.belbeza.lucid.mobile.core.model.Feature;

import java.sql.SQLException;

/**
 * Names of features looked up by id.
 */
public class FeatureNames {

    /**
     * The list name if the feature has one, else its name; "" when the feature is not found.
     */
    public static String getName(int featureId) {
        try {
            Feature feature = LucidApplication.getInstance().getDatabaseHelper().getFeatureDao().getFeature(featureId);
            if (feature != null) {
                return feature.hasListName() ? feature.getListName() : feature.getName();
            }
        } catch (SQLException e) {
            // fall through
        }
        return "";
    }
}
