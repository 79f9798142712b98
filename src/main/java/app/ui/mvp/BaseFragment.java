/*
 * Gives fragment views log-only loading and error reports, plus a helper that dismisses a tagged
 * dialog.
 */
package app.ui.mvp;

import androidx.fragment.app.Fragment;

import app.keys.mobile.player.ui.dialog.DialogUtils;

import timber.log.Timber;

public abstract class BaseFragment extends Fragment implements MvpView {

	@Override
	public void showLoading(boolean visible) {
		Timber.d("showLoading: %b", visible);
	}

	@Override
	public void showError(String message) {
		Timber.e("Error: %s", message);
	}

	@Override
	public void showErrorWithCause(String message, Throwable throwable) {
		Timber.e(throwable, "Error: %s", message);
	}

	protected void dismissDialog(String tag) {
		// Uses the parent fragment manager, the one holding this fragment, so the dialog must have
		// been added there.
		DialogUtils.dismissDialog(getParentFragmentManager(), tag);
	}
}
