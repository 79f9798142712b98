/*
 * Downloads the image queue held by ResultCache on one background thread, one HTTP request per
 * record. onStartCommand accepts only the download action and ignores it while a worker is alive.
 * It then checks the network rule, copies the queue and hands it, with the target directory and
 * URL prefix, to a new worker. The worker runs downloadAll, which reads the shared volatile
 * cancelled flag before each record; the cancel broadcast and onDestroy set that flag. Each file
 * is streamed to a ".part" file and renamed, and the worker clears the cache only when the run was
 * not cancelled.
 */
package com.belbeza.lucid.mobile.app.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.IBinder;

import app.keys.mobile.core.ui.common.StorageUtils;
import app.rennotia.AppConfig;
import app.rennotia.R;

import com.belbeza.lucid.mobile.app.service.cache.ResultCache;
import com.belbeza.lucid.mobile.app.service.model.RecordItem;
import com.belbeza.lucid.mobile.app.views.settings.SettingsPreferences;

import timber.log.Timber;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Downloads the images queued in ResultCache (see DownloadsActivity) from the image server, the
 * URL being {@code remote_path_prefix} plus the record's name, into the "images" directory under
 * the same name. Started with action {@link #ACTION_DOWNLOAD}; the broadcast
 * {@link #ACTION_CANCEL} stops it after the file in progress. Over a metered (cellular) network it
 * downloads only when the setting "downloads_download_using_cellular" is on. It stops itself when
 * the queue is done, and clears the queue.
 */
public class DownloadService extends Service {

    /**
     * onStartCommand does nothing for any other action.
     */
    public static final String ACTION_DOWNLOAD = "lucidmobile.service.download.action.DOWNLOAD";
    public static final String ACTION_CANCEL = "lucidmobile.service.download.action.CANCEL";

    /**
     * Set on the main thread and read by the worker, hence volatile; it is only checked between
     * files, so a file already in progress still completes.
     */
    private volatile boolean cancelled;
    /**
     * Kept so that a second start is ignored while this thread is alive.
     */
    private Thread worker;

    private final BroadcastReceiver cancelReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            Timber.d("download cancelled");
            cancelled = true;
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter(ACTION_CANCEL);
        // From API 33 the export flag can be passed; RECEIVER_NOT_EXPORTED lets only broadcasts
        // from this app reach the receiver.
        if (Build.VERSION.SDK_INT >= 33) {
            registerReceiver(cancelReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(cancelReceiver, filter);
        }
    }

    @Override
    public void onDestroy() {
        // Makes a running worker stop after its current file once the service is torn down.
        cancelled = true;
        unregisterReceiver(cancelReceiver);
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        String action = intent != null ? intent.getAction() : null;
        Timber.d("onStartCommand: %s", action);

        // A repeated start while the worker runs returns at once and leaves the running job with
        // its own start id.
        if (!ACTION_DOWNLOAD.equals(action) || (worker != null && worker.isAlive())) {
            return START_NOT_STICKY;
        }
        if (!isNetworkAllowed()) {
            Timber.w("metered network and downloads over cellular are off");
            stopSelf(startId);
            return START_NOT_STICKY;
        }

        List<RecordItem> records = ResultCache.getInstance().getRecords();
        // Copied so the worker walks a fixed list even if the cache changes; a null list becomes
        // an empty queue, and the worker then just clears the cache and stops.
        final List<RecordItem> queue = records != null ? new ArrayList<>(records) : new ArrayList<RecordItem>();
        final File dir = getImagesDirectory();
        final String prefix = AppConfig.getRemotePathPrefix();

        // Reset before the worker starts, so an earlier cancel does not end this run.
        cancelled = false;
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                int saved = downloadAll(queue, prefix, dir);
                Timber.d("downloaded %d of %d images", saved, queue.size());
                // A cancelled run keeps the queue for a later start, and files saved in that run
                // are downloaded again because downloadAll does not skip existing files.
                if (!cancelled) {
                    ResultCache.getInstance().clear();
                }
                // stopSelf with this start id ends the service only if no later start command has
                // arrived since.
                stopSelf(startId);
            }
        }, "image-downloads");
        worker.start();
        return START_NOT_STICKY;
    }

    /**
     * @return true when the active network is not metered or downloads over cellular are allowed
     */
    private boolean isNetworkAllowed() {
        // When the setting is on, the network is not queried at all.
        if (SettingsPreferences.getBoolean("downloads_download_using_cellular")) {
            return true;
        }
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without a ConnectivityManager the download goes ahead.
        return manager == null || !manager.isActiveNetworkMetered();
    }

    private File getImagesDirectory() {
        if (getResources().getBoolean(R.bool.download_external_storage)) {
            return StorageUtils.getExternalDirectory(this, "images");
        }
        return StorageUtils.getInternalDirectory(this, "images");
    }

    /**
     * @return the number of images saved
     */
    int downloadAll(List<RecordItem> queue, String prefix, File dir) {
        int saved = 0;
        for (RecordItem record : queue) {
            if (cancelled) {
                break;
            }
            // A failed file is logged and skipped, so the count holds successes only; for example,
            // five records with one HTTP 404 return 4.
            try {
                // The name serves both as the encoded URL suffix and as the path under dir: "my
                // photos/a.jpg" is fetched as prefix plus "my%20photos/a.jpg" and saved as dir/my
                // photos/a.jpg.
                download(prefix + encodePath(record.getName()), new File(dir, record.getName()));
                saved += 1;
            } catch (IOException e) {
                Timber.w(e, "download failed: %s", record.getName());
            }
        }
        return saved;
    }

    private void download(String url, File target) throws IOException {
        Timber.d("download: %s", url);
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        // the timeouts are configured in seconds
        connection.setConnectTimeout(getResources().getInteger(R.integer.network_connect_timeout) * 1000);
        connection.setReadTimeout(getResources().getInteger(R.integer.network_read_timeout) * 1000);
        try {
            // Only 200 counts; any other status throws, and downloadAll logs it and goes on.
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + status + " for " + url);
            }
            File parent = target.getParentFile();
            // Names containing slashes need their subdirectories created first.
            if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                throw new IOException("cannot create " + parent);
            }
            // written beside the target first, so a broken download never looks saved
            File partial = new File(target.getPath() + ".part");
            // Try-with-resources closes both streams before the rename, including when the copy
            // throws.
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(partial)) {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
            }
            // When the rename fails, the partial file is removed and the record counts as not
            // saved.
            if (!partial.renameTo(target)) {
                partial.delete();
                throw new IOException("cannot save " + target);
            }
        } finally {
            // Runs whether the copy succeeded or threw, so every connection is released.
            connection.disconnect();
        }
    }

    private static String encodePath(String name) throws IOException {
        StringBuilder result = new StringBuilder();
        for (String part : name.split("/")) {
            if (result.length() > 0) {
                result.append('/');
            }
            // Each segment is encoded on its own so the slashes survive. URLEncoder turns a space
            // into "+" and a plus into "%2B", so replacing "+" with "%20" gives path-style spaces;
            // "a b+c" becomes "a%20b%2Bc". An empty first segment adds nothing, so a leading slash
            // is dropped.
            result.append(URLEncoder.encode(part, "UTF-8").replace("+", "%20"));
        }
        return result.toString();
    }
}
