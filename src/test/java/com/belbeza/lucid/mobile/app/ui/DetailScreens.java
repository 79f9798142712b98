package com.belbeza.lucid.mobile.app.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.rennotia.R;
import app.rennotia.testing.AppDriver;

import com.belbeza.lucid.mobile.app.views.entities.remaining.RemainingFragment;

/**
 * The user's ways to the detail screens, shared by the detail screen tests.
 */
final class DetailScreens {

	private DetailScreens() {
	}

	/** Starts the app, shows the remaining entities and taps the row of the entity. */
	static <T extends Activity> T openFromRemaining(int entityId) throws InterruptedException {
		MainActivity main = AppDriver.startApp();
		((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(2);
		AppDriver.settle();
		return tapRow(main, fragment(main, RemainingFragment.class).getView(), entityId);
	}

	/** Taps the row of the entity in the list under the root, and opens what it starts. */
	static <T extends Activity> T tapRow(Activity host, View root, int entityId) throws InterruptedException {
		tap(root, 0, entityId);
		// the remaining list opens entities from its own worker thread
		for (int n = 0; n < 300 && shadowOf(host).peekNextStartedActivity() == null; n++) {
			AppDriver.settle();
			Thread.sleep(10);
		}
		return AppDriver.follow(host);
	}

	/** Taps the first view of the id (0: any) tagged with the item id in the list under the root. */
	static void tap(View root, int viewId, int itemId) {
		RecyclerView list = root.findViewById(R.id.recycler_view);
		layout(list, 360, 3000);
		View view = tagged(list, viewId, itemId);
		if (view == null) {
			throw new AssertionError("no view for item " + itemId);
		}
		view.performClick();
		AppDriver.settle();
	}

	private static View tagged(View view, int viewId, int itemId) {
		if (view.hasOnClickListeners() && (viewId == 0 || view.getId() == viewId)
				&& Integer.valueOf(itemId).equals(view.getTag(R.id.item_id))) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = tagged(((ViewGroup) view).getChildAt(i), viewId, itemId);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
		for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return type.cast(f);
			}
		}
		return null;
	}

	/** @return the entity fragment (a pager page or the screen's fragment) showing the entity */
	static EntityFragment entityPage(FragmentActivity activity, int entityId) {
		for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
			if (f instanceof EntityFragment && ((EntityFragment) f).getEntityId() == entityId) {
				return (EntityFragment) f;
			}
		}
		throw new AssertionError("no page for entity " + entityId);
	}

	static void layout(View view, int width, int height) {
		view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, width, height);
	}

	/** Taps a link to the URL in the web view: the view asks its client first. */
	static boolean tapLink(WebView webView, String url) {
		boolean consumed = shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, url);
		AppDriver.settle();
		return consumed;
	}

	/** Waits up to 5 s for Glide to put a decoded image (not its vector placeholder) into the view. */
	static boolean showsDecodedImage(ImageView view) throws InterruptedException {
		for (int n = 0; n < 500 && !(view.getDrawable() instanceof BitmapDrawable); n++) {
			AppDriver.settle();
			Thread.sleep(10);
		}
		return view.getDrawable() instanceof BitmapDrawable;
	}

	static Intent nextStarted(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}
}
