/*
 * Each test selects states, numeric values or subsets on the freshly applied key and compares the
 * visible ids and counts with the scores noted beside each call. Where a setting changes, the same
 * selection is repeated before the next check.
 */
package app.keys.mobile.core.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.data.util.NumericInputParser;
import app.rennotia.LucidApplication;

import com.belbeza.lucid.mobile.app.views.settings.SettingsPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * The rules that keep or discard entities, on the shipped "beetles" key (entities 2-10, group 1
 * holding 2 and 3).
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerRulesTest {

	private AppRepository player;

	@Before
	public void openKey() {
		LucidApplication application = LucidApplication.getInstance();
		application.applyKey(application.findKeyByName("beetles"));
		player = application.getPlayerKey();
	}

	private static Set<Integer> ids(Integer... ids) {
		return new HashSet<>(Arrays.asList(ids));
	}

	/**
	 * A Boolean sets the named flag; anything else is cast to a String and set as the matching
	 * type, ignoring the name.
	 */
	private void setting(String name, Object value) {
		if (value instanceof Boolean) {
			SettingsPreferences.setBoolean(name, (Boolean) value);
		} else {
			SettingsPreferences.setMatchingType((String) value);
		}
	}

	@Test
	public void selectingAStateDiscardsTheEntitiesWithoutItAndUnselectingRestoresThem() {
		assertEquals(9, player.getRemainingCount());

		AppRepository.Change change = player.selectState(2); // red or orange

		// Id 1, the group, stays visible beside 2 and 3; the 4 remaining and 5 discarded counts
		// cover the 9 entities only.
		assertEquals(ids(1, 2, 3, 8, 10), player.getVisibleIds(true)); // group 1 stays with 2 and 3
		assertEquals(5, change.getDiscarded());
		assertEquals(4, player.getRemainingCount());
		assertEquals(5, player.getDiscardedCount());
		assertTrue(player.isStateSelected(2));
		assertTrue(player.isFeatureVisible(3));
		assertTrue(player.isItemDiscarded(4));

		assertEquals(5, player.unselectState(2).getRestored());
		assertEquals(9, player.getRemainingCount());
	}

	@Test
	public void severalStatesOfOneFeatureKeepAnEntityWithAnyOfThem() {
		player.selectState(1); // black: 3 (rare), 4, 5, 7, 9
		player.selectState(2); // red: 2, 3, 8, 10

		// States of one feature combine with or by default: the union of black and red keeps every
		// entity except 6.
		assertEquals(ids(1, 2, 3, 4, 5, 7, 8, 9, 10), player.getVisibleIds(true));
		assertEquals(1, player.getSelectedCount());
	}

	@Test
	public void matchAllSelectedStatesKeepsOnlyEntitiesWithEveryOne() {
		// Matching type "1" combines them with and, so only 3, black and red, stays.
		setting("matching_type", "1");
		player.selectState(1);
		player.selectState(2);

		assertEquals(ids(1, 3), player.getVisibleIds(true));
	}

	@Test
	public void statesOfDifferentFeaturesMustAllBePresent() {
		player.selectState(2); // red: 2, 3, 8, 10
		player.selectState(8); // thread-like antennae: 4, 7, 8, 9, 10

		// States of different features combine with and: only 8 and 10 are in both lists, and the
		// group drops out.
		assertEquals(ids(8, 10), player.getVisibleIds(true));
	}

	@Test
	public void misinterpretationsKeepAnEntityOnlyWhileAllowed() {
		player.selectState(3); // metallic green: 6 common, 7 by misinterpretation
		assertEquals(ids(6, 7), player.getVisibleIds(true));

		// Once misinterpretations are disallowed, 7 no longer matches metallic green.
		setting("allow_misint", false);
		player.selectState(3);
		assertEquals(ids(6), player.getVisibleIds(true));
	}

	@Test
	public void uncertaintiesKeepAnEntityOnlyWhileRetained() {
		player.selectState(4); // spotted: 2, 3 common, 6 uncertain
		assertEquals(ids(1, 2, 3, 6), player.getVisibleIds(true));

		// Uncertainties are retained by default; once they are not, 6 is dropped.
		setting("retain_uncerts", false);
		player.selectState(4);
		assertEquals(ids(1, 2, 3), player.getVisibleIds(true));
	}

	@Test
	public void aNumericValueInsideTheNormalRangeKeepsTheEntity() {
		player.selectFeature(2, NumericInputParser.parse("4.5")); // body length; 3: 4-5, 9 uncertain

		// 4.5 lies in 3's range 4-5; 9 stays by its uncertain score.
		assertEquals(ids(1, 3, 9), player.getVisibleIds(true));
		assertTrue(player.hasNumericValue(2));
		assertEquals(NumericInputParser.parse("4.5"), player.getNumericInput(2));
	}

	@Test
	public void aNumericValueInTheOutsideRangeKeepsTheEntity() {
		player.selectFeature(2, NumericInputParser.parse("7.5")); // 2: 6-8; 10: (7-)8-10

		// 7.5 is inside 2's 6-8 and inside 10's outer range 7-8, so both stay, as does 9.
		assertEquals(ids(1, 2, 9, 10), player.getVisibleIds(true));
	}

	@Test
	public void aNumericValueOutsideEveryRangeDiscardsTheEntity() {
		// With uncertainties off, 9 goes too, so 100 leaves no id at all, the group included.
		setting("retain_uncerts", false);
		player.selectFeature(2, NumericInputParser.parse("100"));

		assertEquals(ids(), player.getVisibleIds(true));
		player.unselectFeature(2);
		assertFalse(player.hasNumericValue(2));
		assertEquals(9, player.getRemainingCount());
	}

	@Test
	public void aNumericRangeKeepsTheEntitiesItOverlapsAndMisinterpretedRangesOnlyWhileAllowed() {
		// 13-16 overlaps 5's misinterpreted 12-20 and 6's outer 14-17; disallowing
		// misinterpretations drops 5.
		player.selectFeature(2, NumericInputParser.parse("13-16")); // 5: 12-20 by misinterpretation, 6: (14-)17-20

		assertEquals(ids(5, 6, 9), player.getVisibleIds(true));
		setting("allow_misint", false);
		player.selectFeature(2, NumericInputParser.parse("13-16"));
		assertEquals(ids(6, 9), player.getVisibleIds(true));
	}

	@Test
	public void aFeatureThatDependsOnAStateIsAvailableOnlyWhileTheStateIsSelected() {
		// Feature 7 is disabled and absent from the selected ids until state 4 is chosen.
		assertFalse(player.isFeatureEnabled(7)); // number of spots, depends on "spotted" (4)
		assertFalse(player.getSelectedIds().contains(7));

		assertTrue(player.selectState(4).isFeaturesChanged());
		assertTrue(player.isFeatureEnabled(7));
		assertTrue(player.getSelectedIds().contains(7));

		player.selectFeature(7, NumericInputParser.parse("2"));
		assertTrue(player.hasSelectedDependents(4));
		assertEquals(ids(1, 3, 6), player.getVisibleIds(true));

		// Unselecting the dependents of 4 clears only feature 7 and leaves state 4 itself
		// selected.
		AppRepository.Change change = player.unselectDependents(4);
		assertEquals(Arrays.asList(7), change.getUnselectedFeatures());
		assertFalse(player.hasSelectedDependents(4));
		assertTrue(player.isStateSelected(4));

		player.unselectState(4);
		assertFalse(player.isFeatureEnabled(7));
	}

	@Test
	public void subsetsFilterTheListedEntitiesAndFeatures() {
		// getVisibleIds(false) still gives 10 ids while only 2 entities remain; getFilterIds takes
		// a subset type, 2 for entities and 1 for features.
		player.saveSubsetSelections(Arrays.asList(3, 1)); // entities "Ladybirds", features "Easy features"

		assertTrue(player.hasActiveFilter());
		assertEquals(ids(1, 2, 3), player.getVisibleIds(true));
		assertEquals(10, player.getVisibleIds(false).size());
		assertEquals(2, player.getRemainingCount());
		assertEquals(ids(1, 3, 6, 8), player.getSelectedIds()); // group 1 holds colour (3)
		assertEquals(ids(3), player.getFilterIds((byte) 2));
		assertEquals(ids(1), player.getFilterIds((byte) 1));
	}

	@Test
	public void restartClearsTheSelectionsAndKeepsTheSubsets() {
		player.saveSubsetSelections(Arrays.asList(4));
		player.selectState(1);
		player.selectFeature(2, NumericInputParser.parse("25"));

		// Restart clears the state and the numeric value; subset 4 still limits the visible ids to
		// 4, 5 and 7.
		player.restart();

		assertTrue(player.getSelectedStateIds().isEmpty());
		assertFalse(player.hasNumericValue(2));
		assertEquals(ids(4, 5, 7), player.getVisibleIds(true));
	}

	/**
	 * The expected order follows the noted fractions from largest to smallest: 11/45 ≈ 0.244,
	 * 10/42 ≈ 0.238, 11/49 ≈ 0.224, 10/46 ≈ 0.217.
	 */
	@Test
	public void findBestPutsTheFeatureThatSplitsTheRemainingEntitiesBestFirst() {
		// colour 11/45, antennae 10/42, pattern 11/49, habitat 10/46
		assertEquals(Arrays.asList(3, 6, 5, 8), player.findBest());

		// Features 3 and 8 no longer split the four remaining entities, leaving 5 and 6.
		player.selectState(2); // colour used: 2, 3, 8, 10 remain, all of them on plants
		assertEquals(Arrays.asList(5, 6), player.findBest());
	}

	/**
	 * The ids come back in ascending order: body length 2, colour 3, number of spots 7.
	 */
	@Test
	public void differencesAreTheFeaturesScoredDifferentlyForTheGivenEntities() {
		// the two ladybirds differ in body length, colour (3 is rarely black) and number of spots
		assertEquals(Arrays.asList(2, 3, 7), player.findDifferences(ids(2, 3)));
		assertEquals(Arrays.asList(2, 3, 7), player.findDifferences(ids(1, 2, 3))); // the group is not scored
	}
}
