package app.keys.mobile.shared.ui.fragments;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

/**
 * Fragment transactions used by the screens.
 */
public class FragmentTransactions {

    /**
     * Puts the fragment into the container, in place of any fragment already there.
     */
    public static void replaceFragment(FragmentManager fragmentManager, Fragment fragment, int containerId) {
        fragmentManager.beginTransaction()
                .replace(containerId, fragment)
                .commit();
    }
}
