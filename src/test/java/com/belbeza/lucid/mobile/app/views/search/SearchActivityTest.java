package com.belbeza.lucid.mobile.app.views.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.rennotia.LucidApplication;
import app.rennotia.R;
import app.rennotia.testing.AppDriver;

import com.belbeza.lucid.mobile.app.ui.EntityPagerActivity;
import com.belbeza.lucid.mobile.app.ui.MainActivity;
import com.belbeza.lucid.mobile.app.views.menu.MenuAdapter;
import com.belbeza.lucid.mobile.app.views.search.adapter.SearchResultsAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The search screen opened from the remaining page: names, fact-sheet text, the options and the
 * search intent.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

	private static SearchActivity openSearch() {
		MainActivity main = AppDriver.startApp();
		ViewPager pager = main.findViewById(R.id.view_pager);
		pager.setCurrentItem(2);
		AppDriver.settle();
		assertTrue(shadowOf(main).clickMenuItem(R.id.action_search));
		AppDriver.settle();
		return AppDriver.follow(main);
	}

	private static RecyclerView search(SearchActivity activity, String query) {
		SearchView view = activity.findViewById(R.id.search_view);
		view.setQuery(query, true);
		AppDriver.settle();
		return laidOut(activity.findViewById(R.id.recycler_view));
	}

	private static RecyclerView laidOut(RecyclerView list) {
		return laidOut(list, 3000);
	}

	private static RecyclerView laidOut(RecyclerView list, int height) {
		list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 1000, height);
		return list;
	}

	private static List<Integer> resultIds(SearchActivity activity) {
		RecyclerView list = activity.findViewById(R.id.recycler_view);
		SearchResultsAdapter adapter = (SearchResultsAdapter) list.getAdapter();
		List<Integer> ids = new ArrayList<>();
		for (int i = 0; i < adapter.getItemCount(); i++) {
			ids.add(adapter.getItem(i).getId());
		}
		return ids;
	}

	private static String text(RecyclerView list, int position, int viewId) {
		return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(viewId)).getText().toString();
	}

	/**
	 * Taps a toggle of the options sheet (row 1 all words, 2 remaining only, 3 sort by count).
	 * @return the sheet's rows
	 */
	private static RecyclerView toggleOption(SearchActivity activity, int row) {
		if (activity.getSupportFragmentManager().findFragmentByTag("_bottom_menu") == null) {
			activity.findViewById(R.id.options_button).performClick();
			AppDriver.settle();
		}
		DialogFragment menu = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("_bottom_menu");
		RecyclerView rows = laidOut(menu.getDialog().findViewById(R.id.recycler_view));
		rows.findViewHolderForAdapterPosition(row).itemView.performClick();
		AppDriver.settle();
		return rows;
	}

	@Test
	public void findsFactSheetTextAndOpensTheEntityHighlighted() {
		SearchActivity search = openSearch();
		// "large" and "black" both appear only in the violet ground beetle's fact sheet.
		RecyclerView list = search(search, "large black");

		assertEquals(Arrays.asList(4), resultIds(search));
		assertEquals("1 result", text(list, 0, R.id.result_count));
		assertEquals("2 matching terms: large, black", text(list, 0, R.id.matching_terms));

		list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.result_item).performClick();
		EntityPagerActivity entity = AppDriver.follow(search);
		assertEquals("large black", entity.getIntent().getStringExtra("_search_query"));
		assertEquals(4, entity.getIntent().getIntExtra("_item_id", -1));
		WebView page = entity.findViewById(R.id.web_view);
		// The fact sheet finishes loading, as a real web view would report it.
		shadowOf(page).getWebViewClient().onPageFinished(page, shadowOf(page).getLastLoadedUrl());
		assertTrue(shadowOf(page).getLastEvaluatedJavascript(), shadowOf(page).getLastEvaluatedJavascript().contains(".mark('large black'"));
	}

	@Test
	public void theSearchIntentRunsItsQuery() {
		AppDriver.startApp();
		Intent intent = new Intent(Intent.ACTION_SEARCH).setClass(LucidApplication.getAppContext(), SearchActivity.class);
		intent.putExtra(SearchManager.QUERY, "stag");
		SearchActivity search = AppDriver.open(intent);

		assertEquals(Arrays.asList(5), resultIds(search));
	}

	@Test
	public void allOrAnyWordsAndSortingByTheNumberOfMatches() {
		SearchActivity search = openSearch();
		RecyclerView list = search(search, "violet ladybird spots");
		// By default every word must match: no entity has all three.
		assertEquals(Arrays.asList(), resultIds(search));

		toggleOption(search, 1);
		// Any word, most matching words first: the two-term ladybirds before the group and the
		// violet ground beetle.
		assertEquals(Arrays.asList(2, 3, 1, 4), resultIds(search));
		list = laidOut(search.findViewById(R.id.recycler_view));
		assertEquals("4 results", text(list, 0, R.id.result_count));
		assertEquals(View.GONE, list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.result_count).getVisibility());

		toggleOption(search, 3);
		assertEquals(Arrays.asList(1, 2, 3, 4), resultIds(search));
	}

	@Test
	public void scrollingTheOptionsReportsNoClicks() {
		SearchActivity search = openSearch();
		// All words off, best matches first on: the two toggle rows differ.
		RecyclerView rows = toggleOption(search, 1);
		List<Integer> clicks = new ArrayList<>();
		((MenuAdapter) rows.getAdapter()).setListener((position, item) -> clicks.add(position));
		// A window one row high, and no cache: rows scrolled off are rebound to the rows below.
		rows.setItemViewCacheSize(0);
		int rowHeight = rows.getChildAt(1).getHeight();
		laidOut(rows, rowHeight);
		for (int i = 0; i < 4; i++) {
			rows.scrollBy(0, rowHeight);
		}
		AppDriver.settle();
		assertEquals(3, rows.getChildAdapterPosition(rows.getChildAt(rows.getChildCount() - 1)));
		assertEquals(Arrays.asList(), clicks);
	}

	@Test
	public void searchesOnlyTheRemainingEntitiesUntilTurnedOff() {
		SearchActivity search = openSearch();
		// "in water" leaves only the great diving beetle.
		LucidApplication.getInstance().getPlayerKey().selectState(12);
		search(search, "beetle");
		assertEquals(Arrays.asList(7), resultIds(search));

		toggleOption(search, 2);
		assertEquals(Arrays.asList(1, 4, 5, 6, 7, 8, 9, 10), resultIds(search));
	}
}
