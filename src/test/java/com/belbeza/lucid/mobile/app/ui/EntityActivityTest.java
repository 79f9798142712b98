/*
 * Robolectric tests for the entity screen reached through a fact sheet link. They cover its title
 * and loaded page, its menu intents, link routing, the scroll-to-top button, the discarded notice
 * with its explanation sheet, recreation, and search highlighting. Most tests start from
 * openLadybirds, which opens the pager from the remaining list, taps the group link on entity 2's
 * page, and returns the screen showing entity 1. Results are read from views and from the next
 * started intent; after a tap that starts nothing, DetailScreens.nextStarted returns null.
 */
package com.belbeza.lucid.mobile.app.ui;

import static com.belbeza.lucid.mobile.app.ui.DetailScreens.entityPage;
import static com.belbeza.lucid.mobile.app.ui.DetailScreens.nextStarted;
import static com.belbeza.lucid.mobile.app.ui.DetailScreens.tapLink;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.rennotia.R;
import app.rennotia.testing.AppDriver;

import com.belbeza.lucid.mobile.app.views.entities.discarded.DiscardedActivity;
import com.belbeza.lucid.mobile.app.views.intro.IntroContentActivity;
import com.belbeza.lucid.mobile.app.views.search.SearchActivity;
import com.belbeza.lucid.mobile.app.views.why_discarded.WhyDiscardedFragment;
import com.keys.mobile.app.player.tasks.SelectStateTask;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class EntityActivityTest {

	/**
	 * Asset folder prefix for the bundled entity pages; each link below is this prefix plus a page
	 * file name.
	 */
	private static final String ENTITIES = "file:///android_asset/beetles/entities/";

	/** Remaining list -> seven-spot ladybird's page -> its link to the ladybirds group. */
	private static EntityActivity openLadybirds() throws Exception {
		// The pager's page is then looked up by entity id 2, the seven-spot ladybird.
		EntityPagerActivity pager = DetailScreens.openFromRemaining(2);
		// tapLink returns true when the page's client takes the link over instead of letting the
		// WebView load it. Asserting it here makes a routing failure stop at this line rather than
		// inside follow.
		assertTrue(tapLink(webView(entityPage(pager, 2)), ENTITIES + "ladybirds.html"));
		// The group screen started by the pager is returned; later lookups find its page under
		// entity id 1.
		return AppDriver.follow(pager);
	}

	private static WebView webView(Fragment fragment) {
		return fragment.getView().findViewById(R.id.web_view);
	}

	/**
	 * Takes any FragmentActivity, so the same check runs in both the pager and the entity screen.
	 * It expects the notice to be visible, clicks its button, then expects a WhyDiscardedFragment
	 * under the tag "bottom_sheet" whose "_item_id" argument is the same entity id.
	 */
	private static void assertWhyDiscardedOpens(FragmentActivity host, int entityId) {
		View notice = entityPage(host, entityId).getView().findViewById(R.id.discarded_layout);
		assertEquals(View.VISIBLE, notice.getVisibility());
		notice.findViewById(R.id.button_why_discarded).performClick();
		// Runs the work posted by the click so the sheet is in the fragment manager before the
		// lookup.
		AppDriver.settle();
		Fragment sheet = host.getSupportFragmentManager().findFragmentByTag("bottom_sheet");
		assertTrue(sheet instanceof WhyDiscardedFragment);
		assertEquals(entityId, sheet.getArguments().getInt("_item_id"));
	}

	@Test
	public void factSheetLinkOpensEntityWithTitleFactSheetAndMenuIntents() throws Exception {
		EntityActivity entity = openLadybirds();

		// The action bar shows the scientific name, while the page's other_name field holds the
		// common name.
		assertEquals("Coccinellidae", entity.getSupportActionBar().getTitle());
		EntityFragment page = entityPage(entity, 1);
		assertEquals(ENTITIES + "ladybirds.html", shadowOf(webView(page)).getLastLoadedUrl());
		assertEquals("Ladybirds", ((TextView) page.getView().findViewById(R.id.other_name)).getText().toString());
		// Nothing is selected yet, so entity 1 is not discarded and the notice stays hidden.
		assertEquals(View.GONE, page.getView().findViewById(R.id.discarded_layout).getVisibility());

		// Both menu items start intents; each is checked by its action and its extras.
		shadowOf(entity).clickMenuItem(R.id.submit_report);
		Intent report = nextStarted(entity);
		assertEquals("app.rennotia.action.REPORT", report.getAction());
		assertEquals(1, report.getIntExtra("_item_id", -1));
		// Besides the entity id, the report carries the type byte 3.
		assertEquals(3, report.getByteExtra("_item_type", (byte) 0));
		shadowOf(entity).clickMenuItem(R.id.share_factsheet);
		Intent share = nextStarted(entity);
		assertEquals("app.rennotia.action.SHARE_FACTSHEET", share.getAction());
		assertEquals(1, share.getIntExtra("_item_id", -1));
	}

	@Test
	public void linksOpenEntitiesAndContentPagesAndLeaveTheRest() throws Exception {
		EntityActivity entity = openLadybirds();
		WebView web = webView(entityPage(entity, 1));

		// A link to another entity page starts a new EntityActivity; the two-spot page maps to id
		// 3.
		assertTrue(tapLink(web, ENTITIES + "two_spot_ladybird.html"));
		Intent next = nextStarted(entity);
		assertEquals(EntityActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(3, next.getIntExtra("_item_id", -1));

		// Content links start IntroContentActivity with the path relative to the asset root, here
		// "content/glossary.html".
		assertTrue(tapLink(web, "file:///android_asset/content/glossary.html"));
		next = nextStarted(entity);
		assertEquals(IntroContentActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("content/glossary.html", next.getStringExtra("_content_path"));

		// A missing entity page is still taken over but starts nothing, while an outside link is
		// left to the WebView. The single null check covers both taps.
		assertTrue(tapLink(web, ENTITIES + "no_such_page.html"));
		assertFalse(tapLink(web, "https://example.org/beetles"));
		assertNull(nextStarted(entity));
	}

	@Test
	public void scrollShowsTheTopButtonPastTheThresholdAndItScrollsBack() throws Exception {
		EntityActivity entity = openLadybirds();
		NestedScrollView scroll = entityPage(entity, 1).getView().findViewById(R.id.scroll_view);
		// A minimum height of 5000 px makes the content far taller than the 400 px viewport, so
		// the scrollTo calls below are not clamped.
		scroll.getChildAt(0).setMinimumHeight(5000);
		DetailScreens.layout(scroll, 320, 400);
		View fab = entity.findViewById(R.id.fab);

		// 200 keeps the button hidden and 201 shows it, so it appears only when the scroll is
		// strictly above 200.
		scroll.scrollTo(0, 200);
		assertEquals(View.GONE, fab.getVisibility());
		scroll.scrollTo(0, 201);
		assertEquals(View.VISIBLE, fab.getVisibility());
		fab.performClick();
		// The click starts a smooth scroll. Each pass advances the clock by 20 ms and computes the
		// next position, for at most 50 passes (1000 ms), stopping once the top is reached.
		for (int i = 0; i < 50 && scroll.getScrollY() > 0; i++) {
			AppDriver.advance(20);
			scroll.computeScroll();
		}
		assertEquals(0, scroll.getScrollY());
		// Back at offset 0 the button hides again.
		assertEquals(View.GONE, fab.getVisibility());
	}

	@Test
	public void discardedEntityShowsNoticeAndWhyDiscardedInPagerAndEntityScreen() throws Exception {
		MainActivity main = AppDriver.startApp();
		// Selecting state 1 makes entity 2 discarded, which the notice checks below depend on.
		new SelectStateTask(1).execute(); // body colour: black
		AppDriver.settle();
		main.doOpenDiscarded();
		DiscardedActivity discarded = AppDriver.follow(main);
		// Tapping row 2 of the discarded list opens the pager on entity 2.
		EntityPagerActivity pager = DetailScreens.tapRow(discarded, discarded.findViewById(android.R.id.content), 2);
		assertWhyDiscardedOpens(pager, 2);

		// Goes from the pager to the group page and back into the seven-spot page inside an
		// EntityActivity, so the notice is checked in both hosts.
		assertTrue(tapLink(webView(entityPage(pager, 2)), ENTITIES + "ladybirds.html"));
		EntityActivity group = AppDriver.follow(pager);
		assertTrue(tapLink(webView(entityPage(group, 1)), ENTITIES + "seven_spot_ladybird.html"));
		EntityActivity entity = AppDriver.follow(group);
		assertWhyDiscardedOpens(entity, 2);
	}

	@Test
	public void recreatedScreenKeepsOneFactSheetWithItsImages() throws Exception {
		EntityActivity group = openLadybirds();
		assertTrue(tapLink(webView(entityPage(group, 1)), ENTITIES + "seven_spot_ladybird.html"));
		// Builds a fresh activity from the intent the group screen started; setup and then
		// recreate take it through saving and restoring its state.
		ActivityController<EntityActivity> controller = Robolectric.buildActivity(EntityActivity.class,
				nextStarted(group)).setup().recreate();
		AppDriver.settle();
		EntityActivity entity = controller.get();
		// Exactly one EntityFragment must remain after recreation; a restored fragment plus a
		// newly added one would make the count 2.
		assertEquals(1, entity.getSupportFragmentManager().getFragments().stream()
				.filter(f -> f instanceof EntityFragment).count());
		EntityFragment page = entityPage(entity, 2);
		assertEquals(1, page.getChildFragmentManager().getFragments().size());
		RecyclerView grid = page.getView().findViewById(R.id.recycler_view);
		// At 320x200 the grid lays out two cells. Both must show decoded images, so the images
		// load again after recreation.
		DetailScreens.layout(grid, 320, 200);
		assertEquals(2, grid.getChildCount());
		assertTrue(DetailScreens.showsDecodedImage(grid.getChildAt(0).findViewById(R.id.image_view)));
		assertTrue(DetailScreens.showsDecodedImage(grid.getChildAt(1).findViewById(R.id.image_view)));
	}

	@Test
	public void searchResultHighlightsTheQuotedQueryWhenThePageFinishes() throws Exception {
		MainActivity main = AppDriver.startApp();
		SearchActivity search = AppDriver.open(new Intent("app.rennotia.action.SEARCH"));
		((androidx.appcompat.widget.SearchView) search.findViewById(R.id.search_view)).setQuery("Seven-spot", true);
		AppDriver.settle();
		EntityPagerActivity pager = DetailScreens.tapRow(search, search.findViewById(android.R.id.content), 2);
		WebView web = webView(entityPage(pager, 2));
		// Calling the client's onPageFinished directly runs the highlight script. The query is
		// lower-cased ("Seven-spot" becomes "seven-spot") and passed to mark with separate word
		// search and exact accuracy.
		shadowOf(web).getWebViewClient().onPageFinished(web, ENTITIES + "seven_spot_ladybird.html");
		assertEquals("$('.content').mark('seven-spot', { 'separateWordSearch': true, 'accuracy': 'exactly' });",
				shadowOf(web).getLastEvaluatedJavascript());

		Intent quoted = new Intent(main, EntityActivity.class);
		quoted.putExtra("_item_id", 5);
		// The Java literal holds the text stag's \ horn. In the expected script the apostrophe
		// gets a backslash and the backslash is doubled, so the JavaScript string literal stays
		// closed.
		quoted.putExtra("_search_query", "stag's \\ horn");
		EntityActivity entity = AppDriver.open(quoted);
		web = webView(entityPage(entity, 5));
		shadowOf(web).getWebViewClient().onPageFinished(web, ENTITIES + "stag_beetle.html");
		assertTrue(shadowOf(web).getLastEvaluatedJavascript().startsWith("$('.content').mark('stag\\'s \\\\ horn',"));
	}
}
