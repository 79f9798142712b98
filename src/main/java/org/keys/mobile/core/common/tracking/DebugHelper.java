package org.keys.mobile.core.common.tracking;

/**
 * Guards the removed tracking blocks. This is a release build, so it answers false.
 */
public class DebugHelper {

    public static boolean isDebug() {
        return false;
    }
}
