package app.player.mobile.common.ui.util;

import android.net.Uri;

import java.sql.SQLException;

import app.rennotia.LucidApplication;
import lucid.keys.app.core.ui.util.ContentNames;

import com.belbeza.lucid.mobile.core.model.State;

import timber.log.Timber;

/**
 * Names of features and states, read from the selected key's database.
 */
public class NameUtils {

	/**
	 * @return the feature's name, or "" when it is unknown
	 */
	public static String getFeatureName(int featureId) {
		return ContentNames.getFeatureName(featureId);
	}

	/**
	 * @return the state's name, or "" when it is unknown
	 */
	public static String getStateName(int stateId) {
		try {
			State state = LucidApplication.getInstance().getDatabaseHelper().getStateDao().getState(stateId);
			if (state != null && state.getName() != null) {
				return state.getName();
			}
		} catch (SQLException e) {
			Timber.e(e, "getStateName: %d", stateId);
		}
		return "";
	}

	/**
	 * @return the name encoded as one URL path segment
	 */
	public static String encodeSegment(String name) {
		return Uri.encode(name != null ? name : "");
	}
}
