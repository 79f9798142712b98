package app.keys.mobile.shared.ui.flags;

/**
 * Build flags. This app is built as a release build.
 */
public class DebugFlags {

    public static boolean isDebugBuild() {
        return false;
    }
}
