/*
 * Drives the main screen as a user would, through the MainScreen helpers and AppDriver. Drawer
 * actions are opened by name and dialogs are answered by their fragment tag; each step is followed
 * by a settle, so the next assertion sees its effect. Each test then checks the player's counts,
 * the current page and the text of the last snackbar. The dialog-free test sets ShadowAppConfig
 * values before the app starts. It clears them in a finally block, because the map behind them is
 * static and would otherwise carry into later tests. The numbers rely on the shipped key: nine
 * entities, and selecting state 1 leaves five.
 */
package com.belbeza.lucid.mobile.app.ui;

import static com.belbeza.lucid.mobile.app.ui.MainScreen.answer;
import static com.belbeza.lucid.mobile.app.ui.MainScreen.back;
import static com.belbeza.lucid.mobile.app.ui.MainScreen.dialog;
import static com.belbeza.lucid.mobile.app.ui.MainScreen.player;
import static com.belbeza.lucid.mobile.app.ui.MainScreen.select;
import static com.belbeza.lucid.mobile.app.ui.MainScreen.snackbar;
import static com.belbeza.lucid.mobile.app.ui.MainScreen.start;
import static com.belbeza.lucid.mobile.app.ui.MainScreen.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.keys.ui.prefs.Prefs;
import app.rennotia.R;
import app.rennotia.testing.AppDriver;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.belbeza.lucid.mobile.app.views.features.available.AvailableFragment;
import com.keys.mobile.app.player.tasks.UnselectStateTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The main screen's dialogs and messages, reached from the launcher: restart, find best, back and
 * exit, the status snackbars and the restart-required dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityDialogsTest {

	@Test
	public void restartAsksFirstThenClearsTheSelectionsAndGoesToTheFirstPage() {
		// Starting from the entities page (page 2) makes the later check that restart returns to
		// page 1 meaningful.
		MainActivity main = start();
		select(1);
		main.findViewById(R.id.page_entities).performClick();
		AppDriver.settle();

		AppDriver.drawer(main, "restart");
		// Cancelling the confirmation must leave the selection made by select(1) in place.
		answer(main, "confirm_dialog", DialogAction.NEGATIVE);
		assertEquals(1, player().getSelectedCount());

		AppDriver.drawer(main, "restart");
		answer(main, "confirm_dialog", DialogAction.POSITIVE);
		// After confirming, the selection is empty, all 9 entities remain and the pager is back on
		// page 1, the features page.
		assertEquals(0, player().getSelectedCount());
		assertEquals(9, player().getRemainingCount());
		assertEquals(1, main.getCurrentPage());
		assertEquals("Key restarted: 9 entities remaining", snackbar(main));
	}

	@Test
	public void findBestPromptsUntilToldNotToThenStepsThroughTheBestFeatures() {
		MainActivity main = start();
		main.findViewById(R.id.page_entities).performClick();
		AppDriver.settle();

		AppDriver.drawer(main, "find_best");
		// The first call shows the prompt with its check box unticked, so OK proceeds and the
		// preference stays false.
		answer(main, "_prompt_dialog", DialogAction.POSITIVE);
		assertEquals(1, main.getCurrentPage());
		assertEquals("Best feature: Body > Body colour", snackbar(main));
		// Besides the snackbar, find best opens the feature's group on the available page, so the
		// title becomes the group name.
		assertEquals("Body", title(main));
		assertFalse(Prefs.getInstance().getBoolean("hide_find_best_message"));

		AppDriver.drawer(main, "find_best");
		((CheckBox) dialog(main, "_prompt_dialog").getCustomView().findViewById(R.id.check_box)).setChecked(true);
		answer(main, "_prompt_dialog", DialogAction.POSITIVE);
		assertEquals("Best feature: Antennae", snackbar(main));
		assertTrue(Prefs.getInstance().getBoolean("hide_find_best_message"));

		AppDriver.drawer(main, "find_best");
		assertNull(main.getSupportFragmentManager().findFragmentByTag("_prompt_dialog"));
		// Each call steps to the next best feature: Body colour, Antennae, Pattern, Habitat, then
		// back to Body colour, a cycle of four.
		assertEquals("Best feature: Pattern", snackbar(main));
		AppDriver.drawer(main, "find_best");
		assertEquals("Best feature: Habitat", snackbar(main));
		AppDriver.drawer(main, "find_best");
		assertEquals("Best feature: Body > Body colour", snackbar(main));

		// A selection resets the list: it is found again for the entities left.
		select(6);
		AppDriver.drawer(main, "find_best");
		// After select(6) the cycle is rebuilt for the remaining entities and starts at Habitat,
		// not where it had stopped.
		assertEquals("Best feature: Habitat", snackbar(main));
	}

	@Test
	public void findBestWithNothingLeftToSeparateShowsTheError() {
		MainActivity main = start();
		// The preference is set beforehand so no prompt is shown and the error dialog is the only
		// dialog to look for.
		Prefs.getInstance().putBoolean("hide_find_best_message", true);
		// After select(9), no feature is left that separates what remains, so find best reports an
		// error instead of a snackbar.
		select(9);
		AppDriver.drawer(main, "find_best");
		MaterialDialog error = dialog(main, "_error_dialog");
		assertEquals("No feature is left that would separate the remaining entities.", error.getContentView().getText().toString());
	}

	@Test
	public void backClosesTheDrawerThenTheOpenGroupThenGoesHomeThenAsksToExit() {
		MainActivity main = start();
		DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
		// The drawer is opened without animation, so it is fully open before the back press.
		drawer.openDrawer(main.findViewById(R.id.left_drawer), false);
		main.onBackPressed();
		// The drawer slides shut as frames are drawn.
		AppDriver.advance(1000);
		View decor = main.getWindow().getDecorView();
		// The decor view is drawn into an offscreen bitmap so the drawer's closing can run to its
		// end.
		decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
		AppDriver.settle();
		assertFalse(drawer.isDrawerOpen(main.findViewById(R.id.left_drawer)));
		// The back press that closed the drawer must not also have asked to exit.
		assertNull(main.getSupportFragmentManager().findFragmentByTag("confirm_dialog"));

		// The available page opens the group "Body"; back closes it (the page uses the press).
		AvailableFragment available = (AvailableFragment) main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":1");
		RecyclerView list = available.getView().findViewById(R.id.recycler_view);
		int rows = list.getAdapter().getItemCount();
		list.findViewHolderForAdapterPosition(0).itemView.performClick();
		AppDriver.settle();
		// Opening the group changes the number of rows, and the following back restores the count
		// without an exit dialog.
		assertTrue(rows != list.getAdapter().getItemCount());
		back(main);
		assertEquals(rows, list.getAdapter().getItemCount());
		assertNull(main.getSupportFragmentManager().findFragmentByTag("confirm_dialog"));

		main.findViewById(R.id.page_entities).performClick();
		AppDriver.settle();
		// Back on the entities page returns to page 1 instead of asking to exit.
		back(main);
		assertEquals(1, main.getCurrentPage());

		// With nothing else open on page 1, back asks to exit. No leaves the activity running with
		// the key ready; Yes finishes it and closes the key.
		back(main);
		answer(main, "confirm_dialog", DialogAction.NEGATIVE);
		assertFalse(main.isFinishing());
		assertTrue(player().isReady());
		back(main);
		answer(main, "confirm_dialog", DialogAction.POSITIVE);
		assertTrue(main.isFinishing());
		assertFalse(player().isReady());
	}

	@Test
	public void thePlayersEventsShowStatusSnackbars() {
		MainActivity main = start();
		select(1);
		assertEquals("4 entities discarded, 5 remaining", snackbar(main));
		// Unselecting state 1 undoes select(1): the 4 discarded entities come back, for 9
		// remaining.
		new UnselectStateTask(1).execute();
		AppDriver.settle();
		assertEquals("4 entities restored, 9 remaining", snackbar(main));
	}

	@Test
	public void aMainScreenWithoutAnOpenKeyAsksToRestartAndThenOpensIt() {
		// As when the system brings back the main screen in a new process.
		MainActivity main = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
		assertFalse(player().isReady());
		MaterialDialog dialog = dialog(main, "dialog_warning_restart");
		assertEquals("Restart required", dialog.getTitleView().getText().toString());
		// It is not cancelable: back leaves it open.
		dialog.onBackPressed();
		AppDriver.settle();
		assertTrue(dialog.isShowing());
		answer(main, "dialog_warning_restart", DialogAction.POSITIVE);
		assertTrue(player().isReady());
		// Confirming the restart opens key 1, the beetles key that the launcher start also opens.
		assertEquals(1, player().getKeyId());
		assertEquals("Key restarted: 9 entities remaining", snackbar(main));
	}

	@Test
	@Config(shadows = ShadowAppConfig.class)
	public void withoutWarningAndConfirmationsRestartAndExitHappenAtOnce() {
		// These five settings are turned off before the app starts, because they are read during
		// the start.
		ShadowAppConfig.set("isShowWarningMessage", false);
		ShadowAppConfig.set("isConfirmKeyRestart", false);
		ShadowAppConfig.set("isConfirmKeyExit", false);
		ShadowAppConfig.set("isShowFindBestMessage", false);
		ShadowAppConfig.set("isDisplayKeyTitleInStatusBar", false);
		try {
			MainActivity main = AppDriver.startApp();
			assertNull(main.getSupportFragmentManager().findFragmentByTag("warning_dialog"));
			ListView drawer = main.findViewById(R.id.left_drawer);
			// With the key title off, the first drawer row reads "Status" instead of the key's
			// name.
			assertEquals("Status", ((TextView) drawer.getAdapter().getView(0, null, drawer).findViewById(android.R.id.text1)).getText().toString());

			// Find best runs without a prompt, and restart runs without a confirmation.
			AppDriver.drawer(main, "find_best");
			assertEquals("Best feature: Body > Body colour", snackbar(main));
			select(1);
			AppDriver.drawer(main, "restart");
			assertEquals(0, player().getSelectedCount());
			assertEquals("Key restarted: 9 entities remaining", snackbar(main));

			// Back closes the group that find best opened, then leaves the key.
			back(main);
			assertFalse(main.isFinishing());
			back(main);
			assertTrue(main.isFinishing());
			assertFalse(player().isReady());
		} finally {
			// VALUES is static, so clearing it here keeps these settings from leaking into other
			// tests in the same run.
			ShadowAppConfig.clear();
		}
	}
}
