package com.belbeza.lucid.mobile.app.views.content;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import app.rennotia.R;
import app.rennotia.testing.AppDriver;

import com.belbeza.lucid.mobile.app.ui.MainActivity;
import com.belbeza.lucid.mobile.app.views.feedback.FeedbackActivity;

/**
 * The drawer's content pages (about, terms, glossary, how-to) in ContentActivity, its page history
 * and action links, and the drawer rows that hand over to other apps (tutorial, reports).
 */
@RunWith(RobolectricTestRunner.class)
public class ContentActivityTest {

	private static final String ASSETS = "file:///android_asset/";

	/** The web engine shows a page: it enters the history and the load is reported to the client. */
	static void shows(WebView view, String url) {
		shadowOf(view).pushEntryToHistory(url);
		finished(view, url);
	}

	/** The web engine reports that a page has loaded (after a load or a step back). */
	static void finished(WebView view, String url) {
		shadowOf(view).getWebViewClient().onPageStarted(view, url, null);
		shadowOf(view).getWebViewClient().onPageFinished(view, url);
		AppDriver.settle();
	}

	/** A tap on a link: the page's client decides, and an unhandled link loads in the view. */
	static boolean tapLink(WebView view, String url) {
		boolean handled = shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url);
		if (!handled) {
			view.loadUrl(url);
			shows(view, url);
		}
		return handled;
	}

	@Test
	public void drawerRowsOpenTheirContentPages() throws Exception {
		MainActivity main = AppDriver.startApp();
		Object[][] rows = {
				{"about", "content/about.html", R.string.about},
				{"terms", "content/terms.html", R.string.terms},
				{"glossary", "content/glossary.html", R.string.glossary},
				{"howto", "content/howto.html", R.string.howto},
		};
		for (Object[] row : rows) {
			AppDriver.drawer(main, (String) row[0]);
			ContentActivity page = AppDriver.follow(main);
			assertNotNull((String) row[0], page);
			WebView view = page.findViewById(R.id.web_view);
			assertEquals(ASSETS + row[1], shadowOf(view).getLastLoadedUrl());
			page.getAssets().open((String) row[1]).close();
			assertEquals(main.getString((Integer) row[2]), page.getTitle().toString());
		}
	}

	@Test
	public void backAndUpStepThroughPagesThenClose() {
		MainActivity main = AppDriver.startApp();
		AppDriver.drawer(main, "about");
		ContentActivity page = AppDriver.follow(main);
		WebView view = page.findViewById(R.id.web_view);
		shows(view, ASSETS + "content/about.html");
		assertFalse(tapLink(view, ASSETS + "content/glossary.html"));
		assertFalse(tapLink(view, ASSETS + "content/terms.html"));

		page.onBackPressed();
		assertFalse(page.isFinishing());
		assertEquals(ASSETS + "content/glossary.html", view.getOriginalUrl());
		finished(view, ASSETS + "content/glossary.html");

		// Up below the content root steps back too.
		assertTrue(page.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
		assertFalse(page.isFinishing());
		assertEquals(ASSETS + "content/about.html", view.getOriginalUrl());
		finished(view, ASSETS + "content/about.html");

		page.onBackPressed();
		assertTrue(page.isFinishing());
	}

	@Test
	public void upOnTheRootPageCloses() {
		MainActivity main = AppDriver.startApp();
		AppDriver.drawer(main, "terms");
		ContentActivity page = AppDriver.follow(main);
		WebView view = page.findViewById(R.id.web_view);
		shows(view, ASSETS + "content/terms.html");
		// Back at the root page through a link: Up closes though the view has history.
		assertFalse(tapLink(view, ASSETS + "content/glossary.html"));
		assertFalse(tapLink(view, ASSETS + "content/terms.html"));
		assertTrue(page.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
		assertTrue(page.isFinishing());
		assertEquals(0, shadowOf(view).getGoBackInvocations());
	}

	@Test
	public void actionLinksRunAndOtherLinksLoadInPlace() {
		MainActivity main = AppDriver.startApp();
		AppDriver.drawer(main, "howto");
		ContentActivity page = AppDriver.follow(main);
		WebView view = page.findViewById(R.id.web_view);
		shows(view, ASSETS + "content/howto.html");

		assertTrue(tapLink(view, "action:feedback"));
		Intent next = shadowOf(page).getNextStartedActivity();
		assertEquals(FeedbackActivity.class.getName(), next.getComponent().getClassName());

		// An unknown action is swallowed: nothing opens and nothing loads.
		assertTrue(tapLink(view, "action:nothing"));
		assertNull(shadowOf(page).getNextStartedActivity());
		assertEquals(ASSETS + "content/howto.html", shadowOf(view).getLastLoadedUrl());
	}

	@Test
	public void tutorialAndReportsFireTheirIntentsForOtherApps() {
		MainActivity main = AppDriver.startApp();

		AppDriver.drawer(main, "tutorial");
		Intent tutorial = shadowOf(main).getNextStartedActivity();
		assertEquals(main.getString(R.string.tutorial_action_name), tutorial.getAction());
		// The shipped beetles key names its own tutorial file.
		assertEquals("tutorial.html", tutorial.getStringExtra("_filename"));

		AppDriver.drawer(main, "reports");
		Intent reports = shadowOf(main).getNextStartedActivity();
		assertEquals(main.getString(R.string.report_list_action_name), reports.getAction());
		assertNull(reports.getComponent());
	}
}
