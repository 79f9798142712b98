package com.belbeza.lucid.mobile.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.webkit.WebView;

import androidx.fragment.app.DialogFragment;

import app.rennotia.LucidApplication;
import app.rennotia.R;
import app.rennotia.testing.AppDriver;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

/**
 * Differences from the drawer: the entity list with its help prompt, the errors, and the
 * comparison of the chosen entities feature by feature.
 */
@RunWith(RobolectricTestRunner.class)
public class DifferencesActivityTest {

	private static DifferencesListActivity openList(MainActivity main) {
		AppDriver.drawer(main, "differences");
		return AppDriver.follow(main);
	}

	/** Answers the help prompt with OK, with "don't show again" ticked or not. */
	private static void answerPrompt(DifferencesListActivity list, boolean dontShowAgain) {
		DialogFragment prompt = (DialogFragment) list.getSupportFragmentManager().findFragmentByTag("_prompt_dialog");
		MaterialDialog dialog = (MaterialDialog) prompt.getDialog();
		((CheckBox) dialog.getCustomView().findViewById(R.id.check_box)).setChecked(dontShowAgain);
		dialog.getActionButton(DialogAction.POSITIVE).performClick();
		AppDriver.settle();
	}

	private static void tickRow(DifferencesListActivity list, int position) {
		ListView rows = list.findViewById(android.R.id.list);
		rows.performItemClick(null, position, rows.getAdapter().getItemId(position));
	}

	private static String calculateForError(DifferencesListActivity list) {
		list.findViewById(R.id.calculate_button).performClick();
		AppDriver.settle();
		DialogFragment error = (DialogFragment) list.getSupportFragmentManager().findFragmentByTag("_error_dialog");
		assertNull(shadowOf(list).getNextStartedActivity());
		return error.getArguments().getString("_message");
	}

	private static String page(DifferencesActivity differences) {
		WebView web = differences.findViewById(R.id.web_view);
		return shadowOf(web).getLastLoadDataWithBaseURL().data;
	}

	@Test
	public void comparesTheTickedEntitiesFeatureByFeature() {
		MainActivity main = AppDriver.startApp();
		DifferencesListActivity list = openList(main);
		answerPrompt(list, false);
		// Rows are the remaining entities: the two ladybirds come first.
		tickRow(list, 0);
		tickRow(list, 1);
		assertEquals("Show differences of 2 entities", ((Button) list.findViewById(R.id.calculate_button)).getText().toString());

		list.findViewById(R.id.calculate_button).performClick();
		AppDriver.settle();
		DifferencesActivity differences = AppDriver.follow(list);
		assertEquals(Arrays.asList(2, 3), differences.getIntent().getIntegerArrayListExtra("_entities"));
		Spinner features = differences.findViewById(R.id.input_features);
		assertEquals("Body > Body length", features.getAdapter().getItem(0));
		assertTrue(page(differences), page(differences).contains("(5.0-)6.0-8.0(-9.0) mm")
				&& page(differences).contains("(3.5-)4.0-5.0(-5.5) mm"));

		// Body colour: the two-spot ladybird is rarely black.
		features.setSelection(1);
		AppDriver.settle();
		assertEquals("Body > Body colour", features.getSelectedItem());
		assertTrue(page(differences), page(differences).contains("black (rarely), or red or orange"));
	}

	@Test
	public void allRemainingEntitiesAreComparedWithEveryMark() {
		MainActivity main = AppDriver.startApp();
		DifferencesListActivity list = openList(main);
		answerPrompt(list, false);
		// One ticked row is not a choice: every remaining entity is compared.
		tickRow(list, 0);
		assertEquals("Show differences", ((Button) list.findViewById(R.id.calculate_button)).getText().toString());
		list.findViewById(R.id.calculate_button).performClick();
		AppDriver.settle();
		DifferencesActivity differences = AppDriver.follow(list);
		String lengths = page(differences);
		// Stag beetle: a range by misinterpretation; click beetle: uncertain, so no units.
		assertTrue(lengths, lengths.contains("(25.0-)35.0-75.0(-80.0), or 12.0-20.0 (by misinterpretation) mm"));
		assertTrue(lengths, lengths.contains("Agriotes lineatus (<i>Lined click beetle</i>)</strong>&#58;</span><br/><span style='padding-left:1em;'>(?)</span>"));
		// The ladybird group itself is not scored.
		assertTrue(lengths, lengths.contains("Coccinellidae (<i>Ladybirds</i>)</strong>&#58;</span><br/><span style='padding-left:1em;'>(not scored)"));

		Spinner features = differences.findViewById(R.id.input_features);
		features.setSelection(1);
		AppDriver.settle();
		String colours = page(differences);
		// Great diving beetle: green only by misinterpretation.
		assertTrue(colours, colours.contains("black, or metallic green (by misinterpretation)"));
		// Pattern has a list name; the rose chafer may be spotted.
		assertEquals("Pattern", features.getAdapter().getItem(2));
		features.setSelection(2);
		AppDriver.settle();
		assertTrue(page(differences), page(differences).contains("spotted (?), or plain"));
	}

	@Test
	public void theHelpPromptStaysAwayOnlyOnceTicked() {
		MainActivity main = AppDriver.startApp();
		answerPrompt(openList(main), false);
		DifferencesListActivity again = openList(main);
		assertNotNull(again.getSupportFragmentManager().findFragmentByTag("_prompt_dialog"));

		answerPrompt(again, true);
		assertNull(openList(main).getSupportFragmentManager().findFragmentByTag("_prompt_dialog"));
	}

	@Test
	public void errorsForTooFewEntitiesNoDifferencesAndAFailedCalculation() {
		MainActivity main = AppDriver.startApp();
		// "in water": only the great diving beetle remains.
		LucidApplication.getInstance().getPlayerKey().selectState(12);
		DifferencesListActivity list = openList(main);
		answerPrompt(list, true);
		assertEquals(1, ((ListView) list.findViewById(android.R.id.list)).getAdapter().getCount());
		assertEquals("At least two entities are needed to show differences.", calculateForError(list));

		LucidApplication.getInstance().getPlayerKey().restart();
		list = openList(main);
		tickRow(list, 0);
		tickRow(list, 1);
		// The key is closed under the list: nothing to compare.
		LucidApplication.getInstance().getPlayerKey().close();
		assertEquals("No feature tells these entities apart.", calculateForError(list));

		// No player at all: the calculation fails.
		ReflectionHelpers.setField(LucidApplication.getInstance(), "playerKey", null);
		assertEquals("The differences could not be calculated.", calculateForError(list));
	}
}
