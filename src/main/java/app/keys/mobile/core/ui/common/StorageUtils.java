package app.keys.mobile.core.ui.common;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import java.io.File;

/**
 * Directories for files the app saves (such as downloaded images) on external or internal storage.
 */
public final class StorageUtils {

    private StorageUtils() {
    }

    /**
     * @return the named directory in the app's external files folder (it may not exist yet)
     */
    public static File getExternalDirectory(Context context, String name) {
        File base = context.getExternalFilesDir(null);
        if (base == null) {
            base = context.getFilesDir();
        }
        return new File(base, name);
    }

    /**
     * @return the named directory in the app's internal files folder (it may not exist yet)
     */
    public static File getInternalDirectory(Context context, String name) {
        return new File(context.getFilesDir(), name);
    }

    /**
     * @return the space free for the app where the directory lives, in KB
     */
    public static long getAvailableSpace(File dir) {
        File target = dir;
        while (target != null && !target.exists()) {
            target = target.getParentFile();
        }
        if (target == null) {
            return 0;
        }
        return target.getUsableSpace() / 1024L;
    }

    /**
     * @return true when the app may write the named directory on external storage
     */
    public static boolean hasWritePermission(Context context, String name) {
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Creates the named directory on external storage.
     * @return true when it exists afterwards
     */
    public static boolean createDirectory(Context context, String name) {
        File dir = getExternalDirectory(context, name);
        return dir.isDirectory() || dir.mkdirs();
    }

    /**
     * Creates the named directory on internal storage.
     * @return true when it exists afterwards
     */
    public static boolean createInternalDirectory(Context context, String name) {
        File dir = getInternalDirectory(context, name);
        return dir.isDirectory() || dir.mkdirs();
    }
}
