package app.keys.mobile.core.ui.common;

import android.content.pm.PackageManager;

/**
 * Reads the answers to runtime permission requests.
 */
public final class PermissionUtils {

    private PermissionUtils() {
    }

    /**
     * @return true when there is at least one answer and every one is a grant
     */
    public static boolean allGranted(int[] grantResults) {
        if (grantResults == null || grantResults.length == 0) {
            return false;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
