package app.ui.filter;

import android.app.Activity;
import android.content.Intent;

import com.belbeza.lucid.mobile.app.views.subsets.SubsetsActivity;

/**
 * Opens the subsets screen for one subset type (1 = features, 2 = entities). The screen answers
 * the host activity with request code 2004, after which the host posts "subsets_changed".
 */
public class FilterNavigator {

	public static final int REQUEST_SUBSETS = 2004;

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
		final Intent intent = new Intent(activity, SubsetsActivity.class);
		intent.putExtra("_subset_type", subsetType);
		activity.startActivityForResult(intent, REQUEST_SUBSETS);
	}
}
