package app.keys.mobile.core.ui.common;

import android.app.ActivityManager;
import android.content.Context;

import java.util.List;

/**
 * Asks the system about this app's services.
 */
public final class ServiceUtils {

    private ServiceUtils() {
    }

    /**
     * @return true while a service of this class runs in this app
     */
    public static boolean isServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
        if (services == null) {
            return false;
        }
        for (ActivityManager.RunningServiceInfo info : services) {
            if (info.service != null && serviceClass.getName().equals(info.service.getClassName())) {
                return true;
            }
        }
        return false;
    }
}
