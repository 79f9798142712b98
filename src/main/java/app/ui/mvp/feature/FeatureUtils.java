package app.ui.mvp.feature;

import app.rennotia.LucidApplication;
import app.keys.mobile.core.data.AppRepository;

import com.belbeza.lucid.mobile.app.database.DatabaseHelper;
import com.belbeza.lucid.mobile.core.model.Feature;
import com.belbeza.lucid.mobile.core.model.NumericInputHolder;
import com.belbeza.lucid.mobile.core.model.State;

import java.sql.SQLException;

public class FeatureUtils {

	public static String getBreadcrumb(Feature feature) {
		// A list name wins outright. Otherwise, a group id above 0 builds a path such as "Group >
		// Feature".
		if (feature.hasListName()) {
			return feature.getListName();

		} else if (feature.getGroupId() > 0) {
			final StringBuilder builder = new StringBuilder();

			// start with the original node name
			builder.append(feature.getName());

			try {
				// navigate up the hierarchy starting with our parent
				while (feature.getGroupId() != -1) {
					feature = getDatabaseHelper().getFeatureDao().getFeature(feature.getGroupId());

					if (feature.hasListName()) {
						builder.insert(0, feature.getListName().concat(" > "));
						break;
					} else {
						builder.insert(0, feature.getName().concat(" > "));
					}
				}

			} catch (SQLException e) { }

			// Also reached after a database error, returning the partial path built so far.
			return builder.toString();
		}

		return feature.getName();
	}

	/**
	 * @return the feature's name, or "" when it cannot be read
	 */
	public static String getFeatureName(int featureId) {
		try {
			final Feature feature = getDatabaseHelper().getFeatureDao().getFeature(featureId);
			if (feature != null && feature.getName() != null) {
				return feature.getName();
			}
		} catch (SQLException e) { }

		return "";
	}

	public static int getGroupId(int featureId) {

		try {
			return getDatabaseHelper().getFeatureDao().getGroupId(featureId);

		} catch (SQLException e) {
			// -1 signals a failed lookup, the same value the breadcrumb walk treats as the top.
			return -1;
		}
	}

	public static NumericInputHolder getNumericInputHolder(int featureId) {
		return getAppRepository().getNumericInput(featureId);
	}

	public static int getStateFeatureId(int stateId) {
		try {
			return getDatabaseHelper().getStateDao().getFeatureId(stateId);
		} catch (SQLException e) {
			return -1;
		}
	}

	public static String getStateThumbnailPath(int stateId) {
		try {
			final State state = getDatabaseHelper().getStateDao().getState(stateId);
			if (state.getHasThumbnail()) {
				return state.getThumbnailPath();
			}
		} catch (SQLException e) { }

		// Returns "" both when the state has no thumbnail and on a database error.
		return "";
	}

	/** Determine whether the incoming feature ID is marked as enabled or disabled */
	public static boolean isFeatureEnabled(int featureId) {
		return getAppRepository().isFeatureEnabled(featureId);
	}

	/** Determine whether the incoming feature ID is marked as visible or hidden */
	public static boolean isFeatureVisible(int featureId) {
		return getAppRepository().isFeatureVisible(featureId);
	}

	/** Determine whether the incoming state ID is marked as selected */
	public static boolean isStateSelected(int stateId) {
		return getAppRepository().isStateSelected(stateId);
	}


	private static DatabaseHelper getDatabaseHelper() {
		return LucidApplication.getInstance().getDatabaseHelper();
	}

	private static AppRepository getAppRepository() {
		return LucidApplication.getInstance().getPlayerKey();
	}
}
