package app.ui.filter;

import android.app.Activity;

import app.keys.mobile.core.ui.dialog.SubsetsDialog;

/**
 * Opens the subsets screen for one subset type (1 = features, 2 = entities), by SubsetsDialog. The
 * screen answers the host activity with request code 2004, after which the host posts
 * "subsets_changed".
 */
public class FilterNavigator {

	private final Activity activity;

	private final byte subsetType;

	public FilterNavigator(Activity activity, byte subsetType) {
		this.activity = activity;
		this.subsetType = subsetType;
	}

	/** Choose the subsets to filter by. */
	public void openSubsets() {
		open();
	}

	/** Change the active filters (the subsets in use). */
	public void openFilters() {
		open();
	}

	private void open() {
		new SubsetsDialog(activity, subsetType).show();
	}
}
