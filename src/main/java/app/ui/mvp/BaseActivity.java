package app.ui.mvp;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.keys.mobile.player.data.util.StringHelper;
import app.keys.mobile.player.ui.dialog.DialogUtils;
import com.belbeza.lucid.mobile.app.ui.dialog.ErrorDialogFragment;

public abstract class BaseActivity<P extends Presenter> extends AppCompatActivity implements MvpView {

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

	protected boolean hasPermission(String permission) {
		return DialogUtils.checkPermission(Y(), permission);
	}

	protected void showErrorDialog(String title, String message) {
		h.a.a_2.a("showErrorDialog:%s, message: %s", title, message);

		final Bundle bundle = new Bundle();
		bundle.putString("_title", title);
		bundle.putString("_message", message);
		// The dialog is built non-cancelable.
		bundle.putBoolean("_cancelable", false);

		final ErrorDialogFragment dialog = new ErrorDialogFragment();
		dialog.V1(bundle);
		// Each call creates a new dialog instance under the tag "_error_dialog".
		dialog.q2(Y(), "_error_dialog");
	}

	@Override
	public void setTitle(CharSequence title) {
		// super.setTitle always runs. The call below runs only when the title has text, so an
		// empty title is not applied there.
		super.setTitle(title);

		if (StringHelper.hasText(title)) {
			h0().B(title);
		}
	}
}
