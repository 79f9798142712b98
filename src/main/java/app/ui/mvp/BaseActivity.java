/*
 * Supplies default behaviour for activities that act as views: loading and error reports go only
 * to Timber logs, and there are helpers to check for a tagged fragment and to show an error
 * dialog. The title is pushed to the support action bar whenever it has text.
 */
package app.ui.mvp;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.keys.mobile.player.data.util.StringHelper;
import app.keys.mobile.player.ui.dialog.DialogUtils;
import com.belbeza.lucid.mobile.app.ui.dialog.ErrorDialogFragment;

import timber.log.Timber;

public abstract class BaseActivity<P extends Presenter> extends AppCompatActivity implements MvpView {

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

	protected boolean hasFragment(String tag) {
		return DialogUtils.hasFragment(getSupportFragmentManager(), tag);
	}

	/**
	 * The title and message travel as fragment arguments under "_title" and "_message", and
	 * "_cancelable" is set to false. The dialog is added under the "_error_dialog" tag, which
	 * hasFragment can look up.
	 */
	protected void showErrorDialog(String title, String message) {
		Timber.d("showErrorDialog:%s, message: %s", title, message);

		final Bundle bundle = new Bundle();
		bundle.putString("_title", title);
		bundle.putString("_message", message);
		bundle.putBoolean("_cancelable", false);

		final ErrorDialogFragment dialog = new ErrorDialogFragment();
		dialog.setArguments(bundle);
		dialog.show(getSupportFragmentManager(), "_error_dialog");
	}

	@Override
	public void setTitle(CharSequence title) {
		// The activity title is always set; the action bar title is replaced only when
		// StringHelper.hasText accepts the value, so an empty title leaves the current bar text in
		// place.
		super.setTitle(title);

		if (StringHelper.hasText(title)) {
			getSupportActionBar().setTitle(title);
		}
	}
}
