/*
 * Tests for the full-screen image gallery and the two embedded image views, a grid and a pager.
 * Gallery tests open the seven-spot page from the remaining list, lay out its grid and tap a cell.
 * Fragment tests place an ImageGridFragment or ImagePagerFragment into an EntityActivity through
 * host. Assertions read the position and caption text, the navigation overlay's alpha, the pager's
 * current item and the extras of the intent a tapped image starts.
 */
package com.belbeza.lucid.mobile.app.ui;

import static com.belbeza.lucid.mobile.app.ui.DetailScreens.entityPage;
import static com.belbeza.lucid.mobile.app.ui.DetailScreens.nextStarted;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.key.mobile.core.ui.gallery.images.model.GalleryImage;
import app.rennotia.R;
import app.rennotia.testing.AppDriver;

import com.belbeza.lucid.mobile.app.ui.gallery.ImageGalleryLauncher;
import com.belbeza.lucid.mobile.app.views.images.grid.ImageGridFragment;
import com.belbeza.lucid.mobile.app.views.images.pager.ImagePagerFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ImageGalleryActivityTest {

	private static ArrayList<GalleryImage> images(int count) {
		ArrayList<GalleryImage> list = new ArrayList<>();
		for (int i = 0; i < count; i++) {
			// Alternates two image files by i % 2 + 1; a count of 3 gives files 1, 2, 1.
			list.add(new GalleryImage("beetles/images/entity_2_" + (i % 2 + 1) + ".png", null, 171));
		}
		return list;
	}

	/** Shows the fragment in place of the entity screen's content. */
	private static View host(Fragment fragment) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), EntityActivity.class);
		intent.putExtra("_item_id", 4);
		EntityActivity activity = AppDriver.open(intent);
		// commitNow applies the replacement at once, so the fragment's view exists when it is
		// returned.
		activity.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commitNow();
		AppDriver.settle();
		return fragment.getView();
	}

	private static void settlePager(ViewPager pager) {
		// Forty steps of 25 ms (1000 ms in all), each computing the scroll, let a smooth scroll
		// and any wrap-around jump finish.
		for (int i = 0; i < 40; i++) {
			AppDriver.advance(25);
			pager.computeScroll();
		}
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	@Test
	public void gridCellOpensGalleryWithPositionCaptionOverlayToggleAndClose() throws Exception {
		EntityPagerActivity pager = DetailScreens.openFromRemaining(2);
		RecyclerView grid = entityPage(pager, 2).getView().findViewById(R.id.recycler_view);
		DetailScreens.layout(grid, 320, 200);
		// Cell 1 is the second image, so the gallery opens on "2/2".
		grid.getChildAt(1).performClick();
		ImageGalleryActivity gallery = AppDriver.follow(pager);

		assertEquals("2/2", text(gallery.getWindow().getDecorView(), R.id.position));
		assertEquals("Coccinella septempunctata (Seven-spot ladybird), image 2",
				text(gallery.getWindow().getDecorView(), R.id.caption));
		View navigation = gallery.findViewById(R.id.navigation_layout);
		ViewPager viewPager = gallery.findViewById(R.id.view_pager);
		View image = null;
		for (int i = 0; i < viewPager.getChildCount(); i++) {
			// Keeps the pager child whose id is image_view; if more than one matches, the last one
			// wins.
			image = viewPager.getChildAt(i).getId() == R.id.image_view ? viewPager.getChildAt(i) : image;
		}
		assertTrue(DetailScreens.showsDecodedImage((ImageView) image));
		// A tap fades the navigation overlay to alpha 0 within 400 ms, and a second tap brings it
		// back to 1.
		image.performClick();
		AppDriver.advance(400);
		assertEquals(0f, navigation.getAlpha(), 0.01f);
		image.performClick();
		AppDriver.advance(400);
		assertEquals(1f, navigation.getAlpha(), 0.01f);

		gallery.findViewById(R.id.close_container).performClick();
		assertTrue(gallery.isFinishing());
	}

	@Test
	public void swipingPastEitherEndWrapsAroundTheLoop() throws Exception {
		EntityPagerActivity pager = DetailScreens.openFromRemaining(2);
		RecyclerView grid = entityPage(pager, 2).getView().findViewById(R.id.recycler_view);
		DetailScreens.layout(grid, 320, 200);
		grid.getChildAt(1).performClick();
		ImageGalleryActivity gallery = AppDriver.follow(pager);
		ViewPager viewPager = gallery.findViewById(R.id.view_pager);

		// With two images the real pages are items 1 and 2. Item 3, past the last image, wraps to
		// item 1 ("1/2"), and item 0, before the first image, wraps to item 2 ("2/2").
		viewPager.setCurrentItem(3, true); // past the last image
		settlePager(viewPager);
		assertEquals(1, viewPager.getCurrentItem());
		assertEquals("1/2", text(gallery.getWindow().getDecorView(), R.id.position));
		viewPager.setCurrentItem(0, true); // before the first image
		settlePager(viewPager);
		assertEquals(2, viewPager.getCurrentItem());
		assertEquals("2/2", text(gallery.getWindow().getDecorView(), R.id.position));
	}

	@Test
	public void singleImageWithoutCaptionDoesNotLoopAndHidesTheCaption() {
		EntityActivity host = AppDriver.open(new Intent(RuntimeEnvironment.getApplication(), EntityActivity.class)
				.putExtra("_item_id", 4));
		ImageGalleryLauncher.launch(host, images(1), -1, 0);
		ImageGalleryActivity gallery = AppDriver.follow(host);
		// A single image gives exactly one page, with no extra pages for looping, and having no
		// caption hides the caption layout.
		assertEquals(1, ((ViewPager) gallery.findViewById(R.id.view_pager)).getAdapter().getCount());
		assertEquals("1/1", text(gallery.getWindow().getDecorView(), R.id.position));
		assertEquals(View.GONE, gallery.findViewById(R.id.caption_layout).getVisibility());
	}

	@Test
	public void gridCapsCellsUntilTheOverlayIsTappedAndOpensTheTappedImage() {
		ImageGridFragment fragment = ImageGridFragment.newInstance(images(8));
		RecyclerView grid = host(fragment).findViewById(R.id.recycler_view);
		DetailScreens.layout(grid, 320, 800);
		// Of 8 images the grid shows 6 cells. The last cell's overlay reads "+2", the number of
		// images not shown.
		assertEquals(6, grid.getChildCount());
		View overlay = grid.getChildAt(5).findViewById(R.id.overlay);
		assertEquals("+2", text(overlay, R.id.text_view));

		// Tapping the overlay shows all 8 cells and hides or drops the overlay on cell 5.
		overlay.performClick();
		AppDriver.settle();
		DetailScreens.layout(grid, 320, 800);
		assertEquals(8, grid.getChildCount());
		View hidden = grid.getChildAt(5).findViewById(R.id.overlay);
		assertTrue(hidden == null || hidden.getVisibility() == View.GONE);
		// Tapping cell 7 starts the gallery at index 7 with the full list of 8 images.
		grid.getChildAt(7).performClick();
		Intent intent = nextStarted(fragment.requireActivity());
		assertEquals(7, intent.getIntExtra("_gallery_index", -1));
		assertEquals(8, intent.getParcelableArrayListExtra("_gallery_images").size());
	}

	@Test
	public void imagePagerLabelsPagesDropsFarPagesAndOpensTheTappedImage() {
		ImagePagerFragment fragment = ImagePagerFragment.newInstance(images(3));
		View root = host(fragment);
		ViewPager viewPager = root.findViewById(R.id.view_pager);
		// The pager label has spaces around the slash, unlike the gallery's "2/2".
		assertEquals("1 / 3", text(root, R.id.text_view));
		viewPager.setCurrentItem(1);
		viewPager.setCurrentItem(2);
		AppDriver.settle();
		assertEquals("3 / 3", text(root, R.id.text_view));
		// On page 3 only pages next to the current one are kept, so the first page's view has been
		// removed.
		assertEquals(2, viewPager.getChildCount()); // page 1 was dropped

		// The child with the largest left edge is the current last page; tapping its image starts
		// the gallery at index 2.
		View last = viewPager.getChildAt(0);
		for (int i = 1; i < viewPager.getChildCount(); i++) {
			last = viewPager.getChildAt(i).getLeft() > last.getLeft() ? viewPager.getChildAt(i) : last;
		}
		last.findViewById(R.id.image_view).performClick();
		assertEquals(2, nextStarted(fragment.requireActivity()).getIntExtra("_gallery_index", -1));
	}
}
