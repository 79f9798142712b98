package app.keys.ui.listener;

import android.view.View;

/**
 * Receives clicks on the views of a form.
 */
public interface ClickableView {

	void onViewClicked(View view);
}
