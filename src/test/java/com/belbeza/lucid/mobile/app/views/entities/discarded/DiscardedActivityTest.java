/*
 * Exercises the discarded-entities screen reached from the main drawer. After a state selection it
 * lists the entities that selection removed. A row opens an entity pager, a thumbnail opens the
 * image gallery, and the entity screen explains a discard in a bottom sheet. With nothing selected
 * the screen shows a single empty-message row, keeps exactly one list fragment across recreation,
 * and closes on Up. openDiscarded finds the drawer row by page index 3 rather than by position,
 * clicks it through the list's own listener, and returns the activity that click started.
 */
package com.belbeza.lucid.mobile.app.views.entities.discarded;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import app.rennotia.R;
import app.rennotia.testing.AppDriver;

import com.belbeza.lucid.mobile.app.ui.EntityFragment;
import com.belbeza.lucid.mobile.app.ui.EntityPagerActivity;
import com.belbeza.lucid.mobile.app.ui.ImageGalleryActivity;
import com.belbeza.lucid.mobile.app.ui.MainActivity;
import com.belbeza.lucid.mobile.app.ui.drawer.PageDrawerItem;
import com.belbeza.lucid.mobile.app.views.why_discarded.WhyDiscardedFragment;
import com.keys.mobile.app.player.tasks.SelectStateTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DiscardedActivityTest {

	/** Taps the drawer's discarded row and opens the screen it starts. */
	static DiscardedActivity openDiscarded(MainActivity main) {
		// Rows are scanned through the adapter rather than the visible children, so a row that is
		// not laid out is still found.
		ListView drawer = main.findViewById(R.id.left_drawer);
		for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
			Object item = drawer.getAdapter().getItem(i);
			if (item instanceof PageDrawerItem && ((PageDrawerItem) item).getPageIndex() == 3) {
				// The position is passed as both position and id, with a null row view.
				drawer.getOnItemClickListener().onItemClick(drawer, null, i, i);
				AppDriver.settle();
				return AppDriver.follow(main);
			}
		}
		// Failing here keeps a missing row from surfacing later as a null activity.
		throw new AssertionError("no discarded row in the drawer");
	}

	@Test
	public void drawerRowListsDiscardedEntitiesAndOpensThem() {
		MainActivity main = AppDriver.startApp();
		new SelectStateTask(12).execute(); // in water: all but the great diving beetle go
		AppDriver.settle();
		DiscardedActivity screen = openDiscarded(main);
		RecyclerView list = AppDriver.laidOut(screen.getWindow().getDecorView());

		assertEquals("Discarded (" + list.getAdapter().getItemCount() + ")", screen.getTitle().toString());
		// The title is built from the adapter's count, so here it reads "Discarded (9)".
		assertEquals(9, list.getAdapter().getItemCount());

		// Row 4 starts the pager on entity id 4, and the intent carries ids 2 through 6 as the set
		// to page through.
		AppDriver.row(list, 4).performClick();
		AppDriver.settle();
		Intent pager = shadowOf(screen).getNextStartedActivity();
		assertEquals(EntityPagerActivity.class.getName(), pager.getComponent().getClassName());
		assertEquals(4, pager.getIntExtra("_item_id", -1));
		assertEquals(Arrays.asList(2, 3, 4, 5, 6), pager.getIntegerArrayListExtra("_item_ids"));

		// A tap on the thumbnail area, not the row, opens the image gallery, here with one image.
		AppDriver.row(list, 8).findViewById(R.id.image_layout).performClick();
		AppDriver.settle();
		ImageGalleryActivity gallery = AppDriver.follow(screen);
		assertEquals(1, gallery.getIntent().getParcelableArrayListExtra("_gallery_images").size());

		// why discarded: from the entity screen the row opened
		EntityPagerActivity entity = AppDriver.open(pager);
		View why = null;
		// The pager can hold fragments for several entities; only the one for id 4 supplies the
		// button.
		for (Fragment fragment : entity.getSupportFragmentManager().getFragments()) {
			if (fragment instanceof EntityFragment && ((EntityFragment) fragment).getEntityId() == 4) {
				why = fragment.getView().findViewById(R.id.button_why_discarded);
			}
		}
		assertNotNull(why);
		assertEquals(View.VISIBLE, why.getVisibility());
		why.performClick();
		AppDriver.settle();
		// The sheet is found by the bottom_sheet tag. The first child group of its view holds the
		// lines: a heading naming the entity, then the feature with the chosen state and the
		// entity's own state.
		DialogFragment sheet = (DialogFragment) entity.getSupportFragmentManager().findFragmentByTag("bottom_sheet");
		assertTrue(sheet instanceof WhyDiscardedFragment);
		ViewGroup lines = (ViewGroup) ((ViewGroup) sheet.getView()).getChildAt(0);
		assertEquals("Why Carabus violaceus is discarded", ((TextView) lines.getChildAt(0)).getText().toString());
		assertEquals("Habitat\nYou chose: in water\nIt has: on the ground",
				((TextView) lines.getChildAt(1)).getText().toString());
	}

	@Test
	public void nothingDiscardedShowsTheEmptyRowOnceAcrossRotationAndCloses() {
		DiscardedActivity screen = openDiscarded(AppDriver.startApp());
		RecyclerView list = AppDriver.laidOut(screen.getWindow().getDecorView());
		assertEquals("Discarded (0)", screen.getTitle().toString());
		// Nothing is discarded, yet the adapter has one item, the empty-message row, while the
		// title count stays at 0.
		assertEquals(1, list.getAdapter().getItemCount());
		assertEquals(screen.getString(R.string.discarded_list_empty),
				((TextView) list.getChildAt(0).findViewById(R.id.text_view)).getText().toString());

		// Counting DiscardedFragment instances after recreation catches a second copy added on top
		// of the restored one.
		screen = AppDriver.recreate(screen);
		int lists = 0;
		for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
			lists += fragment instanceof DiscardedFragment ? 1 : 0;
		}
		assertEquals(1, lists);
		assertEquals("Discarded (0)", screen.getTitle().toString());

		assertTrue(screen.onSupportNavigateUp());
		assertTrue(screen.isFinishing());
	}
}
