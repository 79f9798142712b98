package com.belbeza.lucid.mobile.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.rennotia.LucidApplication;
import app.rennotia.R;
import app.rennotia.testing.AppDriver;

import com.keys.mobile.app.player.tasks.SelectStateTask;
import com.keys.mobile.app.player.tasks.UnselectStateTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Nothing in the app starts StatePagerActivity (the state_pager setting is never read), so it is
 * opened here with the intent its own code reads: "_item_id" = a state of the feature to page.
 */
@RunWith(RobolectricTestRunner.class)
public class StatePagerActivityTest {

	private static StatePagerActivity openPager(int stateId) {
		AppDriver.startApp();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), StatePagerActivity.class);
		return AppDriver.open(intent.putExtra("_item_id", stateId));
	}

	private static String snackbarText(StatePagerActivity pager) {
		TextView text = pager.findViewById(R.id.snackbar_text);
		return text == null || !text.isShown() ? null : text.getText().toString();
	}

	@Test
	public void pagerOpensOnTheStateAndShowsShortStatusOnPlayerChanges() {
		StatePagerActivity pager = openPager(5);
		ViewPager viewPager = pager.findViewById(R.id.view_pager);
		assertEquals(3, viewPager.getAdapter().getCount());
		assertEquals(1, viewPager.getCurrentItem());
		assertEquals("Wing cover pattern", pager.getSupportActionBar().getTitle());

		// as before Android 10, where no accessibility minimum lengthens a short snackbar
		shadowOf((AccessibilityManager) pager.getSystemService(Context.ACCESSIBILITY_SERVICE)).setNonInteractiveUiTimeout(-1);
		new SelectStateTask(1).execute(); // body colour: black
		AppDriver.advance(500);
		int remaining = LucidApplication.getInstance().getPlayerKey().getTotal();
		assertEquals("4 entities discarded, " + remaining + " remaining", snackbarText(pager));
		AppDriver.advance(2000); // a short message is gone after 1.5 s, a long one stays 2.75 s
		assertNull(snackbarText(pager));

		new UnselectStateTask(1).execute();
		AppDriver.advance(500);
		remaining = LucidApplication.getInstance().getPlayerKey().getTotal();
		assertEquals("4 entities restored, " + remaining + " remaining", snackbarText(pager));
	}

	@Test
	public void unknownStateOpensAnEmptyPager() {
		StatePagerActivity pager = openPager(99);
		assertEquals(0, ((ViewPager) pager.findViewById(R.id.view_pager)).getAdapter().getCount());
		assertEquals(View.VISIBLE, pager.findViewById(R.id.snackbarLayout).getVisibility());
	}
}
