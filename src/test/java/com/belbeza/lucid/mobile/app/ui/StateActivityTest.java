/*
 * Each test starts the app through AppDriver, opens StateActivity for one state id, and checks the
 * action bar title and the content shown. State 7 loads an asset HTML page into the content
 * fragment's web view. State 6 shows the native StateContentFragment, with its web view and image
 * pager both hidden.
 */
package com.belbeza.lucid.mobile.app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import app.rennotia.R;
import app.rennotia.testing.AppDriver;

import com.belbeza.lucid.mobile.app.ui.content.ContentFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Nothing in the app starts StateActivity (no list row, link or setting leads to it), so it is
 * opened here with the intent its own code reads: "_item_id" = the state id.
 */
@RunWith(RobolectricTestRunner.class)
public class StateActivityTest {

	/**
	 * The app is started before the activity is built, and the explicit intent carries only the
	 * state id. The returned activity is whatever AppDriver.open yields for that intent.
	 */
	private static StateActivity openState(int stateId) {
		AppDriver.startApp();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), StateActivity.class);
		return AppDriver.open(intent.putExtra("_item_id", stateId));
	}

	@Test
	public void stateWithFactSheetShowsItUnderTheFeatureName() {
		StateActivity state = openState(7);
		assertEquals("Antenna shape", state.getSupportActionBar().getTitle());
		ContentFragment content = DetailScreens.fragment(state, ContentFragment.class);
		// The page is checked through the Robolectric WebView shadow's last loaded URL, so nothing
		// is rendered. The expected path is the state 7 file under beetles/states in the assets.
		assertEquals("file:///android_asset/beetles/states/7_clubbed.html",
				shadowOf(content.getWebView()).getLastLoadedUrl());
		// Back on this screen finishes the activity outright.
		state.onBackPressed();
		assertTrue(state.isFinishing());
	}

	@Test
	public void stateWithoutFactSheetShowsTheNativeViewWithoutWebPageOrImages() {
		StateActivity state = openState(6);
		assertEquals("Wing cover pattern", state.getSupportActionBar().getTitle());
		View page = DetailScreens.fragment(state, StateContentFragment.class).getView();
		assertEquals(View.GONE, page.findViewById(R.id.web_view).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.image_pager).getVisibility());
	}
}
