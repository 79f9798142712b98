package app.ui.mvp;

import androidx.fragment.app.Fragment;

import app.keys.mobile.player.ui.dialog.DialogUtils;

public abstract class BaseFragment extends Fragment implements MvpView {

	@Override
	public void showLoading(boolean visible) {
		h.a.a_2.a("showLoading: %b", visible);
	}

	@Override
	public void showError(String message) {
		h.a.a_2.b("Error: %s", message);
	}

	@Override
	public void showErrorWithCause(String message, Throwable throwable) {
		h.a.a_2.d(throwable, "Error: %s", message);
	}

	protected void showErrorMessage(String message) {
		// Shows the message through DialogUtils, whereas showError passes it to the "Error: %s"
		// format call.
		DialogUtils.showDialog(f0(), message);
	}
}
