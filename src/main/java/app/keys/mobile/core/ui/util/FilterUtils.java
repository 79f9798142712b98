package app.keys.mobile.core.ui.util;

import app.rennotia.LucidApplication;

import com.belbeza.lucid.mobile.app.database.DatabaseHelper;
import com.belbeza.lucid.mobile.core.model.Subset;

import java.sql.SQLException;

import timber.log.Timber;

/**
 * Names of the filters (subsets) of the open key.
 */
public class FilterUtils {

	/**
	 * @return the name of the subset with this id, or "" when the key has no such subset
	 */
	public static String getFilterName(Integer subsetId) {
		DatabaseHelper helper = LucidApplication.getInstance().getDatabaseHelper();
		if (subsetId == null || helper == null) {
			return "";
		}
		try {
			Subset subset = helper.getSubsetDao().queryForId(subsetId);
			return subset != null && subset.getName() != null ? subset.getName() : "";
		} catch (SQLException e) {
			Timber.w(e, "cannot read subset %d", subsetId);
			return "";
		}
	}
}
