package app.rennotia.testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.webkit.WebView;

import com.belbeza.lucid.mobile.app.ui.MainActivity;
import com.belbeza.lucid.mobile.app.views.intro.IntroHomeActivity;
import com.belbeza.lucid.mobile.app.views.welcome.WelcomeActivity;

import io.reactivex.plugins.RxJavaPlugins;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Drives the app in tests as a user would: starts it from the launcher, follows the screens it opens,
 * and waits for its background work (RxJava) and main-thread messages to finish.
 */
public final class AppDriver {

	/** Background work of the current test; a new test gets a new count (see startOfTest). */
	private static volatile AtomicInteger running = new AtomicInteger();
	private static Context application;
	private static final Map<Activity, ActivityController<?>> CONTROLLERS = new WeakHashMap<>();
	private static final List<String> STARTED = new ArrayList<>();

	static {
		RxJavaPlugins.setScheduleHandler(work -> {
			AtomicInteger counter = running;
			counter.incrementAndGet();
			return () -> {
				try {
					work.run();
				} finally {
					counter.decrementAndGet();
				}
			};
		});
	}

	private AppDriver() {
	}

	/**
	 * Runs the main looper until no background work is running and no message is due, or 10 s pass.
	 */
	public static void settle() {
		startOfTest();
		long end = System.currentTimeMillis() + 10000;
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		while (System.currentTimeMillis() < end) {
			looper.idle();
			if (running.get() <= 0 && looper.isIdle()) {
				return;
			}
			try {
				Thread.sleep(5);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return;
			}
		}
	}

	/**
	 * Lets the given time pass on the main looper (Handler.postDelayed timers), then settles.
	 */
	public static void advance(long millis) {
		ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
		settle();
	}

	/** Starts the app from the launcher with the beetles key (see startApp(String)). */
	public static MainActivity startApp() {
		return startApp("beetles");
	}

	/**
	 * Starts the app from the manifest's launcher activity as a user does: a tap past the splash
	 * screen, no to the intro's download offer, the key's link on the intro page, and on from the
	 * welcome page. Returns the main screen with that key open.
	 */
	public static MainActivity startApp(String keyName) {
		Context context = RuntimeEnvironment.getApplication();
		Activity activity = open(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
		STARTED.clear();
		for (int i = 0; i < 6 && !(activity instanceof MainActivity); i++) {
			STARTED.add(activity.getClass().getSimpleName());
			advance(1500);
			if (activity instanceof IntroHomeActivity) {
				if (((IntroHomeActivity) activity).getSupportFragmentManager().findFragmentByTag("_confirm_dialog") != null) {
					answer((IntroHomeActivity) activity, "_confirm_dialog", false);
				}
				WebView page = activity.findViewById(app.rennotia.R.id.web_view);
				shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "action:startKey:" + keyName);
				settle();
			} else if (activity instanceof WelcomeActivity) {
				shadowOf(activity).clickMenuItem(app.rennotia.R.id.action_continue);
				settle();
			} else if (activity.findViewById(app.rennotia.R.id.image_view) != null) {
				activity.findViewById(app.rennotia.R.id.image_view).performClick();
				settle();
			}
			activity = follow(activity);
		}
		STARTED.add(activity.getClass().getSimpleName());
		return (MainActivity) activity;
	}

	/** @return the screens that the last startApp passed, in order */
	public static List<String> screensOfLastStart() {
		return new ArrayList<>(STARTED);
	}

	/**
	 * Taps the main screen's drawer row of the given action name ("about", "settings", ...) as a
	 * user would, through the drawer list's own click listener.
	 */
	public static void drawer(MainActivity main, String actionName) {
		android.widget.ListView list = main.findViewById(app.rennotia.R.id.left_drawer);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof com.belbeza.lucid.mobile.app.ui.drawer.ActionDrawerItem
					&& actionName.equals(((com.belbeza.lucid.mobile.app.ui.drawer.ActionDrawerItem) item).getActionName())) {
				list.getOnItemClickListener().onItemClick(list, null, i, i);
				settle();
				return;
			}
		}
		throw new AssertionError("no drawer row " + actionName);
	}

	/**
	 * Answers the dialog shown under the tag with its positive (true) or negative (false) button.
	 */
	public static void answer(androidx.fragment.app.FragmentActivity activity, String tag, boolean positive) {
		androidx.fragment.app.DialogFragment fragment = (androidx.fragment.app.DialogFragment)
				activity.getSupportFragmentManager().findFragmentByTag(tag);
		if (fragment == null) {
			throw new AssertionError("no dialog " + tag);
		}
		((com.afollestad.materialdialogs.MaterialDialog) fragment.getDialog()).getActionButton(positive
				? com.afollestad.materialdialogs.DialogAction.POSITIVE
				: com.afollestad.materialdialogs.DialogAction.NEGATIVE).performClick();
		settle();
	}

	/**
	 * @return the activity that the given one started last, opened and set up, or null
	 */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T follow(Activity from) {
		Intent next = shadowOf(from).getNextStartedActivity();
		return next == null ? null : (T) open(next);
	}

	/**
	 * Opens the activity of the app that handles the intent (explicit or by its action), set up and
	 * settled.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T open(Intent intent) {
		Context context = RuntimeEnvironment.getApplication();
		startOfTest();
		enableClicks();
		ComponentName component = intent.getComponent();
		if (component == null) {
			ResolveInfo info = context.getPackageManager().resolveActivity(intent, 0);
			component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
		}
		try {
			Class<T> type = (Class<T>) Class.forName(component.getClassName());
			ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
			T activity = controller.get();
			CONTROLLERS.put(activity, controller);
			settle();
			return activity;
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * ButterKnife's debounced clicks are turned back on by a message to the main looper; a test that
	 * ends right after a click leaves them off for the tests after it.
	 */
	private static void enableClicks() {
		try {
			java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
			enabled.setAccessible(true);
			enabled.setBoolean(null, true);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Closes the activities that earlier tests left open (the app's classes, and so its event bus,
	 * outlive a test), so that they no longer take the app's events.
	 */
	private static void startOfTest() {
		Context current = RuntimeEnvironment.getApplication();
		if (current == application) {
			return;
		}
		application = current;
		for (Activity stale : new java.util.ArrayList<>(CONTROLLERS.keySet())) {
			if (stale.getApplication() != current) {
				try {
					CONTROLLERS.remove(stale).pause().stop().destroy();
				} catch (Throwable ignored) {
					// it belongs to a finished test
				}
			}
		}
		// Work that earlier tests left queued or cancelled is no longer waited for.
		running = new AtomicInteger();
	}

	/**
	 * Recreates an activity opened by this driver as a rotation does (state saved and restored).
	 *
	 * @return the new instance, settled
	 */
	@SuppressWarnings("unchecked")
	public static <T extends Activity> T recreate(T activity) {
		ActivityController<T> controller = (ActivityController<T>) CONTROLLERS.remove(activity);
		T recreated = controller.recreate().get();
		CONTROLLERS.put(recreated, controller);
		settle();
		return recreated;
	}

	/**
	 * Lays out the screen's entity list (recycler_view) on a tall surface, so that all its rows exist.
	 */
	public static androidx.recyclerview.widget.RecyclerView laidOut(android.view.View root) {
		androidx.recyclerview.widget.RecyclerView list = root.findViewById(app.rennotia.R.id.recycler_view);
		layOutTall(list);
		return list;
	}

	private static void layOutTall(android.view.View list) {
		list.measure(android.view.View.MeasureSpec.makeMeasureSpec(480, android.view.View.MeasureSpec.EXACTLY),
				android.view.View.MeasureSpec.makeMeasureSpec(4000, android.view.View.MeasureSpec.AT_MOST));
		list.layout(0, 0, 480, 4000);
	}

	/**
	 * @return the row (or tile) of the entity with this id, on the tall surface again (a loaded
	 *         image has the window lay the list out anew)
	 */
	public static android.view.View row(androidx.recyclerview.widget.RecyclerView list, int entityId) {
		layOutTall(list);
		for (int i = 0; i < list.getChildCount(); i++) {
			if (Integer.valueOf(entityId).equals(list.getChildAt(i).getTag(app.rennotia.R.id.item_id))) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no row for entity " + entityId);
	}
}
