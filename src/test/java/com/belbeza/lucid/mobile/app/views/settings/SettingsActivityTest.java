/*
 * Tests the settings screen opened from the main screen's drawer. Each test taps setting rows,
 * then leaves with back(), which finishes the screen and hands its result to MainActivity by hand.
 * A real change sets "_result_needs_restart" true, and the main screen then drops the selected
 * states. A setting toggled twice sets it false and keeps them. A change still counts after the
 * screen is recreated.
 */
package com.belbeza.lucid.mobile.app.views.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.keys.mobile.core.data.AppRepository;
import app.rennotia.LucidApplication;
import app.rennotia.R;
import app.rennotia.testing.AppDriver;

import com.belbeza.lucid.mobile.app.ui.MainActivity;

/**
 * The drawer's settings: the player settings as rows; a change returns "_result_needs_restart",
 * and the main screen then restarts the key.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

	private static SettingsActivity openSettings(MainActivity main) {
		// The drawer entry starts the screen; AppDriver.follow returns the activity that was
		// started.
		AppDriver.drawer(main, "settings");
		return AppDriver.follow(main);
	}

	private static void tapRow(SettingsActivity screen, int row) {
		// Rows are reached by child index, so a row must be laid out on screen to be tapped; row 0
		// and row 1 are toggles, and row 2 opens the matching type list.
		RecyclerView rows = screen.findViewById(R.id.recycler_view);
		rows.getChildAt(row).findViewById(R.id.container).performClick();
		AppDriver.settle();
	}

	/**
	 * Leaves the screen with Back and hands its result to the main screen, which resumes. Back
	 * ends in Activity.finishAfterTransition() on a device; Robolectric's onBackPressed skips it.
	 */
	private static void back(MainActivity main, SettingsActivity screen) {
		screen.finishAfterTransition();
		assertTrue(screen.isFinishing());
		// The screen's own start intent is passed with its result code and data, as Robolectric
		// needs to match the result to the request.
		shadowOf(main).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
		// Pausing and then resuming takes the main screen through the same steps as a real return,
		// and settling lets the work it posts finish.
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
		AppDriver.settle();
	}

	@Test
	public void aChangedSettingRestartsTheKey() {
		MainActivity main = AppDriver.startApp();
		AppRepository player = LucidApplication.getInstance().getPlayerKey();
		// A state is selected first so that a restart can be seen, because afterwards the
		// selection is empty.
		player.selectState(1);
		assertFalse(player.getSelectedStateIds().isEmpty());

		SettingsActivity screen = openSettings(main);
		RecyclerView rows = screen.findViewById(R.id.recycler_view);
		assertEquals(3, rows.getAdapter().getItemCount());
		assertEquals(screen.getString(R.string.settings_player_allow_misinterpretations_name),
				((TextView) rows.getChildAt(0).findViewById(R.id.setting_name)).getText().toString());
		// Only the flip from the starting value is checked, so the test holds whatever the default
		// is.
		boolean before = SettingsPreferences.isAllowMisinterpretations();
		tapRow(screen, 0);
		assertEquals(!before, SettingsPreferences.isAllowMisinterpretations());

		back(main, screen);
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
		// The fallback is false, so this passes only if the extra is present and true.
		assertTrue(shadowOf(screen).getResultIntent().getBooleanExtra("_result_needs_restart", false));
		assertTrue(player.getSelectedStateIds().isEmpty());
	}

	@Test
	public void aSettingChangedAndChangedBackNeedsNoRestart() {
		MainActivity main = AppDriver.startApp();
		AppRepository player = LucidApplication.getInstance().getPlayerKey();
		player.selectState(1);

		SettingsActivity screen = openSettings(main);
		// Two taps bring the setting back to its starting value.
		tapRow(screen, 1);
		tapRow(screen, 1);
		back(main, screen);
		// The fallback here is true, so the extra must be present and set to false.
		assertFalse(shadowOf(screen).getResultIntent().getBooleanExtra("_result_needs_restart", true));
		assertFalse(player.getSelectedStateIds().isEmpty());
	}

	@Test
	public void aChangeMadeBeforeARotationStillRestartsTheKey() {
		MainActivity main = AppDriver.startApp();
		SettingsActivity screen = openSettings(main);
		tapRow(screen, 0);
		// Recreating the screen acts as a rotation; the change made before it must still count
		// when the screen is left.
		screen = AppDriver.recreate(screen);
		back(main, screen);
		assertTrue(shadowOf(screen).getResultIntent().getBooleanExtra("_result_needs_restart", false));
	}

	@Test
	public void matchingTypeIsChosenFromAList() {
		MainActivity main = AppDriver.startApp();
		SettingsActivity screen = openSettings(main);
		String before = SettingsPreferences.getMatchingType();
		tapRow(screen, 2);

		androidx.appcompat.app.AlertDialog dialog = (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
		ListView choices = dialog.getListView();
		// The choice that differs from the current value: for example, if the current value equals
		// the first entry, trimmed, index 1 is picked, and otherwise index 0.
		int other = before.equals(app.rennotia.AppConfig.getMatchingTypeValues()[0].trim()) ? 1 : 0;
		choices.performItemClick(choices.getAdapter().getView(other, null, choices), other, other);
		AppDriver.settle();
		assertFalse(before.equals(SettingsPreferences.getMatchingType()));
		RecyclerView rows = screen.findViewById(R.id.recycler_view);
		// The row's hint shows the label from getMatchingTypes at the same index as the chosen
		// value.
		assertEquals(app.rennotia.AppConfig.getMatchingTypes()[other],
				((TextView) rows.getChildAt(2).findViewById(R.id.setting_hint)).getText().toString());

		back(main, screen);
		assertTrue(shadowOf(screen).getResultIntent().getBooleanExtra("_result_needs_restart", false));
	}
}
