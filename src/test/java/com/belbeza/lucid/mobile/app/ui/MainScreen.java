package com.belbeza.lucid.mobile.app.ui;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.keys.mobile.core.data.AppRepository;
import app.rennotia.LucidApplication;
import app.rennotia.R;
import app.rennotia.testing.AppDriver;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.keys.mobile.app.player.tasks.SelectStateTask;

import java.util.ArrayList;
import java.util.List;

/**
 * What the main screen's tests do on it as a user: start it, answer its dialogs, read its title and
 * snackbars.
 */
final class MainScreen {

	private MainScreen() {
	}

	static AppRepository player() {
		return LucidApplication.getInstance().getPlayerKey();
	}

	/** Starts the app from the launcher and closes the start warning with OK. */
	static MainActivity start() {
		MainActivity main = AppDriver.startApp();
		answer(main, "warning_dialog", DialogAction.POSITIVE);
		return main;
	}

	static MaterialDialog dialog(MainActivity main, String tag) {
		DialogFragment fragment = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag(tag);
		assertNotNull("no dialog " + tag, fragment);
		return (MaterialDialog) fragment.getDialog();
	}

	static void answer(MainActivity main, String tag, DialogAction action) {
		dialog(main, tag).getActionButton(action).performClick();
		AppDriver.settle();
	}

	/** Selects a state as the feature screens do, through the player's task. */
	static void select(int stateId) {
		new SelectStateTask(stateId).execute();
		AppDriver.settle();
	}

	static void back(MainActivity main) {
		main.onBackPressed();
		AppDriver.settle();
	}

	static String title(MainActivity main) {
		return main.getSupportActionBar().getTitle().toString();
	}

	static Intent next(MainActivity main) {
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertNotNull(intent);
		return intent;
	}

	/** @return the text of the snackbar shown last */
	static String snackbar(MainActivity main) {
		List<TextView> found = new ArrayList<>();
		collect(main.getWindow().getDecorView(), found);
		assertFalse("no snackbar", found.isEmpty());
		return found.get(found.size() - 1).getText().toString();
	}

	private static void collect(View view, List<TextView> found) {
		if (view.getId() == R.id.snackbar_text && view.isShown()) {
			found.add((TextView) view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), found);
			}
		}
	}
}
