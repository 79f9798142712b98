package app.player.mobile.common.ui.util;

/**
 * The path that names a state's image set, read by the image list loader.
 */
public class StatePathUtils {

	public static final String STATE_PREFIX = "state/";

	/**
	 * @return "state/" plus the state id, e.g. "state/4"
	 */
	public static String getStatePath(int stateId) {
		return STATE_PREFIX + stateId;
	}
}
