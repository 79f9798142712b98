package app.keys.mobile.player.ui.dialog;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * Lookups of dialog fragments by tag.
 */
public final class DialogUtils {

	/**
	 * @return true when a fragment with the tag is in the manager
	 */
	public static boolean hasFragment(FragmentManager fragmentManager, String tag) {
		return fragmentManager != null && fragmentManager.findFragmentByTag(tag) != null;
	}

	/**
	 * Dismisses the dialog fragment shown under the tag, if there is one.
	 */
	public static void dismissDialog(FragmentManager fragmentManager, String tag) {
		Fragment fragment = fragmentManager == null ? null : fragmentManager.findFragmentByTag(tag);
		if (fragment instanceof DialogFragment) {
			((DialogFragment) fragment).dismissAllowingStateLoss();
		}
	}
}
