package app.keys.mobile.core.ui.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import app.rennotia.R;

import com.belbeza.lucid.mobile.app.views.subsets.SubsetsActivity;

/**
 * Opens the subsets screen on the tab of one subset type (1 features, 2 entities). From an
 * activity it is opened for a result (request 2004), after which the host posts
 * "subsets_changed".
 */
public class SubsetsDialog {

	public static final int REQUEST_SUBSETS = 2004;

	private final Context context;
	private final byte subsetType;

	public SubsetsDialog(Context context, byte subsetType) {
		this.context = context;
		this.subsetType = subsetType;
	}

	/**
	 * Choose the subsets to filter by.
	 */
	public void show() {
		open();
	}

	/**
	 * Change the active filter: the same screen, where the selected subsets are ticked.
	 */
	public void showFilter() {
		open();
	}

	private void open() {
		Intent intent = new Intent(context, SubsetsActivity.class);
		intent.putExtra("_title", context.getString(R.string.subsets));
		intent.putExtra("_subset_type", subsetType);
		if (context instanceof Activity) {
			((Activity) context).startActivityForResult(intent, REQUEST_SUBSETS);
		} else {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}
}
