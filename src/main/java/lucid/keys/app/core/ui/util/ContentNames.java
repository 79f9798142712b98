package lucid.keys.app.core.ui.util;

import java.sql.SQLException;
import java.util.Locale;

import app.rennotia.LucidApplication;

import com.belbeza.lucid.mobile.app.database.DatabaseHelper;
import com.belbeza.lucid.mobile.core.model.Entity;
import com.belbeza.lucid.mobile.core.model.Feature;

import timber.log.Timber;

/**
 * Names of entities and features, read from the selected key's database.
 */
public class ContentNames {

    private static DatabaseHelper getDatabaseHelper() {
        return LucidApplication.getInstance().getDatabaseHelper();
    }

    /**
     * @return the entity's name, or "" when it is unknown
     */
    public static String getEntityName(int entityId) {
        try {
            Entity entity = getDatabaseHelper().getEntityDao().getEntity(entityId);
            if (entity != null && entity.getName() != null) {
                return entity.getName();
            }
        } catch (SQLException e) {
            Timber.e(e, "getEntityName: %d", entityId);
        }
        return "";
    }

    /**
     * @return the title for the entity's screen: its name, or "" when it is unknown
     */
    public static String getEntityTitle(int entityId) {
        return getEntityName(entityId);
    }

    /**
     * @return the feature's name, or "" when it is unknown
     */
    public static String getFeatureName(int featureId) {
        try {
            Feature feature = getDatabaseHelper().getFeatureDao().getFeature(featureId);
            if (feature != null && feature.getName() != null) {
                return feature.getName();
            }
        } catch (SQLException e) {
            Timber.e(e, "getFeatureName: %d", featureId);
        }
        return "";
    }

    /**
     * @return the name in lower case with every run of other characters than letters and digits
     *         turned into one "-", e.g. "Acacia baileyana" gives "acacia-baileyana"
     */
    public static String encodeSlug(String name) {
        if (name == null) {
            return "";
        }
        String slug = name.toLowerCase(Locale.ROOT).replaceAll("[^\\p{L}\\p{N}]+", "-");
        return slug.replaceAll("^-+|-+$", "");
    }
}
