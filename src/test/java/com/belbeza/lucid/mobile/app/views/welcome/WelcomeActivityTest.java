/*
 * Opens WelcomeActivity with the same intent extras the splash screen uses, checks that it loads
 * the welcome content into its WebView, and checks that the player key is opened only when the
 * user leaves the page. Both Continue and Up finish the page and start MainActivity; the first
 * test follows that start, and the second inspects the intent that was started.
 */
package com.belbeza.lucid.mobile.app.views.welcome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.rennotia.LucidApplication;
import app.rennotia.R;
import app.rennotia.testing.AppDriver;

import com.belbeza.lucid.mobile.app.ui.MainActivity;

/**
 * The welcome page, opened as the splash screen opens it, goes on to the main screen with the
 * selected key applied.
 */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

	/** The intent the splash screen fires when the app has a welcome page. */
	private static WelcomeActivity openWelcome() {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = new Intent(context, WelcomeActivity.class);
		// The content path comes from the welcome_path string, and _init_on_start asks for the key
		// to be set up when the user goes on.
		intent.putExtra("_content_path", context.getString(R.string.welcome_path));
		intent.putExtra("_init_on_start", true);
		return AppDriver.open(intent);
	}

	@Test
	public void continueOpensTheMainScreenWithTheKeyApplied() {
		WelcomeActivity welcome = openWelcome();
		WebView view = welcome.findViewById(R.id.web_view);
		assertEquals("file:///android_asset/content/welcome.html", shadowOf(view).getLastLoadedUrl());
		// While the page is shown, the key is not yet open.
		assertFalse(LucidApplication.getInstance().getPlayerKey().isOpen());

		assertTrue(shadowOf(welcome).clickMenuItem(R.id.action_continue));
		assertTrue(welcome.isFinishing());
		assertTrue(LucidApplication.getInstance().isReady());
		// follow takes the MainActivity start that Continue made; by then the "beetles" key is
		// selected and has at least one entity.
		MainActivity main = AppDriver.follow(welcome);
		assertTrue(LucidApplication.getInstance().getPlayerKey().isOpen());
		assertEquals("beetles", LucidApplication.getInstance().getSelectedKey().getName());
		assertTrue(LucidApplication.getInstance().getPlayerKey().getTotal() > 0);
		assertFalse(main.isFinishing());

		// The main screen is opened once, even if the page is left again.
		welcome.finish();
		// Finishing the page again does not start a second main screen.
		assertNull(shadowOf(welcome).getNextStartedActivity());
	}

	@Test
	public void upAtTheWelcomePageAlsoGoesOnToTheMainScreen() {
		WelcomeActivity welcome = openWelcome();
		assertTrue(shadowOf(welcome).clickMenuItem(android.R.id.home));
		assertTrue(welcome.isFinishing());
		Intent next = shadowOf(welcome).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		// Up passes _init_on_start on to MainActivity, just as the splash screen's intent carried
		// it in.
		assertTrue(next.getBooleanExtra("_init_on_start", false));
	}
}
