package com.belbeza.lucid.mobile.app.views.factsheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import app.rennotia.R;
import app.rennotia.testing.AppDriver;

import com.belbeza.lucid.mobile.app.ui.EntityFragment;
import com.belbeza.lucid.mobile.app.ui.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FactsheetActivityTest {

	private static Intent link(String path) {
		return new Intent(Intent.ACTION_VIEW, Uri.parse("rennotia://factsheet/" + path));
	}

	/**
	 * This reads whatever fragment the container holds now, so after a replacement it returns the
	 * new one.
	 */
	private static EntityFragment shown(FactsheetActivity activity) {
		return (EntityFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
	}

	@Test
	public void appLinkOpensThatEntitysFactSheet() {
		AppDriver.startApp();
		FactsheetActivity factsheet = AppDriver.open(link("beetles/entities/stag_beetle.html"));

		assertEquals(5, shown(factsheet).getEntityId());
		assertEquals("Lucanus cervus", factsheet.getSupportActionBar().getTitle());
		WebView web = shown(factsheet).getView().findViewById(R.id.web_view);
		assertEquals("file:///android_asset/beetles/entities/stag_beetle.html", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void laterLinksReplaceOnlyAnotherEntityAndUnknownPathsKeepThePage() {
		AppDriver.startApp();
		FactsheetActivity factsheet = AppDriver.open(link("beetles/entities/stag_beetle.html"));
		EntityFragment first = shown(factsheet);

		// A link to the entity already shown keeps the same fragment instance and adds no second
		// EntityFragment.
		factsheet.onNewIntent(link("beetles/entities/stag_beetle.html"));
		AppDriver.settle();
		assertSame(first, shown(factsheet));
		assertEquals(1, factsheet.getSupportFragmentManager().getFragments().stream()
				.filter(f -> f instanceof EntityFragment).count());

		factsheet.onNewIntent(link("beetles/entities/rose_chafer.html"));
		AppDriver.settle();
		assertEquals(6, shown(factsheet).getEntityId());
		assertEquals("Cetonia aurata", factsheet.getSupportActionBar().getTitle());

		// An unknown path leaves entity 6 on screen rather than clearing it.
		factsheet.onNewIntent(link("beetles/entities/no_such_beetle.html"));
		AppDriver.settle();
		assertEquals(6, shown(factsheet).getEntityId());
	}

	@Test
	public void upFromALinkOpenedOutsideTheAppGoesToTheMainScreen() {
		AppDriver.startApp();
		FactsheetActivity factsheet = AppDriver.open(link("beetles/entities/stag_beetle.html"));
		// Up from a link is expected to start MainActivity.
		shadowOf(factsheet).clickMenuItem(android.R.id.home);
		assertEquals(MainActivity.class.getName(), shadowOf(factsheet).getNextStartedActivity().getComponent().getClassName());
	}
}
