package app.player.mobile.common.ui.debug;

/**
 * Debug switches. This app is built as a release build, so debug mode is off.
 */
public class DebugSettings {

	public static boolean isDebugMode() {
		return false;
	}
}
