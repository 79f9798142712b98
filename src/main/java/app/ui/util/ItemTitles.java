package app.ui.util;

import app.rennotia.LucidApplication;

import com.belbeza.lucid.mobile.core.model.Feature;
import com.belbeza.lucid.mobile.core.model.Subset;

import java.sql.SQLException;

/**
 * Titles of list items, read from the key's database. An item that is not found gives "".
 */
public class ItemTitles {

	/** The name of a feature (a group), for the title of the list showing its contents. */
	public static String getItemTitle(int featureId) {
		try {
			final Feature feature = LucidApplication.getInstance().getDatabaseHelper().getFeatureDao().getFeature(featureId);
			if (feature != null) {
				return feature.hasListName() ? feature.getListName() : feature.getName();
			}
		} catch (SQLException e) {
			// fall through
		}
		return "";
	}

	/** The name of a subset, for the filter header. */
	public static String getSubsetTitle(int subsetId) {
		try {
			final Subset subset = LucidApplication.getInstance().getDatabaseHelper().getSubsetDao().queryForId(subsetId);
			if (subset != null) {
				return subset.getName();
			}
		} catch (SQLException e) {
			// fall through
		}
		return "";
	}
}
