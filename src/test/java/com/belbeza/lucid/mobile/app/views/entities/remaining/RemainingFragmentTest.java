/*
 * Drives the main screen's remaining-entities page. It covers the list of group and entity rows,
 * the grid mode toggled from the bottom menu, and reloads after selections, a restart and subset
 * choices. It also checks what rows, thumbnails, the filter bar and the toolbar buttons start.
 * Helpers open the page through the bottom navigation, tap toolbar actions and bottom-menu rows by
 * title, and wait on the fragment's private executor, because opening an entity from a row goes
 * through that executor before any intent is recorded. Each action is followed by AppDriver.settle
 * before intents are read from the Robolectric activity shadow.
 */
package com.belbeza.lucid.mobile.app.views.entities.remaining;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.keys.mobile.core.ui.util.ImageUrls;
import app.rennotia.LucidApplication;
import app.rennotia.R;
import app.rennotia.testing.AppDriver;

import com.belbeza.lucid.mobile.app.ui.EntityPagerActivity;
import com.belbeza.lucid.mobile.app.ui.ImageGalleryActivity;
import com.belbeza.lucid.mobile.app.ui.MainActivity;
import com.belbeza.lucid.mobile.app.views.entities.adapter.EntitiesGridAdapter;
import com.belbeza.lucid.mobile.app.views.search.SearchActivity;
import com.belbeza.lucid.mobile.app.views.subsets.SubsetsActivity;
import com.keys.mobile.app.player.tasks.SelectStateTask;
import com.keys.mobile.app.player.tasks.UnselectStateTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.concurrent.ExecutorService;

@RunWith(RobolectricTestRunner.class)
public class RemainingFragmentTest {

	/** The main screen on its remaining page, opened with the bottom navigation. */
	static RemainingFragment openRemaining(MainActivity main) {
		// Page index 2 is the remaining page; the assertion catches a click that lands on another
		// page.
		main.findViewById(R.id.page_entities).performClick();
		AppDriver.settle();
		assertEquals(2, main.getCurrentPage());
		for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
			if (fragment instanceof RemainingFragment) {
				return (RemainingFragment) fragment;
			}
		}
		throw new AssertionError("no remaining page");
	}

	/** Taps a toolbar action of the main screen, as the action bar does. */
	static void tapAction(MainActivity main, int itemId) {
		Toolbar toolbar = main.findViewById(R.id.toolbar);
		// performIdentifierAction returns false when nothing handled the id, so a missing action
		// fails here instead of doing nothing silently.
		assertTrue(toolbar.getMenu().performIdentifierAction(itemId, 0));
		AppDriver.settle();
	}

	/** The bottom menu row with this title. */
	static View menuRow(MainActivity main, String title) {
		// The bottom menu is a DialogFragment added under the tag _bottom_menu. Rows are matched
		// by the text of text_view_1 among the RecyclerView's attached children only, so a row
		// that is not laid out is not found.
		DialogFragment menu = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("_bottom_menu");
		assertNotNull("bottom menu shown", menu);
		RecyclerView rows = AppDriver.laidOut(menu.getView());
		for (int i = 0; i < rows.getChildCount(); i++) {
			TextView text = rows.getChildAt(i).findViewById(R.id.text_view_1);
			// contentEquals compares against any CharSequence, so styled text matches as well as a
			// plain String.
			if (text != null && title.contentEquals(text.getText())) {
				return rows.getChildAt(i);
			}
		}
		throw new AssertionError("no menu row " + title);
	}

	static void tapMenuRow(MainActivity main, String title) {
		menuRow(main, title).performClick();
		AppDriver.settle();
	}

	/** Waits for the entity opens the page runs on its own executor. */
	static void awaitOpen(RemainingFragment page) throws Exception {
		// Reflection reads the private executor field. Waiting on the Future of an empty task
		// submitted after the open lets that open finish first, provided the executor runs tasks
		// in order.
		Field field = RemainingFragment.class.getDeclaredField("executor");
		field.setAccessible(true);
		((ExecutorService) field.get(page)).submit(() -> { }).get();
		// settle then runs whatever the finished task posted back to the main thread.
		AppDriver.settle();
	}

	static void select(int stateId) {
		new SelectStateTask(stateId).execute();
		AppDriver.settle();
	}

	@Test
	public void listOfGroupsAndChildrenSwitchesToGridKeptAcrossRotation() throws Exception {
		MainActivity main = AppDriver.startApp();
		RecyclerView list = AppDriver.laidOut(openRemaining(main).getView());

		// List mode has 10 rows: groups sit among the entity rows. Row 1 is a group, with no id
		// and no image. The grid below has 9 items, one fewer than the list.
		assertEquals(10, list.getAdapter().getItemCount());
		View group = AppDriver.row(list, 1);
		assertEquals(View.NO_ID, group.getId());
		assertEquals(View.GONE, group.findViewById(R.id.image_layout).getVisibility());
		assertEquals(View.VISIBLE, AppDriver.row(list, 2).findViewById(R.id.spacer).getVisibility());
		assertEquals(View.GONE, AppDriver.row(list, 4).findViewById(R.id.spacer).getVisibility());
		assertEquals(View.GONE, AppDriver.row(list, 7).findViewById(R.id.image_layout).getVisibility());
		// every thumbnail the list loads is a file the app ships
		for (int id : new int[] {2, 3, 4, 5, 6, 8}) {
			String path = LucidApplication.getInstance().getDatabaseHelper().getEntityDao().getEntity(id).getThumbnailPath();
			String url = ImageUrls.toUrl(path);
			main.getAssets().open(url.substring("file:///android_asset/".length())).close();
		}

		tapAction(main, R.id.action_menu);
		tapMenuRow(main, main.getString(R.string.entity_menu_display_mode));
		assertTrue(list.getLayoutManager() instanceof GridLayoutManager);
		assertTrue(list.getAdapter() instanceof EntitiesGridAdapter);
		// Grid mode drops the list's divider decoration; switching it off brings back a single
		// decoration.
		assertEquals(0, list.getItemDecorationCount());
		assertEquals(9, list.getAdapter().getItemCount());

		// After recreation grid mode is still chosen, and all 9 tiles are laid out as children.
		main = AppDriver.recreate(main);
		RecyclerView grid = AppDriver.laidOut(openRemaining(main).getView());
		assertTrue(grid.getAdapter() instanceof EntitiesGridAdapter);
		assertEquals(9, grid.getChildCount());

		// the menu shows grid mode as on; switching it off gives the list with its divider back
		tapAction(main, R.id.action_menu);
		View toggle = menuRow(main, main.getString(R.string.entity_menu_display_mode));
		assertTrue(((android.widget.CompoundButton) toggle.findViewById(R.id.toggle)).isChecked());
		toggle.performClick();
		AppDriver.settle();
		assertFalse(grid.getLayoutManager() instanceof GridLayoutManager);
		assertEquals(1, grid.getItemDecorationCount());
		assertEquals(10, grid.getAdapter().getItemCount());
	}

	@Test
	public void reloadsOnPlayerRestartAndSubsetEvents() {
		MainActivity main = AppDriver.startApp();
		RemainingFragment page = openRemaining(main);
		select(12); // in water: only the great diving beetle stays
		RecyclerView list = AppDriver.laidOut(page.getView());
		assertEquals(1, list.getAdapter().getItemCount());
		AppDriver.row(list, 7);

		// Unselecting restores all 10 rows. After selecting again, a restart from the drawer,
		// confirmed in confirm_dialog, also brings the list back to 10.
		new UnselectStateTask(12).execute();
		AppDriver.settle();
		assertEquals(10, AppDriver.laidOut(page.getView()).getAdapter().getItemCount());
		select(12);
		AppDriver.drawer(main, "restart");
		AppDriver.answer(main, "confirm_dialog", true);
		assertEquals(10, AppDriver.laidOut(page.getView()).getAdapter().getItemCount());

		// entity subsets chosen on the subsets screen: the list and the filter bar follow
		tapAction(main, R.id.action_menu);
		tapMenuRow(main, main.getString(R.string.entity_menu_subsets));
		// The chooser's result is simulated: the subset choices are saved straight into the player
		// key, then RESULT_OK is fed back against the captured intent.
		Intent chooser = shadowOf(main).getNextStartedActivity();
		LucidApplication.getInstance().getPlayerKey().saveSubsetSelections(Arrays.asList(3, 4));
		shadowOf(main).receiveResult(chooser, Activity.RESULT_OK, null);
		AppDriver.settle();
		list = AppDriver.laidOut(page.getView());
		// Subsets 3 and 4 leave 6 rows. The filter bar names the first subset and counts the rest:
		// "Ladybirds and 1 more".
		assertEquals(6, list.getAdapter().getItemCount());
		View filter = page.getView().findViewById(R.id.filter_view);
		assertEquals(View.VISIBLE, filter.getVisibility());
		assertEquals("Filtered by: Ladybirds and 1 more",
				((TextView) filter.findViewById(R.id.text_view)).getText().toString());
		// the bar stays across rotation
		main = AppDriver.recreate(main);
		page = openRemaining(main);
		assertEquals(6, AppDriver.laidOut(page.getView()).getAdapter().getItemCount());
		filter = page.getView().findViewById(R.id.filter_view);
		assertEquals(View.VISIBLE, filter.getVisibility());
		filter.performClick();
		Intent subsets = shadowOf(main).getNextStartedActivity();
		assertEquals(SubsetsActivity.class.getName(), subsets.getComponent().getClassName());
		// The subset type is read as a byte with a default of 0, so a missing extra would not pass
		// as 2.
		assertEquals(2, subsets.getByteExtra("_subset_type", (byte) 0));

		// a feature subset alone filters no entities: no bar
		LucidApplication.getInstance().getPlayerKey().saveSubsetSelections(Arrays.asList(1));
		shadowOf(main).receiveResult(subsets, Activity.RESULT_OK, null);
		AppDriver.settle();
		assertEquals(View.GONE, filter.getVisibility());
		assertEquals(10, AppDriver.laidOut(page.getView()).getAdapter().getItemCount());
	}

	@Test
	public void rowOpensPagerOverEntitiesWithFactSheetsOrTheWebPage() throws Exception {
		MainActivity main = AppDriver.startApp();
		RemainingFragment page = openRemaining(main);
		RecyclerView list = AppDriver.laidOut(page.getView());

		// Opening row 4 goes through the executor, so awaitOpen comes before the check. The pager
		// gets ids 2 through 7.
		AppDriver.row(list, 4).performClick();
		awaitOpen(page);
		Intent pager = shadowOf(main).getNextStartedActivity();
		assertEquals(EntityPagerActivity.class.getName(), pager.getComponent().getClassName());
		assertEquals(4, pager.getIntExtra("_item_id", -1));
		assertEquals(Arrays.asList(2, 3, 4, 5, 6, 7), pager.getIntegerArrayListExtra("_item_ids"));
		assertNotNull(AppDriver.open(pager));

		// the group row opens nothing
		AppDriver.row(list, 1).performClick();
		awaitOpen(page);
		assertNull(shadowOf(main).getNextStartedActivity());

		// no fact sheet: the web page, only when another app can show it
		AppDriver.row(list, 9).performClick();
		awaitOpen(page);
		assertNull(shadowOf(main).getNextStartedActivity());
		Uri web = Uri.parse("https://species.wikimedia.org/wiki/Agriotes%20lineatus");
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new android.content.pm.ActivityInfo();
		browser.activityInfo.packageName = "other.browser";
		browser.activityInfo.name = "other.browser.Main";
		// The resolver is registered for an ACTION_VIEW intent with exactly this URI, so the row's
		// URL has to match it exactly for the second tap to start the intent.
		shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
		AppDriver.row(list, 9).performClick();
		awaitOpen(page);
		Intent view = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(web, view.getData());
	}

	@Test
	public void thumbnailOpensFactSheetOrGalleryAndGridTileOpensEntity() throws Exception {
		MainActivity main = AppDriver.startApp();
		RemainingFragment page = openRemaining(main);
		RecyclerView list = AppDriver.laidOut(page.getView());

		// A thumbnail tap is checked after settle alone, while row and grid-tile taps need
		// awaitOpen.
		AppDriver.row(list, 2).findViewById(R.id.image_layout).performClick();
		AppDriver.settle();
		Intent sheet = shadowOf(main).getNextStartedActivity();
		assertEquals(EntityPagerActivity.class.getName(), sheet.getComponent().getClassName());
		assertEquals(2, sheet.getIntExtra("_item_id", -1));

		// no fact sheet: its images
		AppDriver.row(list, 8).findViewById(R.id.image_layout).performClick();
		AppDriver.settle();
		ImageGalleryActivity gallery = AppDriver.follow(main);
		assertNotNull(gallery);
		assertEquals(1, gallery.getIntent().getParcelableArrayListExtra("_gallery_images").size());

		// In grid mode the image area of tile 5 opens entity 5 through the executor, so awaitOpen
		// is needed.
		tapAction(main, R.id.action_menu);
		tapMenuRow(main, main.getString(R.string.entity_menu_display_mode));
		RecyclerView grid = AppDriver.laidOut(page.getView());
		AppDriver.row(grid, 5).findViewById(R.id.image_layout).performClick();
		awaitOpen(page);
		Intent tile = shadowOf(main).getNextStartedActivity();
		assertEquals(EntityPagerActivity.class.getName(), tile.getComponent().getClassName());
		assertEquals(5, tile.getIntExtra("_item_id", -1));
	}

	@Test
	public void bottomMenuAndToolbarFireSearchSubsetsAndReport() {
		MainActivity main = AppDriver.startApp();
		RemainingFragment page = openRemaining(main);

		// With no selection the search intent carries no _item_ids. It is also opened to check
		// that it resolves to SearchActivity.
		tapAction(main, R.id.action_search);
		Intent search = shadowOf(main).getNextStartedActivity();
		assertEquals(main.getString(R.string.search_action_name), search.getAction());
		assertFalse(search.hasExtra("_item_ids"));
		assertTrue(AppDriver.open(search) instanceof SearchActivity);

		tapAction(main, R.id.action_menu);
		View searchRow = menuRow(main, main.getString(R.string.entity_menu_search));
		assertEquals(main.getString(R.string.entity_menu_search_hint),
				((TextView) searchRow.findViewById(R.id.text_view_2)).getText().toString());
		assertEquals(View.VISIBLE, searchRow.findViewById(R.id.image_view).getVisibility());
		searchRow.performClick();
		AppDriver.settle();
		// Picking a menu row closes the bottom menu as well as starting the search.
		assertNull(main.getSupportFragmentManager().findFragmentByTag("_bottom_menu"));
		assertEquals(main.getString(R.string.search_action_name), shadowOf(main).getNextStartedActivity().getAction());

		tapAction(main, R.id.action_menu);
		tapMenuRow(main, main.getString(R.string.entity_menu_subsets));
		Intent subsets = shadowOf(main).getNextStartedActivity();
		assertEquals(SubsetsActivity.class.getName(), subsets.getComponent().getClassName());
		assertEquals(2, subsets.getByteExtra("_subset_type", (byte) 0));

		// report: the one remaining entity goes with it
		View report = page.getView().findViewById(R.id.report_button);
		assertEquals(View.VISIBLE, page.getView().findViewById(R.id.button_toolbar).getVisibility());
		// While every entity remains, the report intent has no _item_id. After state 12 leaves a
		// single entity, the same button sends its id, 7.
		report.performClick();
		Intent many = shadowOf(main).getNextStartedActivity();
		assertEquals(main.getString(R.string.reporting_action_name), many.getAction());
		assertFalse(many.hasExtra("_item_id"));
		select(12);
		report.performClick();
		assertEquals(7, shadowOf(main).getNextStartedActivity().getIntExtra("_item_id", -1));

		// with a selection made, the search carries the player's ids
		tapAction(main, R.id.action_search);
		assertTrue(shadowOf(main).getNextStartedActivity().hasExtra("_item_ids"));
	}
}
