/*
 * Drives the main screen's selected page under Robolectric, starting from the app's first screen.
 * States and numeric values are chosen through the same player tasks the other screens run. The
 * page's rows, tick marks and title count are then checked against them. Each task is followed by
 * AppDriver.settle so its result reaches the page before the next assertion, and taps on rows,
 * checkboxes and inputs go through the FeatureLists helpers.
 */
package com.belbeza.lucid.mobile.app.views.features.selections;

import static com.belbeza.lucid.mobile.app.views.features.available.FeatureLists.dialog;
import static com.belbeza.lucid.mobile.app.views.features.available.FeatureLists.enter;
import static com.belbeza.lucid.mobile.app.views.features.available.FeatureLists.page;
import static com.belbeza.lucid.mobile.app.views.features.available.FeatureLists.player;
import static com.belbeza.lucid.mobile.app.views.features.available.FeatureLists.rows;
import static com.belbeza.lucid.mobile.app.views.features.available.FeatureLists.start;
import static com.belbeza.lucid.mobile.app.views.features.available.FeatureLists.tap;
import static com.belbeza.lucid.mobile.app.views.features.available.FeatureLists.tapIn;
import static com.belbeza.lucid.mobile.app.views.features.available.FeatureLists.tapRow;
import static com.belbeza.lucid.mobile.app.views.features.available.FeatureLists.ticked;
import static com.belbeza.lucid.mobile.app.views.features.available.FeatureLists.title;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.rennotia.R;
import app.rennotia.testing.AppDriver;

import com.belbeza.lucid.mobile.app.ui.MainActivity;
import com.belbeza.lucid.mobile.app.views.features.available.AvailableFragment;
import com.belbeza.lucid.mobile.core.model.NumericInputHolder;
import com.keys.mobile.app.player.tasks.SelectFeatureTask;
import com.keys.mobile.app.player.tasks.SelectStateTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The main screen's selected features page, from the app's start with the shipped beetles key.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectionsFragmentTest {

	/**
	 * The page's only row when nothing is selected; it is matched word for word, so rewording the
	 * message breaks these tests.
	 */
	private static final String EMPTY = "No features selected yet. Choose features on the Available page.";

	/** Selects as the other screens do, then opens the selected page. */
	private static SelectionsFragment selectedPage(MainActivity main, int... stateIds) {
		// With no ids the page opens with nothing selected, as the first test needs.
		for (int stateId : stateIds) {
			new SelectStateTask(stateId).execute();
			// Settling after each task applies the selections in order before the page is built.
			AppDriver.settle();
		}
		// The page is opened only after selecting, so it is built from selections already made;
		// the first test shows that later selections reach an open page too.
		tap(main.findViewById(R.id.page_selections));
		return page(main, SelectionsFragment.class);
	}

	private static void enterValue(int featureId, double value) {
		// A feature given a value is selected through the same task, with the number wrapped in a
		// NumericInputHolder.
		new SelectFeatureTask(featureId, new NumericInputHolder(value)).execute();
		AppDriver.settle();
	}

	@Test
	public void theSelectedPageListsOnlyTheChosenFeaturesWithTheirChosenStates() {
		MainActivity main = start();
		SelectionsFragment page = selectedPage(main);
		assertEquals(asList(EMPTY), rows(page));
		assertEquals("Selected (0)", title(main));

		// These selections are made while the page is open, so the rows and the "Selected (3)"
		// title prove the page follows later changes.
		new SelectStateTask(2).execute();
		AppDriver.settle();
		enterValue(2, 12);
		new SelectStateTask(7).execute();
		AppDriver.settle();
		assertEquals(asList("Body > Body colour", "Body > Body length", "Antennae"), rows(page));
		assertEquals("Selected (3)", title(main));
		// Tapping a feature row expands it; the row below then gives its description, and the rows
		// after that give its chosen states or value, while an unexpanded feature such as
		// "Antennae" stays a single row.
		tapRow(page, "Body > Body colour");
		tapRow(page, "Body > Body length");
		assertEquals(asList("Body > Body colour", "The main colour of the wing covers.", "red or orange",
				"Body > Body length", "Measured from the front of the head to the tip of the wing covers.", "12 mm",
				"Antennae"), rows(page));
		assertTrue(ticked(page, "red or orange"));
		assertTrue(ticked(page, "12 mm"));
	}

	@Test
	public void theSelectedPageUnselectsStatesAndChangesAndClearsValues() {
		MainActivity main = start();
		enterValue(2, 12);
		SelectionsFragment page = selectedPage(main, 2, 3);
		tapRow(page, "Body > Body colour");
		tapRow(page, "Body > Body length");

		assertEquals("Selected (2)", title(main));
		// Unticking one of two chosen states keeps the feature listed with its other state, but
		// the rows come back with the colour feature after the length feature, both still
		// expanded.
		tapRow(page, "metallic green");
		assertEquals(asList("Body > Body length", "Measured from the front of the head to the tip of the wing covers.",
				"12 mm", "Body > Body colour", "The main colour of the wing covers.", "red or orange"), rows(page));
		tapIn(page, "12 mm", R.id.numeric_input);
		// The range is typed high to low, as "8-3", and the value row then reads "3-8 mm", lowest
		// first.
		enter(main, "8-3");
		assertTrue(ticked(page, "3-8 mm"));
		// Entering a value must not leave a progress dialog behind.
		assertNull(main.getSupportFragmentManager().findFragmentByTag("_progress_dialog"));

		// Unticking the value row clears the number from the player itself, not just from the
		// page.
		tapIn(page, "3-8 mm", R.id.check_box);
		assertFalse(player().hasNumericValue(2));
		assertNull(main.getSupportFragmentManager().findFragmentByTag("_progress_dialog"));
		tapIn(page, "red or orange", R.id.check_box);
		assertEquals(asList(EMPTY), rows(page));
		assertEquals("Selected (0)", title(main));
		// With every selection cleared, the player reports 9 remaining.
		assertEquals(9, player().getRemainingCount());

		// The available page shows the same.
		tap(main.findViewById(R.id.page_features));
		// The available page is read after the change, so its tick must come from the shared
		// player state.
		AvailableFragment available = page(main, AvailableFragment.class);
		tapRow(available, "Body");
		tapRow(available, "Body colour");
		assertFalse(ticked(available, "red or orange"));
	}

	@Test
	public void unselectingAStateWhoseDependentsAreSelectedAsksFirst() {
		MainActivity main = start();
		// A value is entered for a second feature after a state is selected; unselecting that
		// state then asks before it goes on.
		SelectionsFragment page = selectedPage(main, 4);
		enterValue(7, 7);
		assertEquals(asList("Pattern", "Body > Wing covers > Number of spots"), rows(page));
		tapRow(page, "Pattern");
		tapIn(page, "spotted", R.id.check_box);
		// The confirm dialog is found by its "_confirm_dialog" tag, and its title says what will
		// happen.
		assertEquals("Unselect state", dialog(main.getSupportFragmentManager(), "_confirm_dialog").getTitleView().getText().toString());
		// Answering yes clears both the dependent value and the state, which leaves the page
		// empty.
		AppDriver.answer(main, "_confirm_dialog", true);
		assertFalse(player().hasNumericValue(7));
		assertEquals(0, player().getSelectedCount());
		assertEquals(asList(EMPTY), rows(page));
	}
}
