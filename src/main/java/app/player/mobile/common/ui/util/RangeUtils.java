package app.player.mobile.common.ui.util;

import java.sql.SQLException;

import app.rennotia.LucidApplication;

import com.belbeza.lucid.mobile.core.model.NumericRange;

import timber.log.Timber;

/**
 * Value ranges of numeric features.
 */
public class RangeUtils {

    /**
     * @return the range the entities' scores cover, or -1 to -1 when it is unknown
     */
    public static NumericRange getRange(int featureId) {
        try {
            return LucidApplication.getInstance().getDatabaseHelper().getNumericScoreDao().getRange(featureId);
        } catch (SQLException e) {
            Timber.e(e, "getRange, featureId: %d", featureId);
            return new NumericRange(-1, -1);
        }
    }
}
