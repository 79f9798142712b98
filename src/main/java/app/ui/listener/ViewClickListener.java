package app.ui.listener;

import android.view.View;

/**
 * Receives clicks on views, told apart by their ids.
 */
public interface ViewClickListener {

	void onViewClicked(View view);
}
