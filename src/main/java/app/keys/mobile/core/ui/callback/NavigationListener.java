package app.keys.mobile.core.ui.callback;

import android.view.View;

/**
 * Receives clicks on the rows and switches of a settings list.
 */
public interface NavigationListener {

    void onViewClicked(View v);
}
