package app.keys.mobile.core.ui.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * Fragment transactions shared by the screens.
 */
public class FragmentUtils {

	/**
	 * Adds the fragment to the container and commits at once.
	 */
	public static void addFragment(FragmentManager fragmentManager, Fragment fragment, int containerId) {
		fragmentManager.beginTransaction()
				.add(containerId, fragment)
				.commit();
	}
}
