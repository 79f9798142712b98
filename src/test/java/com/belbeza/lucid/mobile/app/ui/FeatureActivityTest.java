/*
 * Tests for the feature screen. They cover its title and fact sheet when opened from a thumbnail
 * in the available features, back steps through WebView history, which asset links start content
 * pages, and the native layout shown for a feature with no fact sheet. Screens are obtained
 * through AppDriver, either by following what MainActivity starts or by opening an intent that
 * carries "_item_id".
 */
package com.belbeza.lucid.mobile.app.ui;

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

import app.rennotia.R;
import app.rennotia.testing.AppDriver;

import com.belbeza.lucid.mobile.app.ui.content.ContentFragment;
import com.belbeza.lucid.mobile.app.views.features.available.AvailableFragment;
import com.belbeza.lucid.mobile.app.views.intro.IntroContentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class FeatureActivityTest {

	/**
	 * Fact sheet loaded for feature 6, "Antenna shape".
	 */
	private static final String FACT_SHEET = "file:///android_asset/beetles/features/antenna_shape.html";

	/** Starts the app and taps the thumbnail of the feature in the available features. */
	private static FeatureActivity openFromThumbnail(int featureId) {
		MainActivity main = AppDriver.startApp();
		// Taps the thumbnail for featureId in the available features page; MainActivity starts the
		// feature screen, which follow returns.
		DetailScreens.tap(DetailScreens.fragment(main, AvailableFragment.class).getView(), R.id.image_layout, featureId);
		return AppDriver.follow(main);
	}

	@Test
	public void thumbnailOpensFactSheetAndBackStepsBackThroughItsPages() {
		FeatureActivity feature = openFromThumbnail(6);
		assertEquals("Antenna shape", feature.getSupportActionBar().getTitle());
		WebView web = DetailScreens.fragment(feature, ContentFragment.class).getWebView();
		assertEquals(FACT_SHEET, shadowOf(web).getLastLoadedUrl());

		// an outside link is not taken over, so the page loads in the view and joins its history
		assertFalse(tapLink(web, "https://example.org/antennae"));
		// Two history entries let the WebView go back. The first back press calls goBack once and
		// keeps the activity open, while home finishes it even with history left.
		shadowOf(web).pushEntryToHistory(FACT_SHEET);
		shadowOf(web).pushEntryToHistory("https://example.org/antennae");
		feature.onBackPressed();
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertFalse(feature.isFinishing());
		shadowOf(feature).clickMenuItem(android.R.id.home);
		assertTrue(feature.isFinishing());
	}

	@Test
	public void assetLinksOpenExistingContentPagesOnly() {
		FeatureActivity feature = openFromThumbnail(6);
		WebView web = DetailScreens.fragment(feature, ContentFragment.class).getWebView();

		assertTrue(tapLink(web, "file:///android_asset/content/glossary.html"));
		Intent next = nextStarted(feature);
		assertEquals(IntroContentActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("content/glossary.html", next.getStringExtra("_content_path"));
		// A missing content page is still taken over but starts nothing.
		assertTrue(tapLink(web, "file:///android_asset/content/missing.html"));
		assertNull(nextStarted(feature));
	}

	@Test
	public void featureWithoutFactSheetShowsItsNativeViewWithTitleOnly() {
		AppDriver.startApp();
		Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), FeatureActivity.class);
		// Feature 3 is opened with a bare intent rather than from a thumbnail, after the app has
		// been started.
		FeatureActivity feature = AppDriver.open(intent.putExtra("_item_id", 3));
		assertEquals("Body colour", feature.getSupportActionBar().getTitle());
		View page = DetailScreens.fragment(feature, FeatureFragment.class).getView();
		assertEquals("Body colour", ((TextView) page.findViewById(R.id.name)).getText().toString());
		// With no fact sheet only the title layout shows; the web view and the gallery stay
		// hidden.
		assertEquals(View.VISIBLE, page.findViewById(R.id.title_layout).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.web_view_layout).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.gallery_container).getVisibility());
	}
}
