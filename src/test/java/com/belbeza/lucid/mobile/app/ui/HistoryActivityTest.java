/*
 * These tests run the history screen as MainActivity starts it for result from the drawer.
 * Sessions are kept in SessionStore under "beetles_" plus their timestamp, and stored writes them
 * there directly to set up a list. Helpers find dialogs by fragment tag and press their buttons,
 * settling after each press. save goes through the toolbar and the name dialog, passing the
 * confirm dialog when one appears, and rows reads the list's names through its adapter.
 */
package com.belbeza.lucid.mobile.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.key.mobile.core.data.model.Session;
import app.key.mobile.core.data.util.SessionStore;
import app.rennotia.LucidApplication;
import app.rennotia.R;
import app.rennotia.testing.AppDriver;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.belbeza.lucid.mobile.app.ui.drawer.ActionDrawerItem;
import com.belbeza.lucid.mobile.app.views.features.available.FeatureLists;
import com.belbeza.lucid.mobile.app.views.features.selections.SelectionsFragment;
import com.keys.mobile.app.player.tasks.SelectStateTask;

import org.keys.mobile.core.common.tasks.RestartKeyTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * History from the drawer: saving, listing, restoring and deleting sessions, and removing old ones.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {

	/**
	 * Scans the drawer adapter for the ActionDrawerItem named "history" and clicks it. Returns the
	 * intent started for result so the test can later hand the result back, and throws if no such
	 * row exists.
	 */
	private static Intent openFromDrawer(MainActivity main) {
		ListView drawer = main.findViewById(R.id.left_drawer);
		for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
			Object item = drawer.getAdapter().getItem(i);
			if (item instanceof ActionDrawerItem && "history".equals(((ActionDrawerItem) item).getActionName())) {
				drawer.performItemClick(null, i, drawer.getAdapter().getItemId(i));
				AppDriver.settle();
				return shadowOf(main).peekNextStartedActivityForResult().intent;
			}
		}
		throw new AssertionError("no history row");
	}

	private static MaterialDialog dialog(HistoryActivity history, String tag) {
		// With no fragment under the tag, getDialog is called on null and the test fails with an
		// exception.
		DialogFragment fragment = (DialogFragment) history.getSupportFragmentManager().findFragmentByTag(tag);
		return (MaterialDialog) fragment.getDialog();
	}

	private static void press(MaterialDialog dialog, DialogAction action) {
		dialog.getActionButton(action).performClick();
		AppDriver.settle();
	}

	/** Saves the session under a name through the toolbar and the name dialog. */
	private static void save(HistoryActivity history, String name) {
		assertTrue(shadowOf(history).clickMenuItem(R.id.action_save_session));
		AppDriver.settle();
		// The confirm dialog appears when nothing is selected; it is passed with its positive
		// button so the name dialog opens.
		if (history.getSupportFragmentManager().findFragmentByTag("_input_dialog") == null) {
			press(dialog(history, "_confirm_dialog"), DialogAction.POSITIVE);
		}
		MaterialDialog input = dialog(history, "_input_dialog");
		((EditText) input.getCustomView().findViewById(R.id.edit_text)).setText(name);
		press(input, DialogAction.POSITIVE);
		// Sessions are told apart by their time.
		AppDriver.advance(1000);
	}

	/**
	 * Binds a fresh row for each adapter position with no recycled view, so it reads every row
	 * whether or not it is laid out.
	 */
	private static List<String> rows(HistoryActivity history) {
		ListView list = history.findViewById(android.R.id.list);
		List<String> names = new ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			names.add(((TextView) row.findViewById(R.id.name_text_view)).getText().toString());
		}
		return names;
	}

	/**
	 * Writes the session straight to the store under "beetles_" plus its timestamp, with empty
	 * state and subset lists. The timestamp sets its place in the newest-first order.
	 */
	private static Session stored(String name, int keyVersion, long timestamp) {
		Session session = new Session();
		session.setName(name);
		session.setKeyVersion(keyVersion);
		session.setTimestamp(timestamp);
		session.setStateIds(new ArrayList<>());
		session.setSubsetIds(new ArrayList<>());
		SessionStore.save("beetles_" + timestamp, session);
		return session;
	}

	@Test
	public void aSavedSessionIsRestoredOnTheMainScreen() {
		MainActivity main = AppDriver.startApp();
		// "red or orange" body colour, "clubbed" antennae
		LucidApplication.getInstance().getPlayerKey().selectState(2);
		LucidApplication.getInstance().getPlayerKey().selectState(7);
		Intent started = openFromDrawer(main);
		HistoryActivity history = AppDriver.follow(main);
		save(history, "Red ones");
		assertEquals(Arrays.asList("Red ones"), rows(history));

		// Restarts the key and selects two other states, so the restore has to replace them.
		new RestartKeyTask(main).execute();
		// "black", "in water"
		new SelectStateTask(1).execute();
		new SelectStateTask(12).execute();
		AppDriver.settle();
		ListView list = history.findViewById(android.R.id.list);
		// Tapping a row asks for confirmation; the positive button restores states 2 and 7 in that
		// order.
		list.performItemClick(null, 0, list.getAdapter().getItemId(0));
		AppDriver.settle();
		press(dialog(history, "_confirm_dialog"), DialogAction.POSITIVE);
		assertEquals(Arrays.asList(2, 7), new ArrayList<>(LucidApplication.getInstance().getPlayerKey().getSelectedStateIds()));

		// Leaving after a restore returns RESULT_OK with "_restored_session" true, and
		// receiveResult hands that result to MainActivity as the reply to the drawer's intent.
		history.onBackPressed();
		assertEquals(Activity.RESULT_OK, shadowOf(history).getResultCode());
		assertTrue(shadowOf(history).getResultIntent().getBooleanExtra("_restored_session", false));
		shadowOf(main).receiveResult(started, Activity.RESULT_OK, shadowOf(history).getResultIntent());
		AppDriver.settle();
		((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(0);
		AppDriver.settle();
		for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
			if (fragment instanceof SelectionsFragment) {
				assertEquals(Arrays.asList("Body > Body colour", "Antennae"), FeatureLists.rows(fragment));
				return;
			}
		}
		throw new AssertionError("no selections page");
	}

	@Test
	public void savingWithNothingSelectedAsksFirstAndNamesAreTyped() {
		MainActivity main = AppDriver.startApp();
		openFromDrawer(main);
		HistoryActivity history = AppDriver.follow(main);
		assertTrue(shadowOf(history).clickMenuItem(R.id.action_save_session));
		AppDriver.settle();
		MaterialDialog question = dialog(history, "_confirm_dialog");
		// With nothing selected, saving first asks with a "Continue" button; the negative button
		// stops before the name dialog.
		assertEquals("Continue", question.getActionButton(DialogAction.POSITIVE).getText().toString());
		press(question, DialogAction.NEGATIVE);
		assertNull(history.getSupportFragmentManager().findFragmentByTag("_input_dialog"));

		// An empty name is saved as "Untitled".
		save(history, "");
		assertEquals(Arrays.asList("Untitled"), rows(history));
		assertTrue(shadowOf(history).clickMenuItem(R.id.action_save_session));
		AppDriver.settle();
		press(dialog(history, "_confirm_dialog"), DialogAction.POSITIVE);
		EditText name = dialog(history, "_input_dialog").getCustomView().findViewById(R.id.edit_text);
		// The name field takes plain text with sentence capitalisation.
		assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES, name.getInputType());
	}

	@Test
	public void sessionsAreListedNewestFirstAndDeletedOneByOne() {
		MainActivity main = AppDriver.startApp();
		stored("Ferns", 1, 3000L);
		// Copies the session to a "ferns_" key and deletes the "beetles_" one, so a session under
		// another prefix exists and must not be listed.
		SessionStore.save("ferns_3000", SessionStore.load("beetles_3000"));
		SessionStore.delete("beetles_3000");
		stored("Older", 2, 1000L);
		stored("Newer", 2, 2000L);
		stored("Any version", -1, 1500L);
		openFromDrawer(main);
		HistoryActivity history = AppDriver.follow(main);
		// Only this key's sessions; -1 marks no version, which is never old.
		assertEquals(Arrays.asList("Newer", "Any version", "Older"), rows(history));

		ListView list = history.findViewById(android.R.id.list);
		// Row 1 is "Any version" (timestamp 1500). Its trash icon and confirmation remove it from
		// both the list and the store.
		list.getAdapter().getView(1, null, list).findViewById(R.id.trash_icon).performClick();
		AppDriver.settle();
		press(dialog(history, "_confirm_dialog"), DialogAction.POSITIVE);
		assertEquals(Arrays.asList("Newer", "Older"), rows(history));
		assertNull(SessionStore.load("beetles_1500"));
	}

	@Test
	public void sessionsOfAnOlderKeyVersionAreRemovedOnceConfirmed() {
		MainActivity main = AppDriver.startApp();
		stored("Version 1", 1, 1000L);
		stored("Version 2", 2, 2000L);
		openFromDrawer(main);
		HistoryActivity history = AppDriver.follow(main);
		// Opening the screen while a session of an older key version exists asks at once, with a
		// "Remove" button. Declining keeps both sessions.
		MaterialDialog question = dialog(history, "_confirm_dialog");
		assertEquals("Remove", question.getActionButton(DialogAction.POSITIVE).getText().toString());
		press(question, DialogAction.NEGATIVE);
		assertEquals(Arrays.asList("Version 2", "Version 1"), rows(history));

		openFromDrawer(main);
		history = AppDriver.follow(main);
		// Opening again and accepting removes the version 1 session from the list and from the
		// store.
		press(dialog(history, "_confirm_dialog"), DialogAction.POSITIVE);
		assertEquals(Arrays.asList("Version 2"), rows(history));
		assertNull(SessionStore.load("beetles_1000"));
	}
}
