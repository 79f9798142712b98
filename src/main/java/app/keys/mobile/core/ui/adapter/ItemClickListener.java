package app.keys.mobile.core.ui.adapter;

import android.view.View;

/**
 * Receives taps on list rows.
 */
public interface ItemClickListener {

	void onItemClicked(int position, View view);

}
