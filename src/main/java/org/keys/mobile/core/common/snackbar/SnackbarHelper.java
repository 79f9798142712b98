package org.keys.mobile.core.common.snackbar;

import android.view.View;

import com.google.android.material.snackbar.Snackbar;

/**
 * Makes and shows snackbars, and keeps the one shown last so that it can be dismissed.
 */
public class SnackbarHelper {

    private static Snackbar current;

    /**
     * @param duration a Snackbar length: 0 long, -1 short, -2 indefinite
     */
    public static Snackbar create(View view, String message, int duration) {
        return Snackbar.make(view, message, duration);
    }

    public static void show(Snackbar snackbar) {
        current = snackbar;
        snackbar.show();
    }

    public static boolean isShowing() {
        return current != null && current.isShown();
    }

    public static void dismiss() {
        if (current != null) {
            current.dismiss();
            current = null;
        }
    }
}
