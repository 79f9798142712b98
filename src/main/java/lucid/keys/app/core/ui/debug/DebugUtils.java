package lucid.keys.app.core.ui.debug;

/**
 * Build flags. This app is built as a release build.
 */
public class DebugUtils {

    public static boolean isDebug() {
        return false;
    }
}
