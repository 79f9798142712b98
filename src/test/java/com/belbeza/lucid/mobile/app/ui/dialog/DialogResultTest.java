/*
 * Drives the app's dialog fragments (confirm, input, prompt, error, warning and progress) inside a
 * bare Host activity under a plain Application, and reads the results that land in Host or Target
 * fields. Arguments go in through Bundle keys such as _request_code, _message, _message_2, _data,
 * _checkbox, _input_max_length and _total_steps. show() makes the dialog visible and returns its
 * MaterialDialog, so buttons and custom views can be driven directly. Host and Target both start
 * at -2, which is neither RESULT_OK (-1) nor RESULT_CANCELED (0), so an untouched field shows that
 * no result arrived.
 */
package com.belbeza.lucid.mobile.app.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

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
 * The dialogs deliver OK and Cancel to a host that is a ResultListener, or to their target
 * fragment.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DialogResultTest {

	/**
	 * Records the last onDialogResult call. Each call overwrites all three fields, so a test reads
	 * them right after the click that should produce them.
	 */
	public static class Host extends AppCompatActivity implements ResultListener {
		int requestCode = -2;
		int resultCode = -2;
		Serializable data;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			// setTheme has to come before super.onCreate to apply to the window this activity
			// creates. Because @Config uses a plain Application, the app's own theme is set here
			// explicitly.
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

	/**
	 * Gets results through onActivityResult, so the payload arrives wrapped in an Intent, which
	 * the test reads through the _data extra. The Host, by contrast, gets the raw Serializable.
	 */
	public static class Target extends Fragment {
		int requestCode = -2;
		int resultCode = -2;
		Intent data;

		@Override
		public void onActivityResult(int requestCode, int resultCode, Intent data) {
			this.requestCode = requestCode;
			this.resultCode = resultCode;
			this.data = data;
		}
	}

	/**
	 * Shows the fragment under the tag _dialog, then flushes the fragment transaction and the main
	 * looper so the dialog has been created and shown. Without these steps getDialog could still
	 * be null. The cast assumes every dialog tested here builds a MaterialDialog.
	 */
	private static MaterialDialog show(Host host, DialogFragment fragment) {
		fragment.show(host.getSupportFragmentManager(), "_dialog");
		host.getSupportFragmentManager().executePendingTransactions();
		ShadowLooper.idleMainLooper();
		return (MaterialDialog) fragment.getDialog();
	}

	/**
	 * Sets the argument Bundle and returns the same fragment, so it can go straight into show. One
	 * Bundle can be reused for several fragments, as the target and input tests do.
	 */
	private static <T extends DialogFragment> T dialog(T fragment, Bundle args) {
		fragment.setArguments(args);
		return fragment;
	}

	/** The back key, as a user cancels a dialog. */
	private static void back(MaterialDialog dialog) {
		// Idling the looper lets the cancel or dismiss callbacks posted by the dialog run before
		// any result is checked.
		dialog.onBackPressed();
		ShadowLooper.idleMainLooper();
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void confirmOkAndCancelReachTheHost() {
		Host host = Robolectric.setupActivity(Host.class);
		// Request codes 7, 8 and 9 differ, so each assertion proves the result came from the
		// dialog just shown and not from the one before.
		MaterialDialog dialog = show(host, ConfirmDialogFragment.newInstance(7, "Restart?"));
		dialog.getActionButton(DialogAction.POSITIVE).performClick();
		assertEquals(7, host.requestCode);
		assertEquals(Activity.RESULT_OK, host.resultCode);

		dialog = show(host, ConfirmDialogFragment.newInstance(8, "Restart?"));
		dialog.getActionButton(DialogAction.NEGATIVE).performClick();
		assertEquals(8, host.requestCode);
		assertEquals(Activity.RESULT_CANCELED, host.resultCode);
		// A confirm built with newInstance has no _data, so Cancel leaves data null.
		assertNull(host.data);

		dialog = show(host, ConfirmDialogFragment.newInstance(9, "Restart?"));
		// Back cancels a confirm dialog with the same result as its Cancel button.
		back(dialog);
		assertEquals(9, host.requestCode);
		assertEquals(Activity.RESULT_CANCELED, host.resultCode);
	}

	@Test
	public void confirmSendsItsPayloadAndShowsBothMessages() {
		Host host = Robolectric.setupActivity(Host.class);
		Bundle args = new Bundle();
		args.putInt("_request_code", 4);
		args.putString("_message", "First");
		args.putString("_message_2", "Second");
		// 42 is autoboxed to an Integer, so the later assertEquals compares two Integers by value.
		args.putSerializable("_data", 42);
		MaterialDialog dialog = show(host, dialog(new ConfirmDialogFragment(), args));
		assertEquals("First", text(dialog.getCustomView(), app.player.mobile.common.Ids.text_view_1));
		assertEquals("Second", text(dialog.getCustomView(), app.player.mobile.common.Ids.text_view_2));
		dialog.getActionButton(DialogAction.POSITIVE).performClick();
		assertEquals(42, host.data);
	}

	@Test
	public void aTargetFragmentWithTheRequestCodeGetsTheResultInsteadOfTheHost() {
		Host host = Robolectric.setupActivity(Host.class);
		Target target = new Target();
		// commitNow attaches the target at once, so it is already in the fragment manager when the
		// dialog names it as its target.
		host.getSupportFragmentManager().beginTransaction().add(target, "target").commitNow();
		Bundle args = new Bundle();
		args.putInt("_request_code", 1003);
		args.putSerializable("_data", 12);
		ConfirmDialogFragment confirm = dialog(new ConfirmDialogFragment(), args);
		// The target's request code equals the _request_code argument (1003); in that case the
		// target gets the result and the host does not.
		confirm.setTargetFragment(target, 1003);
		show(host, confirm).getActionButton(DialogAction.NEGATIVE).performClick();
		assertEquals(1003, target.requestCode);
		assertEquals(Activity.RESULT_CANCELED, target.resultCode);
		assertEquals(12, target.data.getSerializableExtra("_data"));
		// The host's resultCode is still -2, which shows the result went only to the target.
		assertEquals(-2, host.resultCode);

		// Another request code on the target: the host gets it.
		confirm = dialog(new ConfirmDialogFragment(), args);
		// The target is registered with code 1 while the arguments still say 1003. The result then
		// goes to the host, and the code the host sees is the argument's 1003.
		confirm.setTargetFragment(target, 1);
		show(host, confirm).getActionButton(DialogAction.POSITIVE).performClick();
		assertEquals(1003, host.requestCode);
		assertEquals(Activity.RESULT_OK, host.resultCode);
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
		// OK on an input dialog delivers the typed text as data.
		dialog.getActionButton(DialogAction.POSITIVE).performClick();
		assertEquals(Activity.RESULT_OK, host.resultCode);
		assertEquals("Field trip", host.data);

		// The same Bundle (request code 3) is reused for a prompt. OK with the box checked
		// delivers Boolean.TRUE.
		PromptDialogFragment prompt = new PromptDialogFragment();
		prompt.setArguments(args);
		dialog = show(host, prompt);
		((CheckBox) dialog.getCustomView().findViewById(app.player.mobile.common.Ids.check_box)).setChecked(true);
		dialog.getActionButton(DialogAction.POSITIVE).performClick();
		assertEquals(Boolean.TRUE, host.data);
	}

	@Test
	public void inputCancelSendsTheTextAndKeepsToItsMaxLength() {
		Host host = Robolectric.setupActivity(Host.class);
		Bundle args = new Bundle();
		args.putInt("_request_code", 5);
		// With a max length of 4, typing "Garden" leaves "Gard" in the result, so the field holds
		// at most 4 characters.
		args.putInt("_input_max_length", 4);
		MaterialDialog dialog = show(host, dialog(new InputDialogFragment(), args));
		// With no _message_2 in the arguments, the second text view is GONE.
		assertEquals(View.GONE, dialog.getCustomView().findViewById(app.player.mobile.common.Ids.text_view_2).getVisibility());
		((EditText) dialog.getCustomView().findViewById(app.player.mobile.common.Ids.edit_text)).setText("Garden");
		// Unlike Cancel on a confirm dialog, Cancel on an input dialog still sends the field's
		// text.
		dialog.getActionButton(DialogAction.NEGATIVE).performClick();
		assertEquals(Activity.RESULT_CANCELED, host.resultCode);
		assertEquals("Gard", host.data);

		dialog = show(host, dialog(new InputDialogFragment(), args));
		// Back on a fresh input dialog cancels with an empty string as data, not null.
		back(dialog);
		assertEquals(Activity.RESULT_CANCELED, host.resultCode);
		assertEquals("", host.data);
	}

	@Test
	public void promptHasNoCancelButtonButBackCancelsWithTheCheckBox() {
		Host host = Robolectric.setupActivity(Host.class);
		Bundle args = new Bundle();
		args.putInt("_request_code", 6);
		args.putString("_checkbox", "Don't show again");
		MaterialDialog dialog = show(host, dialog(new PromptDialogFragment(), args));
		// The prompt hides its negative button, so back is its only way to cancel. That path sends
		// RESULT_CANCELED together with the checkbox state: FALSE, since the box was never
		// checked.
		assertEquals(View.GONE, dialog.getActionButton(DialogAction.NEGATIVE).getVisibility());
		assertEquals("Don't show again", ((CheckBox) dialog.getCustomView().findViewById(app.player.mobile.common.Ids.check_box)).getText().toString());
		back(dialog);
		assertEquals(6, host.requestCode);
		assertEquals(Activity.RESULT_CANCELED, host.resultCode);
		assertEquals(Boolean.FALSE, host.data);
	}

	@Test
	public void errorAndWarningOnlyCloseWithOk() {
		Host host = Robolectric.setupActivity(Host.class);
		Bundle args = new Bundle();
		args.putInt("_request_code", 10);
		args.putString("_message", "Broken");
		// ErrorDialogFragment sets its own title, "Error", and takes its body from _message.
		MaterialDialog dialog = show(host, dialog(new ErrorDialogFragment(), args));
		assertEquals("Error", dialog.getTitleView().getText().toString());
		// Back leaves error and warning dialogs showing, and the host's result stays at -2. Only
		// OK closes them.
		back(dialog);
		assertTrue(dialog.isShowing());
		assertEquals(-2, host.resultCode);
		dialog.getActionButton(DialogAction.POSITIVE).performClick();
		assertEquals(10, host.requestCode);
		assertEquals(Activity.RESULT_OK, host.resultCode);
		// OK on an error dialog sends no data.
		assertNull(host.data);

		dialog = show(host, WarningDialogFragment.newInstance(11));
		back(dialog);
		assertTrue(dialog.isShowing());
		dialog.getActionButton(DialogAction.POSITIVE).performClick();
		assertEquals(11, host.requestCode);
		assertEquals(Activity.RESULT_OK, host.resultCode);
	}

	@Test
	public void progressCountsStepsOnlyWhenItHasThem() {
		Host host = Robolectric.setupActivity(Host.class);
		Bundle args = new Bundle();
		// With _total_steps set to 12, the dialog is determinate and its maximum is that step
		// count. Without the key, the progress is indeterminate.
		args.putInt("_total_steps", 12);
		MaterialDialog dialog = show(host, dialog(new ProgressDialogFragment(), args));
		assertFalse(dialog.isIndeterminateProgress());
		assertEquals(12, dialog.getMaxProgress());
		dialog.dismiss();

		dialog = show(host, new ProgressDialogFragment());
		assertTrue(dialog.isIndeterminateProgress());
	}
}
