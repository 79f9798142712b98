package app.rennotia;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;

import com.belbeza.lucid.mobile.app.views.intro.IntroHomeActivity;
import com.belbeza.lucid.mobile.app.views.welcome.WelcomeActivity;

import com.sun.net.httpserver.HttpServer;

import imageserver.ImageServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The app's start (README): boots the app from the manifest's launcher activity under Robolectric,
 * lets its timers run, follows each screen it opens (choosing the beetles key on the intro page and
 * going on from the welcome page), prints the activities in order and saves a PNG of each screen
 * under target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

	/** Longest wait for a screen's own timers (the splash screen waits 5.5 s). */
	private static final long SCREEN_WAIT_MILLIS = 7000;

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		List<String> opened = new ArrayList<>();
		File screens = new File("target/screens");
		screens.mkdirs();
		// The stand-in for the image server (stubs/), at remote_path_prefix on this machine.
		HttpServer images = ImageServer.start(new File("assets"), ImageServer.DEFAULT_PORT);
		while (intent != null && opened.size() < 10) {
			ComponentName component = resolve(context, intent);
			if (component == null) {
				System.out.println("No activity of the app handles " + intent);
				break;
			}
			@SuppressWarnings("unchecked")
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(component.getClassName());
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
			Activity activity = controller.get();
			opened.add(type.getSimpleName());
			System.out.println("Opened " + type.getName());
			intent = waitForNextScreen(activity);
			save(activity, new File(screens, opened.size() + "-" + type.getSimpleName() + ".png"));
			if (intent == null) {
				intent = goOn(activity);
			}
		}
		System.out.println("Activities in order: " + String.join(" -> ", opened));
		images.stop(0);
	}

	private static ComponentName resolve(Context context, Intent intent) {
		if (intent.getComponent() != null) {
			return intent.getComponent();
		}
		ResolveInfo info = context.getPackageManager().resolveActivity(intent, 0);
		return info == null ? null : new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
	}

	/**
	 * Runs the main looper and real time (java.util.Timer threads) until the activity starts another.
	 */
	private static Intent waitForNextScreen(Activity activity) throws InterruptedException {
		long end = System.currentTimeMillis() + SCREEN_WAIT_MILLIS;
		while (System.currentTimeMillis() < end) {
			ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS);
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			Thread.sleep(100);
		}
		ShadowLooper.idleMainLooper();
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Does what a user does where a screen waits: picks the beetles key on the intro, goes on from the welcome page. */
	private static Intent goOn(Activity activity) throws InterruptedException {
		if (activity instanceof IntroHomeActivity) {
			WebView page = activity.findViewById(R.id.web_view);
			shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "action:startKey:beetles");
		} else if (activity instanceof WelcomeActivity) {
			shadowOf(activity).clickMenuItem(R.id.action_continue);
		} else {
			return null;
		}
		return waitForNextScreen(activity);
	}

	private static void save(Activity activity, File file) throws IOException {
		View view = activity.getWindow().getDecorView();
		if (view.getWidth() == 0 || view.getHeight() == 0) {
			return;
		}
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new android.graphics.Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Saved " + file);
	}
}
