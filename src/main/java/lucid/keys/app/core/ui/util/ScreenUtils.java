package lucid.keys.app.core.ui.util;

import android.content.Context;

/**
 * Sizes that depend on the screen.
 */
public class ScreenUtils {

    private static final int FAB_THRESHOLD_DP = 200;

    /**
     * @return the scroll offset in pixels past which the scroll-to-top button shows
     */
    public static int getFabThreshold(Context context) {
        float density = context.getResources().getDisplayMetrics().density;
        return Math.round(FAB_THRESHOLD_DP * density);
    }
}
