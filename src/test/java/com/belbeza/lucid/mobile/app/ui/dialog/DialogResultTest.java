package com.belbeza.lucid.mobile.app.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import app.client.base.core.ui.listener.ResultListener;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.Serializable;

/**
 * The dialogs deliver OK and Cancel to a host that is a ResultListener.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DialogResultTest {

	public static class Host extends AppCompatActivity implements ResultListener {
		int requestCode = -2;
		int resultCode = -2;
		Serializable data;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			setTheme(app.rennotia.R.style.AppTheme);
			super.onCreate(savedInstanceState);
		}

		@Override
		public void onDialogResult(int requestCode, int resultCode, Serializable data) {
			this.requestCode = requestCode;
			this.resultCode = resultCode;
			this.data = data;
		}
	}

	private static MaterialDialog show(Host host, DialogFragment fragment) {
		fragment.show(host.getSupportFragmentManager(), "_dialog");
		host.getSupportFragmentManager().executePendingTransactions();
		ShadowLooper.idleMainLooper();
		return (MaterialDialog) fragment.getDialog();
	}

	@Test
	public void confirmOkAndCancelReachTheHost() {
		Host host = Robolectric.setupActivity(Host.class);
		MaterialDialog dialog = show(host, ConfirmDialogFragment.newInstance(7, "Restart?"));
		dialog.getActionButton(DialogAction.POSITIVE).performClick();
		assertEquals(7, host.requestCode);
		assertEquals(Activity.RESULT_OK, host.resultCode);

		dialog = show(host, ConfirmDialogFragment.newInstance(8, "Restart?"));
		dialog.getActionButton(DialogAction.NEGATIVE).performClick();
		assertEquals(8, host.requestCode);
		assertEquals(Activity.RESULT_CANCELED, host.resultCode);
		assertNull(host.data);
	}

	@Test
	public void inputSendsTheTextAndPromptTheCheckBox() {
		Host host = Robolectric.setupActivity(Host.class);
		Bundle args = new Bundle();
		args.putInt("_request_code", 3);
		InputDialogFragment input = new InputDialogFragment();
		input.setArguments(args);
		MaterialDialog dialog = show(host, input);
		((EditText) dialog.getCustomView().findViewById(app.player.mobile.common.Ids.edit_text)).setText("Field trip");
		dialog.getActionButton(DialogAction.POSITIVE).performClick();
		assertEquals(Activity.RESULT_OK, host.resultCode);
		assertEquals("Field trip", host.data);

		PromptDialogFragment prompt = new PromptDialogFragment();
		prompt.setArguments(args);
		dialog = show(host, prompt);
		((CheckBox) dialog.getCustomView().findViewById(app.player.mobile.common.Ids.check_box)).setChecked(true);
		dialog.getActionButton(DialogAction.POSITIVE).performClick();
		assertEquals(Boolean.TRUE, host.data);
	}
}
