/*
 * Tests of the available features page, driven from the app's start through FeatureLists. Every
 * tap runs AppDriver.settle before rows are read. Rows are matched by their first visible text,
 * and results are checked in three places: the row lists, the toolbar title, and the player key's
 * counts and values. openMenu and menu drive the bottom menu dialog tagged "_bottom_menu".
 * chooseSubsets writes subset choices straight into the player key and then delivers RESULT_OK, as
 * the subsets screen would.
 */
package com.belbeza.lucid.mobile.app.views.features.available;

import static com.belbeza.lucid.mobile.app.views.features.available.FeatureLists.dialog;
import static com.belbeza.lucid.mobile.app.views.features.available.FeatureLists.enter;
import static com.belbeza.lucid.mobile.app.views.features.available.FeatureLists.page;
import static com.belbeza.lucid.mobile.app.views.features.available.FeatureLists.player;
import static com.belbeza.lucid.mobile.app.views.features.available.FeatureLists.row;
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
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import app.key.mobile.core.data.events.EventBus;
import app.keys.ui.prefs.Prefs;
import app.rennotia.R;
import app.rennotia.testing.AppDriver;

import com.belbeza.lucid.mobile.app.ui.FeatureActivity;
import com.belbeza.lucid.mobile.app.ui.ImageGalleryActivity;
import com.belbeza.lucid.mobile.app.ui.MainActivity;
import com.belbeza.lucid.mobile.app.views.features.selections.SelectionsFragment;
import com.belbeza.lucid.mobile.app.views.subsets.SubsetsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen's available features page, from the app's start with the shipped beetles key:
 * groups, features, states, numeric values, thumbnails, subsets and its bottom menu.
 */
@RunWith(RobolectricTestRunner.class)
public class AvailableFragmentTest {

	/**
	 * TOP is the top level of groups; BODY is the Body group, whose first row "Back" is the header
	 * row leading back up.
	 */
	private static final List<String> TOP = asList("Body", "Antennae", "Habitat");
	private static final List<String> BODY = asList("Back", "Body length", "Body colour", "Wing covers");

	/** Opens the page's bottom menu from the toolbar. */
	private static RecyclerView openMenu(MainActivity main) {
		// The toolbar's action_menu item must be handled, which the assertion below checks, or no
		// menu dialog is added.
		Toolbar toolbar = main.findViewById(R.id.toolbar);
		assertTrue(toolbar.getMenu().performIdentifierAction(R.id.action_menu, 0));
		AppDriver.settle();
		DialogFragment menu = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("_bottom_menu");
		RecyclerView rows = menu.getView().findViewById(R.id.recycler_view);
		// The list is measured and laid out by hand so that the RecyclerView creates a child for
		// every entry; 4000 pixels is only an upper bound on height.
		rows.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
		rows.layout(0, 0, 480, 4000);
		return rows;
	}

	/** Opens the bottom menu and taps the entry with this title. */
	private static void menu(MainActivity main, String entry) {
		RecyclerView rows = openMenu(main);
		for (int i = 0; i < rows.getChildCount(); i++) {
			TextView text = rows.getChildAt(i).findViewById(R.id.text_view_1);
			// Entries without text_view_1, such as the menu's header row, give null here and are
			// skipped.
			if (text != null && entry.contentEquals(text.getText())) {
				tap(rows.getChildAt(i));
				// A tapped entry closes the menu, so its tag must no longer be found.
				assertNull(main.getSupportFragmentManager().findFragmentByTag("_bottom_menu"));
				return;
			}
		}
		throw new AssertionError("no menu entry " + entry);
	}

	private static List<String> texts(RecyclerView list, int textId) {
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView text = list.getChildAt(i).findViewById(textId);
			// Null is kept for rows lacking the view, so list positions match child positions; the
			// menu test expects null at position 0.
			texts.add(text == null ? null : text.getText().toString());
		}
		return texts;
	}

	/** Chooses the feature subsets as the subsets screen does, and returns to the main screen. */
	private static void chooseSubsets(MainActivity main, Intent subsets, Integer... ids) {
		// With no ids, as at the end of the subsets test, the filter is cleared.
		player().saveSubsetSelections(asList(ids));
		// The subsets intent is passed back as the request being answered, so the result reaches
		// the activity's result handling.
		shadowOf(main).receiveResult(subsets, Activity.RESULT_OK, new Intent());
		AppDriver.settle();
	}

	@Test
	public void groupsOpenByTheirRowAndGoBackByTheHeaderRowItsArrowAndTheBackKey() {
		MainActivity main = start();
		AvailableFragment page = page(main, AvailableFragment.class);
		assertEquals(TOP, rows(page));
		assertEquals("Features (5)", title(main));

		tapRow(page, "Body");
		assertEquals(BODY, rows(page));
		assertEquals("Body", title(main));
		// The right arrow opens the subgroup; its list starts with a "Back to Body" header row.
		tapIn(page, "Wing covers", R.id.right_arrow);
		assertEquals(asList("Back to Body", "Pattern"), rows(page));
		assertEquals("Wing covers", title(main));

		tapRow(page, "Back to Body");
		assertEquals(BODY, rows(page));
		// The left arrow of the header row climbs one level, from Body to the top.
		tapIn(page, "Back", R.id.left_arrow);
		assertEquals(TOP, rows(page));
		assertEquals("Features (5)", title(main));

		tapRow(page, "Body");
		// Back inside a group returns to the top level but keeps the main screen on page 1.
		main.onBackPressed();
		AppDriver.settle();
		assertEquals(TOP, rows(page));
		assertEquals(1, main.getCurrentPage());
	}

	@Test
	public void aFeatureRowShowsItsCommentsAndStatesAndTheCommentsExpand() {
		MainActivity main = start();
		AvailableFragment page = page(main, AvailableFragment.class);
		tapRow(page, "Body");
		// Opening a feature inserts its comments and its three states below its row, before the
		// next feature.
		tapRow(page, "Body colour");
		String comments = "The main colour of the wing covers.";
		assertEquals(asList("Back", "Body length", "Body colour", comments, "black", "red or orange",
				"metallic green", "Wing covers"), rows(page));
		// Comments show 3 lines at first; tapping them toggles between unlimited lines and 3.
		assertEquals(3, ((TextView) row(page, comments).findViewById(R.id.text_view)).getMaxLines());

		tapRow(page, comments);
		assertEquals(Integer.MAX_VALUE, ((TextView) row(page, comments).findViewById(R.id.text_view)).getMaxLines());
		tapRow(page, comments);
		assertEquals(3, ((TextView) row(page, comments).findViewById(R.id.text_view)).getMaxLines());

		tapRow(page, "Body colour");
		assertEquals(BODY, rows(page));
	}

	@Test
	public void aStateIsSelectedByItsRowAndUnselectedByItsCheckBoxAndThePagesAgree() {
		MainActivity main = start();
		AvailableFragment page = page(main, AvailableFragment.class);
		SelectionsFragment selected = page(main, SelectionsFragment.class);
		tapRow(page, "Body");
		tapRow(page, "Body colour");

		// Tapping a state's row selects it. The selections page, the entity count and the page
		// titles must all follow: 1 selected, 4 remaining.
		tapRow(page, "red or orange");
		assertTrue(ticked(page, "red or orange"));
		assertFalse(ticked(page, "black"));
		assertEquals(asList("Body > Body colour"), rows(selected));
		tap(main.findViewById(R.id.page_entities));
		assertEquals("Remaining (4)", title(main));
		tap(main.findViewById(R.id.page_selections));
		assertEquals("Selected (1)", title(main));
		tap(main.findViewById(R.id.page_features));
		assertEquals("Body", title(main));

		// The check box of a ticked state unselects it, and the count returns to all 9 entities.
		tapIn(page, "red or orange", R.id.check_box);
		assertFalse(ticked(page, "red or orange"));
		assertEquals(0, player().getSelectedCount());
		assertEquals(asList("No features selected yet. Choose features on the Available page."), rows(selected));
		tap(main.findViewById(R.id.page_entities));
		assertEquals("Remaining (9)", title(main));
		tap(main.findViewById(R.id.page_selections));
		assertEquals("Selected (0)", title(main));
	}

	@Test
	public void unselectingAStateWhoseDependentsAreSelectedAsksWhetherToDropThemToo() {
		MainActivity main = start();
		AvailableFragment page = page(main, AvailableFragment.class);
		tapRow(page, "Body");
		tapRow(page, "Wing covers");
		tapRow(page, "Pattern");
		tapRow(page, "spotted");
		// "Number of spots" depends on "spotted".
		tapRow(page, "Number of spots");
		// The numeric input opens the "numeric_input" dialog that enter fills in.
		tapIn(page, "Tap to enter a value", R.id.numeric_input);
		enter(main, "7");
		assertTrue(player().hasNumericValue(7));

		// Unselecting "spotted" while a value of "Number of spots" is set asks through
		// "_confirm_dialog".
		tapIn(page, "spotted", R.id.check_box);
		assertEquals("Unselect state", dialog(main.getSupportFragmentManager(), "_confirm_dialog").getTitleView().getText().toString());
		// Declining keeps the value 7 but hides the dependent feature's row, since "spotted" is no
		// longer ticked.
		AppDriver.answer(main, "_confirm_dialog", false);
		assertFalse(ticked(page, "spotted"));
		assertTrue(player().hasNumericValue(7));
		assertFalse(rows(page).contains("Number of spots"));

		// Ticking "spotted" again brings the row back; accepting the second prompt drops the value
		// too, leaving nothing selected.
		tapIn(page, "spotted", R.id.check_box);
		assertTrue(rows(page).contains("Number of spots"));
		tapIn(page, "spotted", R.id.check_box);
		AppDriver.answer(main, "_confirm_dialog", true);
		assertFalse(ticked(page, "spotted"));
		assertFalse(player().hasNumericValue(7));
		assertEquals(0, player().getSelectedCount());
	}

	@Test
	public void aNumericValueIsEnteredAndABadOneGivesTheErrorDialog() {
		MainActivity main = start();
		AvailableFragment page = page(main, AvailableFragment.class);
		tapRow(page, "Body");
		tapRow(page, "Body length");
		assertFalse(ticked(page, "Tap to enter a value"));

		tapIn(page, "Tap to enter a value", R.id.numeric_input);
		// Text that is not a number gives an error dialog held by the page's child fragment
		// manager, not the activity's.
		enter(main, "twelve");
		View error = dialog(page.getChildFragmentManager(), "error_dialog").getCustomView();
		assertEquals("Invalid value.", ((TextView) error.findViewById(R.id.text_view_1)).getText().toString());
		assertFalse(player().hasNumericValue(2));

		tapIn(page, "Tap to enter a value", R.id.numeric_input);
		enter(main, "12");
		// A valid value is shown with its unit, as "12 mm", and its row is ticked.
		assertTrue(ticked(page, "12 mm"));
		// No progress dialog may stay open once the value is applied.
		assertNull(main.getSupportFragmentManager().findFragmentByTag("_progress_dialog"));
		tap(main.findViewById(R.id.page_entities));
		assertEquals("Remaining (" + player().getRemainingCount() + ")", title(main));
		assertTrue(player().getRemainingCount() < 9);
	}

	@Test
	public void aNumericValueIsChangedToARangeClearedAndLeftAloneWhenUnchanged() {
		MainActivity main = start();
		AvailableFragment page = page(main, AvailableFragment.class);
		List<String> events = new ArrayList<>();
		// Each "feature_selected" event adds its key to this list, so the list counts changes that
		// were published.
		EventBus.getDefault().subscribe("feature_selected", (key, event) -> events.add(key));
		tapRow(page, "Body");
		tapRow(page, "Body length");
		tapIn(page, "Tap to enter a value", R.id.numeric_input);
		enter(main, "12");
		assertEquals(1, events.size());

		tapIn(page, "12 mm", R.id.numeric_input);
		// Entering the value already held publishes nothing, so the count stays at 1.
		enter(main, "12");
		assertEquals(1, events.size());
		tapIn(page, "12 mm", R.id.numeric_input);
		// A range such as "3-8" is accepted and shown as "3-8 mm".
		enter(main, "3-8");
		assertTrue(ticked(page, "3-8 mm"));

		tapIn(page, "3-8 mm", R.id.numeric_input);
		// An empty entry clears the value, and all 9 entities remain.
		enter(main, "");
		assertFalse(ticked(page, "Tap to enter a value"));
		assertFalse(player().hasNumericValue(2));
		assertEquals(9, player().getRemainingCount());

		// The ticked box of a value clears it; an empty box opens the dialog.
		tapIn(page, "Tap to enter a value", R.id.check_box);
		enter(main, "20");
		tapIn(page, "20 mm", R.id.check_box);
		assertFalse(player().hasNumericValue(2));
		assertNull(main.getSupportFragmentManager().findFragmentByTag("_progress_dialog"));
		// Five events were published: 12, 3-8, the clearing, 20, and the check box clearing, while
		// re-entering 12 added none.
		assertEquals(5, events.size());
	}

	@Test
	public void aStateThumbnailOpensItsFeaturesImagesAndAFeatureThumbnailOpensTheFeature() {
		MainActivity main = start();
		AvailableFragment page = page(main, AvailableFragment.class);
		// The thumbnail of a feature row starts FeatureActivity with that feature's id, here 6.
		tapIn(page, "Antennae", R.id.image_layout);
		Intent feature = shadowOf(main).getNextStartedActivity();
		assertEquals(FeatureActivity.class.getName(), feature.getComponent().getClassName());
		assertEquals(6, feature.getIntExtra("_item_id", -1));

		tapRow(page, "Antennae");
		// A state's thumbnail opens a gallery of all its feature's images, 4 here.
		tapIn(page, "thread-like", R.id.image_layout);
		Intent gallery = shadowOf(main).getNextStartedActivity();
		assertEquals(ImageGalleryActivity.class.getName(), gallery.getComponent().getClassName());
		assertEquals(4, gallery.getParcelableArrayListExtra("_gallery_images").size());
		// at the tapped state's image: the two of "clubbed" come first
		assertEquals(2, gallery.getIntExtra("_gallery_index", -1));
		// A gallery mode of 0 is expected.
		assertEquals(0, gallery.getIntExtra("_gallery_mode", -1));
	}

	@Test
	public void theBottomMenuOpensSubsetsAndTheFilterHeaderShowsAndOpensThem() {
		MainActivity main = start();
		AvailableFragment page = page(main, AvailableFragment.class);
		View header = page.getView().findViewById(R.id.filter_view);
		// The filter header stays hidden while no subset is chosen.
		assertEquals(View.GONE, header.getVisibility());

		menu(main, "Subsets");
		IntentForResult subsets = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(SubsetsActivity.class.getName(), subsets.intent.getComponent().getClassName());
		assertEquals(2004, subsets.requestCode);
		// The subsets screen is asked for subset type 1.
		assertEquals(1, subsets.intent.getByteExtra("_subset_type", (byte) 0));
		chooseSubsets(main, subsets.intent, 2);
		assertEquals(View.VISIBLE, header.getVisibility());
		assertEquals("Filtered by: Size and shape", ((TextView) header.findViewById(R.id.text_view)).getText().toString());
		// With subset 2 only Body and Antennae are listed, and the header names that subset.
		assertEquals(asList("Body", "Antennae"), rows(page));

		tap(header);
		IntentForResult filters = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(SubsetsActivity.class.getName(), filters.intent.getComponent().getClassName());
		chooseSubsets(main, filters.intent, 2, 1);
		// With two subsets the header names the first and counts the rest; together they list
		// every top-level group again.
		assertEquals("Filtered by: Size and shape and 1 more", ((TextView) header.findViewById(R.id.text_view)).getText().toString());
		assertEquals(TOP, rows(page));
		chooseSubsets(main, filters.intent);
		assertEquals(View.GONE, header.getVisibility());
	}

	@Test
	public void theBottomMenuRestartsAndFindsTheBestFeatureWhichItOpens() {
		MainActivity main = start();
		// This preference is set so that Find best shows no message dialog before it acts.
		Prefs.getInstance().putBoolean("hide_find_best_message", true);
		AvailableFragment page = page(main, AvailableFragment.class);
		tapRow(page, "Habitat");
		tapRow(page, "in water");

		RecyclerView entries = openMenu(main);
		// Entry 0 is the menu's header, which has only text_view; the three actions follow at 1 to
		// 3.
		assertEquals("Features available", texts(entries, R.id.text_view).get(0));
		assertEquals(asList(null, "Restart", "Find best", "Subsets"), texts(entries, R.id.text_view_1));
		assertEquals(asList("Clear all selections and start again",
				"Show the feature that best separates the remaining entities", "Choose the feature subsets to list"),
				texts(entries, R.id.text_view_2).subList(1, 4));
		tap(entries.getChildAt(1));
		// Restart confirms through "confirm_dialog", a different tag from the "_confirm_dialog" of
		// unselecting.
		AppDriver.answer(main, "confirm_dialog", true);
		assertEquals(0, player().getSelectedCount());

		menu(main, "Find best");
		// Find best opens Body colour inside Body, with its comments and states shown.
		assertEquals(asList("Back", "Body length", "Body colour", "The main colour of the wing covers.", "black",
				"red or orange", "metallic green", "Wing covers"), rows(page));
		assertEquals("Body", title(main));
	}

	@Test
	public void findBestOffersOnlyTheFeaturesThatTheListShows() {
		MainActivity main = start();
		Prefs.getInstance().putBoolean("hide_find_best_message", true);
		AvailableFragment page = page(main, AvailableFragment.class);
		// The best features are found once: Body colour, Antennae, Pattern, Habitat.
		AppDriver.drawer(main, "find_best");
		assertTrue(rows(page).contains("black"));

		menu(main, "Subsets");
		chooseSubsets(main, shadowOf(main).getNextStartedActivityForResult().intent, 2);
		// Subset 2 leaves only Body length under Body, so Body colour's states disappear.
		assertEquals(asList("Back", "Body length"), rows(page));
		// Of them, the subset holds only Antennae.
		AppDriver.drawer(main, "find_best");
		AppDriver.drawer(main, "find_best");
		// Find best here ends with Antennae open at the top level with its three states, and the
		// main screen stays on page 1.
		assertEquals(asList("Body", "Antennae", "clubbed", "thread-like", "elbowed"), rows(page));
		assertEquals(1, main.getCurrentPage());
	}
}
