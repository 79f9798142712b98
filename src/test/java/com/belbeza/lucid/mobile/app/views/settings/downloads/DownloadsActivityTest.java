/*
 * Tests the downloads screen against a local HTTP server that serves the "assets" folder. Before
 * each test the server is started and the shared ResultCache is cleared; afterwards the server is
 * stopped. The screen counts and deletes on its own thread, so settleUntil keeps settling until a
 * condition holds or ten seconds pass. download() confirms the fetch, keeps a copy of the queued
 * records, and then runs the started DownloadService by hand, because Robolectric only records the
 * start. The saved files are then compared with the served ones.
 */
package com.belbeza.lucid.mobile.app.views.settings.downloads;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import imageserver.ImageServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import app.rennotia.LucidApplication;
import app.rennotia.R;
import app.rennotia.testing.AppDriver;

import com.belbeza.lucid.mobile.app.service.DownloadService;
import com.belbeza.lucid.mobile.app.service.cache.ResultCache;
import com.belbeza.lucid.mobile.app.service.model.RecordItem;
import com.belbeza.lucid.mobile.app.ui.MainActivity;
import com.belbeza.lucid.mobile.app.views.settings.SettingsPreferences;
import com.belbeza.lucid.mobile.core.model.Image;

/**
 * The drawer's downloads screen: lists the images still to fetch, downloads them with
 * DownloadService from the stand-in image server (stubs/) at remote_path_prefix, honours the
 * cellular setting, offers to stop a running download, and deletes the saved images after counting
 * them.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadsActivityTest {

	/**
	 * A new server is started for each test and stopped afterwards, so the port is free for the
	 * next test.
	 */
	private HttpServer server;

	@Before
	public void startImageServer() throws Exception {
		// Files are served from "assets" under the working directory, the same folder the saved
		// images are compared with.
		server = ImageServer.start(new File("assets"), ImageServer.DEFAULT_PORT);
		// ResultCache is a single shared instance; clearing it stops one test's queue or flag from
		// reaching the next.
		ResultCache.getInstance().clear();
	}

	@After
	public void stopImageServer() {
		server.stop(0);
	}

	/** Settles until the condition holds: the screen's tasks run on their own thread. */
	private static void settleUntil(BooleanSupplier condition) {
		// A ten-second deadline: each pass settles the main looper so results posted from the
		// screen's thread get delivered.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
			AppDriver.settle();
		}
		// Checked once more after the loop, so running out of time fails the test instead of
		// passing quietly.
		assertTrue(condition.getAsBoolean());
	}

	private static DownloadsActivity openDownloads() {
		MainActivity main = AppDriver.startApp();
		AppDriver.drawer(main, "downloads");
		return AppDriver.follow(main);
	}

	private static void tapRow(DownloadsActivity screen, int row) {
		RecyclerView rows = screen.findViewById(R.id.recycler_view);
		rows.getChildAt(row).findViewById(R.id.container).performClick();
		AppDriver.settle();
	}

	private static boolean showing(DownloadsActivity screen, String tag) {
		return screen.getSupportFragmentManager().findFragmentByTag(tag) != null;
	}

	/** Taps "download images", confirms, and runs the service the screen starts. */
	private static List<RecordItem> download(DownloadsActivity screen) {
		tapRow(screen, 0);
		// The confirm dialog only shows once the background count has finished.
		settleUntil(() -> showing(screen, "confirm_dialog"));
		// The queue is copied before confirming, because a successful run empties it, as the first
		// test asserts.
		List<RecordItem> queued = new ArrayList<>(ResultCache.getInstance().getRecords());
		AppDriver.answer(screen, "confirm_dialog", true);
		Intent start = shadowOf(screen).getNextStartedService();
		assertEquals(DownloadService.class.getName(), start.getComponent().getClassName());
		assertEquals(DownloadService.ACTION_DOWNLOAD, start.getAction());
		// The service is created and given its start command here; without this nothing would be
		// downloaded.
		DownloadService service = Robolectric.buildService(DownloadService.class, start).create().startCommand(0, 1).get();
		// The service stops itself when its queue is done, or at once when it may not download.
		settleUntil(() -> shadowOf(service).isStoppedBySelf());
		return queued;
	}

	@Test
	public void downloadsTheMissingImagesThenDeletesThemAfterCounting() throws Exception {
		DownloadsActivity screen = openDownloads();
		assertEquals(screen.getString(R.string.downloads), screen.getTitle().toString());
		RecyclerView rows = screen.findViewById(R.id.recycler_view);
		assertEquals(3, rows.getAdapter().getItemCount());
		assertEquals("Download images", ((TextView) rows.getChildAt(0).findViewById(R.id.setting_name)).getText().toString());

		// The test machine's network counts as cellular: allow it first.
		tapRow(screen, 1);
		// The tap turns the cellular setting on, which a successful fetch on this machine needs.
		assertTrue(SettingsPreferences.getBoolean("downloads_download_using_cellular"));

		List<RecordItem> queued = download(screen);
		assertFalse(queued.isEmpty());
		// Every queued record is removed once its fetch is done.
		assertFalse(ResultCache.getInstance().hasRecords());
		File images = new File(screen.getFilesDir(), "images");
		int saved = 0;
		// Only records with a matching file under "assets" are compared byte for byte; others are
		// skipped, and at least one must match.
		for (RecordItem record : queued) {
			File asset = new File("assets", record.getName());
			if (asset.isFile()) {
				assertArrayEquals(record.getName(), Files.readAllBytes(asset.toPath()),
						Files.readAllBytes(new File(images, record.getName()).toPath()));
				saved++;
			}
		}
		assertTrue(saved > 0);

		// Delete: counted first, confirmed, then the folder is empty.
		tapRow(screen, 2);
		settleUntil(() -> showing(screen, "confirm_dialog"));
		AppDriver.answer(screen, "confirm_dialog", true);
		// The folder must still exist and be empty; list() returns null when the folder is
		// missing.
		settleUntil(() -> images.list() != null && images.list().length == 0);
		assertFalse(showing(screen, "_error_dialog"));
	}

	@Test
	public void nothingLeftToFetchOrToDeleteIsReported() throws Exception {
		DownloadsActivity screen = openDownloads();
		// With nothing saved, deleting shows the error dialog and never asks for confirmation.
		tapRow(screen, 2);
		settleUntil(() -> showing(screen, "_error_dialog"));
		assertFalse(showing(screen, "confirm_dialog"));

		// Every image of the key already saved: nothing is left to fetch, and the screen says so.
		AppDriver.answer(screen, "_error_dialog", true);
		File images = new File(screen.getFilesDir(), "images");
		for (Image image : LucidApplication.getInstance().getDatabaseHelper().getEntityImageDao().queryForAll()) {
			File saved = new File(images, image.getFilename());
			saved.getParentFile().mkdirs();
			// Each image file is written with as many bytes as its recorded size, so every image
			// of the key is present.
			Files.write(saved.toPath(), new byte[(int) image.getSize()]);
		}
		tapRow(screen, 0);
		settleUntil(() -> showing(screen, "_error_dialog"));
		// With nothing left to fetch, the cache is flagged and the error dialog shows instead of
		// the confirmation.
		assertTrue(ResultCache.getInstance().isFlagged());
		assertFalse(showing(screen, "confirm_dialog"));
	}

	@Test
	public void overCellularWithTheSettingOffNothingIsFetched() throws Exception {
		Context context = org.robolectric.RuntimeEnvironment.getApplication();
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The active network is set to a connected mobile network, while the cellular setting
		// stays off.
		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
		DownloadsActivity screen = openDownloads();
		assertFalse(SettingsPreferences.getBoolean("downloads_download_using_cellular"));

		// The fetch is still confirmed and the service still starts, but the service stops at
		// once.
		download(screen);
		File images = new File(screen.getFilesDir(), "images");
		// Either no folder was made or it is empty.
		assertTrue(images.list() == null || images.list().length == 0);
		// The queue stays for a later try.
		assertTrue(ResultCache.getInstance().hasRecords());
	}

	@Test
	public void whileTheServiceRunsDownloadOffersToStopIt() {
		DownloadsActivity screen = openDownloads();
		// ActivityManager reports DownloadService as running, which is how the screen decides that
		// a download is already in progress.
		ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
		running.service = new ComponentName(screen, DownloadService.class);
		ActivityManager manager = (ActivityManager) screen.getSystemService(Context.ACTIVITY_SERVICE);
		shadowOf(manager).setServices(Collections.singletonList(running));

		tapRow(screen, 0);
		AppDriver.answer(screen, "confirm_dialog", true);
		List<Intent> sent = shadowOf(screen.getApplication()).getBroadcastIntents();
		// Confirming sends the cancel broadcast as the latest one and starts no new service.
		assertEquals(DownloadService.ACTION_CANCEL, sent.get(sent.size() - 1).getAction());
		assertNull(shadowOf(screen).getNextStartedService());
	}
}
