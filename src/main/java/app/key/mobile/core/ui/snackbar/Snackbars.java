package app.key.mobile.core.ui.snackbar;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

import org.keys.mobile.core.common.snackbar.SnackbarHelper;

/**
 * Snackbars for screens outside the main screen; the one shown last is kept by SnackbarHelper.
 */
public class Snackbars {

    /**
     * @param duration a Snackbar length: 0 long, -1 short
     */
    public static Snackbar create(View view, String message, int duration) {
        return SnackbarHelper.create(view, message, duration);
    }

    public static void show(Snackbar snackbar) {
        SnackbarHelper.show(snackbar);
    }
}
