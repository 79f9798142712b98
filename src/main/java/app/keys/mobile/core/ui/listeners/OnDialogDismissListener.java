package app.keys.mobile.core.ui.listeners;

import android.view.View;

/**
 * Receives the clicks on the buttons that close a screen.
 */
public interface OnDialogDismissListener {

	void onViewClicked(View view);
}
