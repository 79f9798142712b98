/*
 * Checks the main screen after a launcher start by reading its views and the activities it starts.
 * The drawer is read through its adapter and tapped through its click listener. Toolbar items are
 * fired by id, and started intents are taken from the Robolectric shadow of the activity. The
 * shadow's started-activity queue is consumed one intent per action, so every action that starts a
 * screen must be read off before the next one. Helpers that trigger work end with
 * AppDriver.settle, so later assertions see the result. Expected counts come from the shipped
 * beetles key: 5 features available and 9 entities.
 */
package com.belbeza.lucid.mobile.app.ui;

import static com.belbeza.lucid.mobile.app.ui.MainScreen.answer;
import static com.belbeza.lucid.mobile.app.ui.MainScreen.dialog;
import static com.belbeza.lucid.mobile.app.ui.MainScreen.next;
import static com.belbeza.lucid.mobile.app.ui.MainScreen.player;
import static com.belbeza.lucid.mobile.app.ui.MainScreen.select;
import static com.belbeza.lucid.mobile.app.ui.MainScreen.snackbar;
import static com.belbeza.lucid.mobile.app.ui.MainScreen.start;
import static com.belbeza.lucid.mobile.app.ui.MainScreen.title;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import app.key.mobile.core.data.events.EventBus;
import app.rennotia.LucidApplication;
import app.rennotia.R;
import app.rennotia.testing.AppDriver;

import com.afollestad.materialdialogs.DialogAction;
import com.belbeza.lucid.mobile.app.views.entities.discarded.DiscardedActivity;
import com.belbeza.lucid.mobile.app.views.subsets.SubsetsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen reached from the launcher with the shipped beetles key: the applied key, the three
 * pages, the drawer, the toolbar menus and the results of the screens it opens.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/** @return the texts of the drawer row at the position, as drawn */
	private static String drawerRow(MainActivity main, int position) {
		// A fresh row is built from the adapter on each call, so it reflects the adapter's data at
		// that moment, even for rows not on screen.
		ListView list = main.findViewById(R.id.left_drawer);
		View row = list.getAdapter().getView(position, null, list);
		TextView text2 = row.findViewById(android.R.id.text2);
		String text = ((TextView) row.findViewById(android.R.id.text1)).getText().toString();
		// Rows with a second text return "label=value", e.g. "Entities remaining=9"; single-text
		// rows such as the header return the label only.
		return text2 == null ? text : text + "=" + text2.getText();
	}

	private static void tapDrawerRow(MainActivity main, int position) {
		ListView list = main.findViewById(R.id.left_drawer);
		// The listener is called directly with a null view and the position as id, so the row need
		// not be laid out.
		list.getOnItemClickListener().onItemClick(list, null, position, position);
		AppDriver.settle();
	}

	@Test
	public void theStartAppliesTheSelectedKeyAndShowsThreePagesWithCounts() {
		MainActivity main = AppDriver.startApp();
		// The start warning (show_warning_message) comes first.
		answer(main, "warning_dialog", DialogAction.POSITIVE);
		assertEquals("beetles", LucidApplication.getInstance().getSelectedKey().getName());
		assertEquals(1, player().getKeyId());
		assertTrue(player().isReady());
		// The pager's pages are ordered selections (0), features (1) and entities (2); the screen
		// opens on page 1.
		assertEquals(3, ((ViewPager) main.findViewById(R.id.view_pager)).getAdapter().getCount());
		assertEquals(1, main.getCurrentPage());
		assertEquals("Features (5)", title(main));

		// Each page button moves the pager and retitles the toolbar with that page's count.
		main.findViewById(R.id.page_entities).performClick();
		AppDriver.settle();
		assertEquals(2, main.getCurrentPage());
		assertEquals("Remaining (9)", title(main));
		main.findViewById(R.id.page_selections).performClick();
		AppDriver.settle();
		assertEquals(0, main.getCurrentPage());
		assertEquals("Selected (0)", title(main));
		main.findViewById(R.id.page_features).performClick();
		AppDriver.settle();
		assertEquals("Features (5)", title(main));
	}

	@Test
	public void theKeyIdExtraAppliesThatKeyAndIsKeptForTheNextStart() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
		// _init_on_start makes the screen open a key itself, and _key_id picks key 2, the ferns
		// key.
		intent.putExtra("_init_on_start", true);
		intent.putExtra("_key_id", 2);
		MainActivity main = AppDriver.open(intent);
		assertEquals("ferns", LucidApplication.getInstance().getSelectedKey().getName());
		assertEquals(2, player().getKeyId());
		assertEquals("Common Ferns", drawerRow(main, 0));

		// Without a key id the saved key is applied again.
		player().close();
		// Reopening without _key_id applies key 2 again, so the id given before was saved.
		AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("_init_on_start", true));
		assertEquals(2, player().getKeyId());
		assertTrue(player().isReady());
	}

	@Test
	public void theDrawerShowsLiveCountsAndOpensTheDiscardedEntities() {
		MainActivity main = start();
		assertEquals("Garden Beetles", drawerRow(main, 0));
		assertEquals("Features available=5", drawerRow(main, 1));
		assertEquals("Features selected=0", drawerRow(main, 2));
		assertEquals("Entities remaining=9", drawerRow(main, 3));
		assertEquals("Entities discarded=0", drawerRow(main, 4));

		// Selecting state 12 leaves 1 entity and discards 8; the rows update because drawerRow
		// rebuilds them.
		select(12);
		assertEquals("Features selected=1", drawerRow(main, 2));
		assertEquals("Entities remaining=1", drawerRow(main, 3));
		assertEquals("Entities discarded=8", drawerRow(main, 4));

		// The remaining-entities row switches to the entities page, while the discarded row starts
		// DiscardedActivity with the title "Discarded".
		tapDrawerRow(main, 3);
		assertEquals(2, main.getCurrentPage());
		tapDrawerRow(main, 4);
		Intent discarded = next(main);
		assertEquals(DiscardedActivity.class.getName(), discarded.getComponent().getClassName());
		assertEquals("Discarded", discarded.getStringExtra("_title"));
	}

	@Test
	public void theDrawerRunsEachEnabledAction() {
		MainActivity main = start();
		// Each entry is the drawer action's name, the expected end of the target's class name or
		// action, and the expected request code. -1 is the code Activity.startActivity passes, so
		// those entries are plain starts.
		String[][] screens = {
				{"differences", DifferencesListActivity.class.getName(), "-1"},
				{"history", HistoryActivity.class.getName(), "2002"},
				{"subsets", SubsetsActivity.class.getName(), "2004"},
				{"glossary", "ContentActivity", "-1"},
				{"howto", "ContentActivity", "-1"},
				{"reports", "app.rennotia.action.REPORT_LIST", "-1"},
				{"terms", "ContentActivity", "-1"},
				{"tutorial", "app.rennotia.action.TUTORIAL", "-1"},
				{"downloads", "DownloadsActivity", "-1"},
				{"settings", "SettingsActivity", "2003"},
				{"about", "ContentActivity", "-1"}};
		for (String[] screen : screens) {
			AppDriver.drawer(main, screen[0]);
			// Each action's intent is taken off the queue here, so the next action's intent is the
			// next one read.
			IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
			assertNotNull(screen[0], started);
			// Explicit intents are matched by component class name and implicit ones by action,
			// both with endsWith, so short names suffice.
			String target = started.intent.getComponent() != null ? started.intent.getComponent().getClassName()
					: started.intent.getAction();
			assertTrue(screen[0] + " -> " + target, target.endsWith(screen[1]));
			assertEquals(screen[0], Integer.parseInt(screen[2]), started.requestCode);
		}
		// The tutorial is started again to read the file name it is given.
		assertEquals("tutorial.html", findTutorial(main));

		// Home leaves the key (restart and find best: MainActivityDialogsTest).
		AppDriver.drawer(main, "home");
		// Home does not leave at once; it asks first, with the title "Exit key".
		assertEquals("Exit key", dialog(main, "confirm_dialog").getTitleView().getText().toString());
	}

	private static String findTutorial(MainActivity main) {
		AppDriver.drawer(main, "tutorial");
		return next(main).getStringExtra("_filename");
	}

	@Test
	public void theToolbarMenusRestartFindBestAndOpenSubsets() {
		MainActivity main = start();
		main.findViewById(R.id.page_selections).performClick();
		AppDriver.settle();
		Toolbar toolbar = main.findViewById(R.id.toolbar);

		// Subsets opened from the selections page carries _subset_type 1 and request code 2004.
		toolbar.getMenu().performIdentifierAction(R.id.action_subsets, 0);
		IntentForResult subsets = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(SubsetsActivity.class.getName(), subsets.intent.getComponent().getClassName());
		assertEquals(2004, subsets.requestCode);
		assertEquals(1, subsets.intent.getByteExtra("_subset_type", (byte) 0));

		toolbar.getMenu().performIdentifierAction(R.id.action_restart, 0);
		AppDriver.settle();
		// Restart is cancelled so the find best that follows starts from the same selection.
		answer(main, "confirm_dialog", DialogAction.NEGATIVE);
		toolbar.getMenu().performIdentifierAction(R.id.action_find_best, 0);
		AppDriver.settle();
		answer(main, "_prompt_dialog", DialogAction.POSITIVE);
		assertEquals("Best feature: Body > Body colour", snackbar(main));

		// The available page's menu button opens its bottom menu: header, restart, find best, subsets.
		main.findViewById(R.id.page_features).performClick();
		AppDriver.settle();
		toolbar.getMenu().performIdentifierAction(R.id.action_menu, 0);
		AppDriver.settle();
		// Row 0 of the bottom menu is its header, so row 1 is restart and row 2 is find best.
		tapBottomMenuRow(main, 1);
		assertEquals("Restart key", dialog(main, "confirm_dialog").getTitleView().getText().toString());
		answer(main, "confirm_dialog", DialogAction.NEGATIVE);
		toolbar.getMenu().performIdentifierAction(R.id.action_menu, 0);
		AppDriver.settle();
		tapBottomMenuRow(main, 2);
		answer(main, "_prompt_dialog", DialogAction.POSITIVE);
		// This is the second find best of the test, so it steps on to Antennae.
		assertEquals("Best feature: Antennae", snackbar(main));
	}

	private static void tapBottomMenuRow(MainActivity main, int position) {
		// The bottom menu is a DialogFragment tagged "_bottom_menu", and its rows live in the
		// recycler view of its dialog.
		DialogFragment menu = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("_bottom_menu");
		RecyclerView rows = menu.getDialog().findViewById(R.id.recycler_view);
		rows.findViewHolderForAdapterPosition(position).itemView.performClick();
		AppDriver.settle();
	}

	@Test
	public void resultsFromSettingsAndSubsetsReachTheMainScreen() {
		MainActivity main = start();
		// Settings that need a restart: the key restarts when the main screen is back.
		select(1);
		AppDriver.drawer(main, "settings");
		Intent settings = next(main);
		shadowOf(main).receiveResult(settings, Activity.RESULT_OK, new Intent().putExtra("_result_needs_restart", true));
		// The restart asked for in the result only happens when the screen resumes, so a pause and
		// resume are run.
		InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
		InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
		AppDriver.settle();
		assertEquals(0, player().getSelectedCount());

		// Changed subsets are told to the pages.
		List<String> events = new ArrayList<>();
		// The subscription is made before the result arrives, so the single event it sends is
		// counted.
		EventBus.getDefault().subscribe("subsets_changed", (name, event) -> events.add(name));
		AppDriver.drawer(main, "subsets");
		// An OK result with no data is enough to send subsets_changed.
		shadowOf(main).receiveResult(next(main), Activity.RESULT_OK, null);
		assertEquals(1, events.size());
	}
}
