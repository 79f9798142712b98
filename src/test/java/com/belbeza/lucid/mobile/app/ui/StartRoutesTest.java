/*
 * Checks where a launch leads, with ShadowAppConfig answering the splash, intro and welcome flags.
 * The flags are set per test and cleared after each one. InitActivity waits 1.5 s and then opens
 * the first screen that is on, in the order splash, intro, welcome, main. The splash applies the
 * same order when tapped. The flags are changed after the splash opens, which shows the tap reads
 * them at that moment. The assert helpers pin the class or action and the extras each destination
 * is started with, and the recreate test checks that a screen recreated before its delay starts
 * only one next screen.
 */
package com.belbeza.lucid.mobile.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.ImageView;
import android.widget.ListView;

import app.rennotia.R;
import app.rennotia.testing.AppDriver;

import com.belbeza.lucid.mobile.app.ui.drawer.HeaderDrawerItem;
import com.belbeza.lucid.mobile.app.views.intro.IntroHomeActivity;
import com.belbeza.lucid.mobile.app.views.welcome.WelcomeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

/**
 * The start: the launcher's InitActivity routes after 1.5 s as the config bools say, and the splash
 * screen shows the phone or tablet image and routes on a tap.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAppConfig.class)
public class StartRoutesTest {

	@After
	public void shippedValues() {
		// ShadowAppConfig keeps its values in a static map, so they are cleared after each test.
		ShadowAppConfig.clear();
	}

	private static void config(boolean splash, boolean intro, boolean welcome) {
		ShadowAppConfig.set("hasSplashScreen", splash);
		ShadowAppConfig.set("hasIntroPage", intro);
		ShadowAppConfig.set("hasWelcomePage", welcome);
	}

	private static Activity launch() {
		Context context = RuntimeEnvironment.getApplication();
		// The package's launch intent is used, so the test goes through the launcher activity,
		// which is InitActivity.
		return AppDriver.open(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
	}

	/** Launches the app and returns the screen InitActivity opens after its 1.5 s. */
	private static Intent routeFromInit() {
		Activity init = launch();
		assertTrue(init instanceof InitActivity);
		// At 1400 ms nothing has started yet; 100 ms more reaches the 1.5 s delay, and
		// InitActivity starts its next screen and finishes.
		AppDriver.advance(1400);
		assertNull(shadowOf(init).peekNextStartedActivity());
		AppDriver.advance(100);
		assertTrue(init.isFinishing());
		return shadowOf(init).getNextStartedActivity();
	}

	/** Launches the app past InitActivity, then taps the splash image with the given config. */
	private static Intent routeFromSplashTap(boolean intro, boolean welcome) {
		// Splash alone is on, so InitActivity is sure to open the splash screen.
		config(true, false, false);
		Activity splash = AppDriver.follow(launchAndWait());
		// The flags change after the splash exists, so the route taken by the tap shows it reads
		// them at tap time.
		config(false, intro, welcome);
		splash.findViewById(R.id.image_view).performClick();
		AppDriver.settle();
		assertTrue(splash.isFinishing());
		Intent next = shadowOf(splash).getNextStartedActivity();
		// A second tap on the closing screen starts nothing more.
		splash.findViewById(R.id.image_view).performClick();
		assertNull(shadowOf(splash).getNextStartedActivity());
		return next;
	}

	private static Activity launchAndWait() {
		Activity init = launch();
		AppDriver.advance(1500);
		return init;
	}

	private static String resolve(Intent intent) {
		// Implicit intents, like the intro action, are resolved through the package manager to the
		// activity that would handle them.
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
		return info.activityInfo.name;
	}

	private static void assertMain(Intent intent) {
		assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
		assertTrue(intent.getBooleanExtra("_init_on_start", false));
		assertTrue(intent.getBooleanExtra("_on_start", false));
		// _welcome_on_start must be present and false; the default of true makes a missing extra
		// fail the check.
		assertTrue(intent.hasExtra("_welcome_on_start"));
		assertFalse(intent.getBooleanExtra("_welcome_on_start", true));
	}

	private static void assertIntro(Intent intent) {
		assertEquals("app.rennotia.action.INTRO", intent.getAction());
		assertTrue(intent.getBooleanExtra("_on_start", false));
		assertEquals(IntroHomeActivity.class.getName(), resolve(intent));
	}

	private static void assertWelcome(Intent intent) {
		assertEquals(WelcomeActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("content/welcome.html", intent.getStringExtra("_content_path"));
		assertTrue(intent.getBooleanExtra("_init_on_start", false));
	}

	@Test
	public void initOpensTheSplashScreenAfterOneAndAHalfSeconds() {
		Intent next = routeFromInit();
		assertEquals(SplashScreenActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void initOpensTheIntroActionWhenThereIsNoSplash() {
		config(false, true, true);
		assertIntro(routeFromInit());
	}

	@Test
	public void initOpensTheWelcomePageWithoutSplashAndIntro() {
		config(false, false, true);
		assertWelcome(routeFromInit());
	}

	@Test
	public void initOpensTheMainScreenWhenNoStartPageIsOn() {
		config(false, false, false);
		assertMain(routeFromInit());
	}

	@Test
	public void anIntroWithoutActionNameGoesToTheMainScreenNotTheWelcomePage() {
		config(false, true, true);
		// An empty intro action name sends the start to the main screen, skipping the welcome page
		// even though it is on.
		ShadowAppConfig.set("getIntroActionName", "");
		assertMain(routeFromInit());

		assertMain(routeFromSplashTap(true, true));
	}

	@Test
	public void aTapOnTheSplashOpensTheFirstStartPageThatIsOn() {
		assertIntro(routeFromSplashTap(true, true));
		assertWelcome(routeFromSplashTap(false, true));
		assertMain(routeFromSplashTap(false, false));
	}

	@Test
	public void aStartScreenRecreatedBeforeItsDelayRoutesOnce() throws InterruptedException {
		config(true, false, false);
		Activity first = launch();
		// The first InitActivity is recreated before its 1.5 s; only the new one may start the
		// splash, and the old one starts nothing.
		AppDriver.advance(1000);
		Activity init = AppDriver.recreate(first);
		AppDriver.advance(1500);
		Activity splash = AppDriver.follow(init);
		assertTrue(splash instanceof SplashScreenActivity);
		assertNull(shadowOf(first).getNextStartedActivity());

		config(false, false, false);
		first = splash;
		splash = AppDriver.recreate(first);
		// The recreated splash routes on its own. This is waited for with a real sleep, not with
		// AppDriver.advance, and again only the new instance starts the main screen.
		Thread.sleep(5700);
		AppDriver.settle();
		assertMain(shadowOf(splash).getNextStartedActivity());
		assertNull(shadowOf(first).getNextStartedActivity());
	}

	private static String drawerHeader(MainActivity main) {
		ListView drawer = main.findViewById(R.id.left_drawer);
		// The drawer's first item is a HeaderDrawerItem whose label is the key's title.
		return ((HeaderDrawerItem) drawer.getAdapter().getItem(0)).getLabel();
	}

	@Test
	public void theShippedStartPassesTheIntroWhereTheKeyIsChosenAndTheWelcomePageOnce() {
		// Starting with ferns passes through the welcome page; starting with beetles goes from the
		// intro straight to the main screen.
		MainActivity main = AppDriver.startApp("ferns");
		assertEquals(Arrays.asList("InitActivity", "SplashScreenActivity", "IntroHomeActivity", "WelcomeActivity",
				"MainActivity"), AppDriver.screensOfLastStart());
		assertEquals("Common Ferns", drawerHeader(main));

		main = AppDriver.startApp("beetles");
		assertEquals(Arrays.asList("InitActivity", "SplashScreenActivity", "IntroHomeActivity", "MainActivity"),
				AppDriver.screensOfLastStart());
		assertEquals("Garden Beetles", drawerHeader(main));
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp")
	public void aPhoneShowsThePhoneSplashImage() {
		// The qualifiers pick the screen size, and the drawable's resource id shows which splash
		// image was loaded.
		ImageView image = AppDriver.follow(launchAndWait()).findViewById(R.id.image_view);
		assertEquals(R.drawable.splash_phone, shadowOf(image.getDrawable()).getCreatedFromResId());
		// The tap routes away from the splash.
		image.performClick();
	}

	@Test
	@Config(qualifiers = "w768dp-h1024dp")
	public void aTabletShowsTheTabletSplashImage() {
		ImageView image = AppDriver.follow(launchAndWait()).findViewById(R.id.image_view);
		assertEquals(R.drawable.splash_tablet, shadowOf(image.getDrawable()).getCreatedFromResId());
		image.performClick();
	}
}
