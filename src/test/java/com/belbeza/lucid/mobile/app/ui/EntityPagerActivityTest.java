/*
 * Tests for the entity pager. The title follows the current page, and a swipe hint card shows
 * depending on a stored dismiss count and on the number of entities. The tests also cover the
 * report toolbar and what happens when the start id is missing from the list or the list is empty.
 * openPager builds the intent straight from ids, so a test can pick any list without going through
 * the remaining screen.
 */
package com.belbeza.lucid.mobile.app.ui;

import static com.belbeza.lucid.mobile.app.ui.DetailScreens.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import app.rennotia.R;
import app.rennotia.testing.AppDriver;

import lucid.keys.app.core.ui.prefs.PrefsStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class EntityPagerActivityTest {

	private static EntityPagerActivity openPager(Integer... ids) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), EntityPagerActivity.class);
		// With no ids the start id is -1 and the list is empty, which the last test uses to open
		// an empty pager.
		intent.putExtra("_item_id", ids.length > 0 ? ids[0] : -1);
		intent.putIntegerArrayListExtra("_item_ids", new ArrayList<>(Arrays.asList(ids)));
		return AppDriver.open(intent);
	}

	@Test
	public void remainingRowOpensPagerWithTitlePerPageHintAndReportToolbar() throws Exception {
		// Sets the stored dismiss count below the threshold so the hint card is shown.
		PrefsStore.getInstance().putInt("pager_hint_dismiss_count", 0);
		EntityPagerActivity pager = DetailScreens.openFromRemaining(2);

		assertEquals("Coccinella septempunctata", pager.getSupportActionBar().getTitle());
		ViewPager viewPager = pager.findViewById(R.id.view_pager);
		// Moving one page forward changes the title to the next entity's scientific name.
		viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);
		AppDriver.settle();
		assertEquals("Adalia bipunctata", pager.getSupportActionBar().getTitle());

		View card = pager.findViewById(R.id.card_view);
		assertEquals(View.VISIBLE, card.getVisibility());
		// Dismissing the card hides it and raises the stored count from 0 to 1.
		pager.findViewById(R.id.button_right).performClick();
		assertEquals(View.GONE, card.getVisibility());
		assertEquals(1, PrefsStore.getInstance().getInt("pager_hint_dismiss_count"));

		assertEquals(View.VISIBLE, pager.findViewById(R.id.button_toolbar).getVisibility());
		pager.findViewById(R.id.report_button).performClick();
		Intent report = nextStarted(pager);
		assertEquals("app.rennotia.action.REPORT", report.getAction());
		// The report is for the current page's entity, id 3 after the move, not for the entity the
		// pager opened on.
		assertEquals(3, report.getIntExtra("_item_id", -1));
		assertEquals(3, report.getByteExtra("_item_type", (byte) 0));
	}

	@Test
	public void hintShowsUpToTheDismissThresholdAndOnlyForSeveralEntities() {
		// With a count of 3 the hint shows for two entities but not for one; at 4 it is hidden
		// even for two. It is therefore shown only while the count is at most 3 and there is more
		// than one entity.
		PrefsStore.getInstance().putInt("pager_hint_dismiss_count", 3);
		assertEquals(View.VISIBLE, openPager(4, 5).findViewById(R.id.card_view).getVisibility());
		assertEquals(View.GONE, openPager(5).findViewById(R.id.card_view).getVisibility());
		PrefsStore.getInstance().putInt("pager_hint_dismiss_count", 4);
		assertEquals(View.GONE, openPager(4, 5).findViewById(R.id.card_view).getVisibility());
	}

	@Test
	public void initialEntityMissingFromListOpensFirstPageAndEmptyListSendsNothing() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), EntityPagerActivity.class);
		// Id 9 is not in the list [5, 6], so the pager falls back to page 0 and entity 5's title.
		intent.putExtra("_item_id", 9);
		intent.putIntegerArrayListExtra("_item_ids", new ArrayList<>(Arrays.asList(5, 6)));
		EntityPagerActivity pager = AppDriver.open(intent);
		assertEquals(0, ((ViewPager) pager.findViewById(R.id.view_pager)).getCurrentItem());
		assertEquals("Lucanus cervus", pager.getSupportActionBar().getTitle());

		EntityPagerActivity empty = openPager();
		// An empty list gives an adapter with no pages and the fallback title "Entity". Report and
		// share then start nothing, and the activity stays open.
		assertEquals(0, ((ViewPager) empty.findViewById(R.id.view_pager)).getAdapter().getCount());
		assertEquals("Entity", empty.getSupportActionBar().getTitle());
		empty.findViewById(R.id.report_button).performClick();
		org.robolectric.Shadows.shadowOf(empty).clickMenuItem(R.id.share_factsheet);
		assertNull(nextStarted(empty));
		assertFalse(empty.isFinishing());
	}
}
