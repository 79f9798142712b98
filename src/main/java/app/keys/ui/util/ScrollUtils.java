package app.keys.ui.util;

import android.content.Context;

import lucid.keys.app.core.ui.util.ScreenUtils;

/**
 * Scroll offsets that change the screen.
 */
public class ScrollUtils {

    /**
     * @return the scroll offset in pixels past which the scroll-to-top button shows
     */
    public static int getScrollThreshold(Context context) {
        return ScreenUtils.getFabThreshold(context);
    }
}
