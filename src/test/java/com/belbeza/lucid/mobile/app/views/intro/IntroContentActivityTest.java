package com.belbeza.lucid.mobile.app.views.intro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

import com.belbeza.lucid.mobile.app.ui.EntityActivity;
import com.belbeza.lucid.mobile.app.views.feedback.FeedbackActivity;

/**
 * A content page opened from the intro: entity links open the entity, action links run, other
 * links load in place, Back steps back through them and Up closes.
 */
@RunWith(RobolectricTestRunner.class)
public class IntroContentActivityTest {

	private static final String ASSETS = "file:///android_asset/";

	/** The about page, opened by a link of the intro home page. */
	private static IntroContentActivity openPage() {
		IntroHomeActivity home = IntroHomeActivityTest.openIntro();
		AppDriver.answer(home, "_confirm_dialog", false);
		IntroHomeActivityTest.tapLink(home, ASSETS + "content/about.html");
		IntroContentActivity page = AppDriver.follow(home);
		shows(page, ASSETS + "content/about.html");
		return page;
	}

	/** The web engine shows a page: it enters the history and the load is reported. */
	private static void shows(IntroContentActivity page, String url) {
		WebView view = page.findViewById(R.id.web_view);
		shadowOf(view).pushEntryToHistory(url);
		finished(page, url);
	}

	private static void finished(IntroContentActivity page, String url) {
		WebView view = page.findViewById(R.id.web_view);
		shadowOf(view).getWebViewClient().onPageFinished(view, url);
		AppDriver.settle();
	}

	private static boolean tapLink(IntroContentActivity page, String url) {
		WebView view = page.findViewById(R.id.web_view);
		boolean handled = shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url);
		if (!handled) {
			view.loadUrl(url);
			shows(page, url);
		}
		return handled;
	}

	@Test
	public void entityAndActionLinksOpenTheirScreens() {
		IntroContentActivity page = openPage();

		// Fact sheet links are matched whatever their case.
		assertTrue(tapLink(page, ASSETS + "beetles/entities/Stag_Beetle.html"));
		Intent entity = shadowOf(page).getNextStartedActivity();
		assertEquals(EntityActivity.class.getName(), entity.getComponent().getClassName());
		assertEquals(5, entity.getIntExtra("_item_id", -1));

		assertTrue(tapLink(page, "action:feedback"));
		assertEquals(FeedbackActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void otherLinksLoadInPlaceAndBackStepsBackThroughThem() {
		IntroContentActivity page = openPage();
		WebView view = page.findViewById(R.id.web_view);

		assertFalse(tapLink(page, ASSETS + "content/glossary.html"));
		page.onBackPressed();
		assertFalse(page.isFinishing());
		assertEquals(ASSETS + "content/about.html", view.getOriginalUrl());
		finished(page, ASSETS + "content/about.html");

		page.onBackPressed();
		assertTrue(page.isFinishing());
	}

	@Test
	public void upClosesFromAnyPage() {
		IntroContentActivity page = openPage();
		tapLink(page, ASSETS + "content/glossary.html");
		assertTrue(page.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
		assertTrue(page.isFinishing());
	}
}
