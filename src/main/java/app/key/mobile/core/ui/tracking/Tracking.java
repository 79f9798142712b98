package app.key.mobile.core.ui.tracking;

import app.rennotia.BoolResources;
import app.rennotia.LucidApplication;

/**
 * Whether usage tracking is on; it is set by the config bool "analytics_enabled".
 */
public class Tracking {

    public static boolean isEnabled() {
        return LucidApplication.getAppContext().getResources().getBoolean(BoolResources.analytics_enabled);
    }
}
