/*
 * Drives the subsets screen as a user reaches it from the main screen, by the drawer, the toolbar
 * item or the remaining page's filter bar, and checks what it leaves in the player key. Each test
 * starts the app afresh through AppDriver, takes the started SubsetsActivity with follow, and then
 * works on it through the static helpers: switching tabs, ticking rows, toggling the toolbar item
 * and applying. The helpers share no state, and each action is followed by AppDriver.settle before
 * anything is asserted. Results are read back from the player key, and in the first test from the
 * remaining page after the result is delivered by hand.
 */
package com.belbeza.lucid.mobile.app.views.subsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.rennotia.LucidApplication;
import app.rennotia.R;
import app.rennotia.testing.AppDriver;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.belbeza.lucid.mobile.app.ui.MainActivity;
import com.belbeza.lucid.mobile.app.views.entities.remaining.RemainingFragment;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.HashSet;

/**
 * Subsets from the drawer, the toolbar and the filter bar: tabs, ticks, select all / clear all,
 * apply, and the question on Back.
 */
@RunWith(RobolectricTestRunner.class)
public class SubsetsActivityTest {

	/**
	 * Lays the list out at a fixed 1000 by 2000 size before it is returned. A RecyclerView only
	 * creates view holders during layout, so without this the position lookups in the other
	 * helpers would find no holder.
	 */
	private static RecyclerView rows(Activity subsets) {
		RecyclerView list = subsets.findViewById(R.id.recycler_view);
		list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 1000, 2000);
		return list;
	}

	private static void tick(Activity subsets, int position) {
		// Lays the list out again on each call, so the holder for the position is bound. The click
		// goes to the row's container view, not to the item view itself; a position with no
		// laid-out holder fails here with a NullPointerException.
		rows(subsets).findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.container).performClick();
		AppDriver.settle();
	}

	private static void selectTab(Activity subsets, int index) {
		((TabLayout) subsets.findViewById(R.id.tab_layout)).getTabAt(index).select();
		AppDriver.settle();
	}

	/** Taps Apply (ButterKnife's click listener takes clicks again once the looper has run). */
	private static void apply(Activity subsets) {
		subsets.findViewById(R.id.apply_button).performClick();
		AppDriver.settle();
	}

	private static String selectTitle(Activity subsets) {
		// The title of this one item is the screen's select-all state: the tests expect "Select
		// all" or "Clear all" here.
		return ((Toolbar) subsets.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_select).getTitle().toString();
	}

	/** Taps "Select all" / "Clear all" in the toolbar. */
	private static void toggleSelectAll(Activity subsets) {
		// performIdentifierAction is false when no item with that id is found or handled, so the
		// assertion fails the test instead of letting the tap pass silently.
		assertTrue(((Toolbar) subsets.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_select, 0));
		AppDriver.settle();
	}

	private static String rowName(Activity subsets, int position) {
		return ((TextView) rows(subsets).findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.text_view)).getText().toString();
	}

	private static int selectedTab(Activity subsets) {
		return ((TabLayout) subsets.findViewById(R.id.tab_layout)).getSelectedTabPosition();
	}

	/** Opens the subsets from the drawer; the started intent is returned for the result. */
	private static Intent openFromDrawer(MainActivity main) {
		AppDriver.drawer(main, "subsets");
		// The intent is only peeked, not taken, so AppDriver.follow can still pick up the same
		// start. The caller keeps it to deliver the result back to main later.
		return shadowOf(main).peekNextStartedActivityForResult().intent;
	}

	private static RemainingFragment remainingPage(MainActivity main) {
		((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(2);
		AppDriver.settle();
		for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
			if (fragment instanceof RemainingFragment) {
				return (RemainingFragment) fragment;
			}
		}
		throw new AssertionError("no remaining page");
	}

	@Test
	public void appliedEntitySubsetsFilterTheRemainingPage() {
		MainActivity main = AppDriver.startApp();
		Intent started = openFromDrawer(main);
		SubsetsActivity subsets = AppDriver.follow(main);
		// Tab 0 lists the feature subsets, and Apply stays disabled until something is ticked.
		assertEquals(0, selectedTab(subsets));
		assertEquals("Easy features", rowName(subsets, 0));
		assertFalse(subsets.findViewById(R.id.apply_button).isEnabled());

		// Tab 1 holds the entity subsets; ticking its first row, Ladybirds, enables Apply.
		selectTab(subsets, 1);
		assertEquals("Ladybirds", rowName(subsets, 0));
		tick(subsets, 0);
		assertTrue(subsets.findViewById(R.id.apply_button).isEnabled());
		apply(subsets);
		assertTrue(subsets.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(subsets).getResultCode());

		// Robolectric does not hand the result back by itself, so it is delivered to main with the
		// intent captured when the drawer opened the screen.
		shadowOf(main).receiveResult(started, Activity.RESULT_OK, null);
		AppDriver.settle();
		RemainingFragment remaining = remainingPage(main);
		View filterBar = remaining.getView().findViewById(R.id.filter_view);
		assertEquals(View.VISIBLE, filterBar.getVisibility());
		assertEquals("Filtered by: Ladybirds", ((TextView) filterBar.findViewById(R.id.text_view)).getText().toString());
		// The Ladybirds subset holds entities 1, 2 and 3, so the remaining list shows those 3.
		assertEquals(new HashSet<>(Arrays.asList(1, 2, 3)), LucidApplication.getInstance().getPlayerKey().getEntityIds());
		RecyclerView list = remaining.getView().findViewById(R.id.recycler_view);
		assertEquals(3, list.getAdapter().getItemCount());
	}

	@Test
	public void theToolbarAndTheFilterBarOpenTheTabOfTheirPage() {
		MainActivity main = AppDriver.startApp();
		// With nothing stored yet, the toolbar opens the features tab.
		assertTrue(shadowOf(main).clickMenuItem(R.id.action_subsets));
		SubsetsActivity features = AppDriver.follow(main);
		assertEquals(0, selectedTab(features));

		// Once entity subset 4 ("Large beetles") is stored, the same toolbar item opens tab 1
		// instead.
		LucidApplication.getInstance().getPlayerKey().saveSubsetSelections(Arrays.asList(4));
		RemainingFragment remaining = remainingPage(main);
		assertTrue(shadowOf(main).clickMenuItem(R.id.action_subsets));
		assertEquals(1, selectedTab(AppDriver.follow(main)));

		// The selection was saved straight into the player key, so the bar's text is refreshed by
		// hand before it is read.
		remaining.updateFilterText();
		View filterBar = remaining.getView().findViewById(R.id.filter_view);
		assertEquals("Filtered by: Large beetles", ((TextView) filterBar.findViewById(R.id.text_view)).getText().toString());
		filterBar.performClick();
		SubsetsActivity entities = AppDriver.follow(main);
		assertEquals(1, selectedTab(entities));
		// The stored choice is ticked.
		assertEquals("Large beetles", rowName(entities, 1));
		// Only one row of the tab is ticked, so the item still offers "Select all".
		assertEquals("Select all", selectTitle(entities));
	}

	@Test
	public void selectAllAndClearAllFollowTheTicksOfTheShownTab() {
		MainActivity main = AppDriver.startApp();
		openFromDrawer(main);
		SubsetsActivity subsets = AppDriver.follow(main);
		assertEquals("Select all", selectTitle(subsets));

		// Ticking the first two rows of tab 0 turns the item into "Clear all". Tab 1, with nothing
		// ticked, still reads "Select all", so the title follows the tab on show.
		tick(subsets, 0);
		tick(subsets, 1);
		assertEquals("Clear all", selectTitle(subsets));
		selectTab(subsets, 1);
		assertEquals("Select all", selectTitle(subsets));

		// Selecting all of tab 1 and then clearing all of it leaves tab 1 empty again, while the
		// ticks on tab 0 stay.
		toggleSelectAll(subsets);
		assertEquals("Clear all", selectTitle(subsets));
		toggleSelectAll(subsets);
		assertEquals("Select all", selectTitle(subsets));

		selectTab(subsets, 0);
		assertEquals("Clear all", selectTitle(subsets));
		apply(subsets);
		// Only the two rows ticked on tab 0, ids 1 and 2, are stored; nothing from tab 1.
		assertEquals(new HashSet<>(Arrays.asList(1, 2)), LucidApplication.getInstance().getPlayerKey().getStoredSelectionIds());
	}

	@Test
	public void backWithPendingEditsAsksBeforeDiscardingThem() {
		MainActivity main = AppDriver.startApp();
		openFromDrawer(main);
		SubsetsActivity subsets = AppDriver.follow(main);
		tick(subsets, 0);
		subsets.onBackPressed();
		AppDriver.settle();
		// Back with an unapplied tick shows a confirmation dialog, which the fragment manager
		// holds under this tag.
		DialogFragment question = (DialogFragment) subsets.getSupportFragmentManager().findFragmentByTag("_confirm_dialog");
		MaterialDialog dialog = (MaterialDialog) question.getDialog();
		assertEquals("Discard", dialog.getActionButton(DialogAction.POSITIVE).getText().toString());

		// The negative button closes the question and keeps the screen open with the edits.
		dialog.getActionButton(DialogAction.NEGATIVE).performClick();
		AppDriver.settle();
		assertFalse(subsets.isFinishing());

		subsets.onBackPressed();
		AppDriver.settle();
		question = (DialogFragment) subsets.getSupportFragmentManager().findFragmentByTag("_confirm_dialog");
		((MaterialDialog) question.getDialog()).getActionButton(DialogAction.POSITIVE).performClick();
		AppDriver.settle();
		assertTrue(subsets.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(subsets).getResultCode());
		assertTrue(LucidApplication.getInstance().getPlayerKey().getStoredSelectionIds().isEmpty());

		// Without edits Back just leaves.
		openFromDrawer(main);
		SubsetsActivity untouched = AppDriver.follow(main);
		untouched.onBackPressed();
		// No settle is needed here, because no dialog is shown when there are no edits.
		assertTrue(untouched.isFinishing());
	}

	@Test
	public void pendingEditsAndTheTabSurviveTheProcessBeingRecreated() {
		MainActivity main = AppDriver.startApp();
		Intent intent = openFromDrawer(main);
		// The screen is built directly from the captured intent, not through follow, so the test
		// controls when its instance state is saved.
		ActivityController<SubsetsActivity> controller = Robolectric.buildActivity(SubsetsActivity.class, intent).setup();
		AppDriver.settle();
		selectTab(controller.get(), 1);
		tick(controller.get(), 1);
		Bundle saved = new Bundle();
		controller.saveInstanceState(saved);

		// The saved state goes through a Parcel, as it does when the process is killed.
		Parcel parcel = Parcel.obtain();
		parcel.writeBundle(saved);
		parcel.setDataPosition(0);
		// The class loader is passed so the bundle's own classes can be read back from the parcel.
		Bundle restored = parcel.readBundle(SubsetsActivity.class.getClassLoader());
		parcel.recycle();
		// setup(restored) hands the bundle to the new activity as its saved state.
		SubsetsActivity again = Robolectric.buildActivity(SubsetsActivity.class, intent).setup(restored).get();
		AppDriver.settle();
		assertEquals(1, selectedTab(again));
		assertTrue(again.findViewById(R.id.apply_button).isEnabled());
		apply(again);
		// Row 1 of tab 1 is subset 4, so the restored tick is what gets stored.
		assertEquals(new HashSet<>(Arrays.asList(4)), LucidApplication.getInstance().getPlayerKey().getStoredSelectionIds());
	}
}
