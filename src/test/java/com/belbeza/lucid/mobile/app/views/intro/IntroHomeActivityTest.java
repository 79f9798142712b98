package com.belbeza.lucid.mobile.app.views.intro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.rennotia.LucidApplication;
import app.rennotia.R;
import app.rennotia.testing.AppDriver;

import com.belbeza.lucid.mobile.app.ui.MainActivity;
import com.belbeza.lucid.mobile.app.ui.content.ContentFragment;
import com.belbeza.lucid.mobile.app.ui.dialog.ConfirmDialogFragment;
import com.belbeza.lucid.mobile.app.views.feedback.FeedbackActivity;
import com.belbeza.lucid.mobile.app.views.settings.downloads.DownloadsActivity;
import com.belbeza.lucid.mobile.app.views.welcome.WelcomeActivity;

/**
 * The intro home page, reached by the intro action the app fires, its one-time offer to download
 * images, and its links (asset pages and the IntroActionHandler actions).
 */
@RunWith(RobolectricTestRunner.class)
public class IntroHomeActivityTest {

	private static final String ASSETS = "file:///android_asset/";

	/** Opens the intro as the splash screen does: the implicit intro action with "_on_start". */
	static IntroHomeActivity openIntro() {
		String action = RuntimeEnvironment.getApplication().getString(R.string.intro_action_name);
		return AppDriver.open(new Intent(action).putExtra("_on_start", true));
	}

	/** A tap on a link of the page: true when the app handled it (else it loads in the view). */
	static boolean tapLink(IntroHomeActivity home, String url) {
		WebView view = home.findViewById(R.id.web_view);
		boolean handled = shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url);
		AppDriver.settle();
		return handled;
	}

	private static String nextScreen(android.app.Activity from) {
		Intent next = shadowOf(from).getNextStartedActivity();
		return next == null ? null : next.getComponent().getClassName();
	}

	@Test
	public void introActionOpensTheHomePageAndOffersDownloadsOnce() {
		IntroHomeActivity home = openIntro();
		WebView view = home.findViewById(R.id.web_view);
		assertEquals(ASSETS + "content/intro/home.html", shadowOf(view).getLastLoadedUrl());

		AppDriver.answer(home, "_confirm_dialog", true);
		DownloadsActivity downloads = AppDriver.follow(home);
		assertNotNull(downloads);

		// Answered once: the intro opens without the offer from then on.
		home = openIntro();
		assertNull(home.getSupportFragmentManager().findFragmentByTag("_confirm_dialog"));
	}

	@Test
	public void aRotationKeepsOnePageAndOneOffer() {
		IntroHomeActivity home = AppDriver.recreate(openIntro());
		int pages = 0;
		int offers = 0;
		for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
			pages += fragment instanceof ContentFragment ? 1 : 0;
			offers += fragment instanceof ConfirmDialogFragment ? 1 : 0;
		}
		assertEquals(1, pages);
		assertEquals(1, offers);
	}

	@Test
	public void laterHidesTheOfferWithoutOpeningDownloads() {
		IntroHomeActivity home = openIntro();
		AppDriver.answer(home, "_confirm_dialog", false);
		assertNull(nextScreen(home));
		home = openIntro();
		assertNull(home.getSupportFragmentManager().findFragmentByTag("_confirm_dialog"));
	}

	@Test
	public void assetLinksOpenContentPagesAndTheHomePagesLoadInPlace() {
		IntroHomeActivity home = openIntro();
		AppDriver.answer(home, "_confirm_dialog", false);

		assertTrue(tapLink(home, ASSETS + "content/about.html"));
		IntroContentActivity page = AppDriver.follow(home);
		assertEquals("content/about.html", page.getIntent().getStringExtra("_content_path"));
		assertEquals(ASSETS + "content/about.html", shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());

		// A missing page is swallowed; the intro's own pages load in the view.
		assertTrue(tapLink(home, ASSETS + "content/missing.html"));
		assertFalse(tapLink(home, ASSETS + "content/intro/home_2.html"));
		assertFalse(tapLink(home, ASSETS + "content/intro/home.html"));
		assertNull(nextScreen(home));
	}

	@Test
	public void startKeyLinkLoadsTheNamedKeyThenOpensTheWelcomePageOnceASession() {
		IntroHomeActivity home = openIntro();
		AppDriver.answer(home, "_confirm_dialog", false);

		assertTrue(tapLink(home, "action:startKey:ferns"));
		Intent next = shadowOf(home).getNextStartedActivity();
		assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("content/welcome.html", next.getStringExtra("_content_path"));
		assertFalse(next.getBooleanExtra("_on_start", true));
		assertEquals("ferns", LucidApplication.getInstance().getSelectedKey().getName());
		assertTrue(LucidApplication.getInstance().getPlayerKey().isOpen());

		LucidApplication.getInstance().setReady(true); // as the welcome page does when it is left
		assertTrue(tapLink(home, "action:startKey:beetles"));
		next = shadowOf(home).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("_on_start", false));
		assertEquals("beetles", LucidApplication.getInstance().getSelectedKey().getName());
	}

	@Test
	public void actionLinksOpenDownloadsAndFeedbackAndUnknownOnesDoNothing() {
		IntroHomeActivity home = openIntro();
		AppDriver.answer(home, "_confirm_dialog", false);

		assertTrue(tapLink(home, "action:downloads"));
		assertEquals(DownloadsActivity.class.getName(), nextScreen(home));
		assertTrue(tapLink(home, "action:feedback"));
		assertEquals(FeedbackActivity.class.getName(), nextScreen(home));

		// "startKey" alone names the key "main", which the shipped keys.xml lacks; unknown keys and
		// unknown actions are only logged.
		assertTrue(tapLink(home, "action:startKey"));
		assertTrue(tapLink(home, "action:startKey:nosuchkey"));
		assertTrue(tapLink(home, "action:nothing"));
		assertNull(nextScreen(home));
	}
}
