/*
 * Builds a downloads settings screen with three rows (download images, a cellular-download toggle
 * and delete saved images) and drives the image download and local deletion flows from them. Row
 * clicks arrive in onViewClicked. Downloading first checks that no DownloadService is running and
 * prepares the images directory (a permission check on external storage, directory creation on
 * internal storage). It then lists records on a background task, caches them in the ResultCache
 * singleton and compares their total size with free space before asking the user to confirm. Each
 * confirmation dialog carries a request code that comes back through onDialogResult, which resumes
 * the matching step, so every dialog code must have a branch there.
 */
package com.belbeza.lucid.mobile.app.views.settings.downloads;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.rennotia.BoolResources;
import app.keys.IdResources;
import app.keys.LayoutResources;
import app.rennotia.LucidApplication;
import app.keys.mobile.core.StringResources;
import app.keys.mobile.core.ui.callback.ListCallback;
import app.keys.mobile.core.ui.callback.NavigationListener;
import app.client.base.core.ui.listener.ResultListener;
import app.keys.mobile.core.ui.callback.TaskCallback;
import app.keys.mobile.player.ui.dialog.DialogUtils;
import app.keys.mobile.core.ui.common.PermissionUtils;
import app.keys.mobile.core.ui.common.ServiceUtils;
import app.keys.mobile.core.ui.common.SnackbarUtils;
import app.keys.mobile.core.ui.common.StorageUtils;
import app.ui.mvp.BaseActivity;
import app.ui.mvp.MvpView;
import app.keys.mobile.core.ui.util.FileNameUtils;
import app.keys.mobile.core.ui.util.ResourceUtils;
import app.ui.util.ViewTagUtils;
import app.keys.mobile.core.data.util.ListUtils;
import app.ui.util.StringUtils;

import com.google.android.material.snackbar.Snackbar;
import com.belbeza.lucid.mobile.app.service.DownloadService;
import com.belbeza.lucid.mobile.app.service.cache.ResultCache;
import com.belbeza.lucid.mobile.app.service.model.RecordItem;
import com.belbeza.lucid.mobile.app.ui.dialog.ConfirmDialogFragment;
import com.belbeza.lucid.mobile.app.ui.dialog.ProgressDialogFragment;
import com.belbeza.lucid.mobile.app.views.settings.SettingsPreferences;
import com.belbeza.lucid.mobile.app.views.settings.adapter.SettingsAdapter;
import com.belbeza.lucid.mobile.app.views.settings.items.SettingItem;
import com.belbeza.lucid.mobile.app.views.settings.tasks.CountImagesTask;
import com.belbeza.lucid.mobile.app.views.settings.tasks.DeleteImagesTask;
import com.belbeza.lucid.mobile.app.views.settings.tasks.ListImagesTask;

import logging.core.Logger;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DownloadsActivity extends BaseActivity implements MvpView, ResultListener, NavigationListener {

    /**
     * Passed to the system permission request and matched in onRequestPermissionsResult; it
     * differs from the 1001–1004 dialog codes, which travel in a dialog's "_request_code" argument
     * and return through onDialogResult.
     */
    private static final int WRITE_STORAGE_REQUEST = 2001;

    private static final int CANCEL_DOWNLOADS_DIALOG_REQUEST = 1001;

    private static final int CONFIRM_DELETE_SAVED_IMAGES_REQUEST = 1002;

    private static final int DOWNLOAD_IMAGES_REQUEST = 1003;

    private static final int ADJUST_DOWNLOAD_SIZE_REQUEST = 1004;

    /**
     * set when write access to the images directory on external storage is granted
     */
    private boolean storagePermissionGranted = Boolean.FALSE;

    /**
     * Created in onCreate, before the first onResume, so populateSettings and onViewClicked can
     * rely on it being set.
     */
    private SettingsAdapter settingsAdapter;

    /**
     * Taken from the "_title" intent extra, falling back to the default downloads title when the
     * extra is blank.
     */
    private String title;

    @BindView(IdResources.container)
    ViewGroup mContainer;

    @BindView(IdResources.toolbar)
    Toolbar mToolbar;

    @BindView(IdResources.recycler_view)
    RecyclerView mRecyclerView;

    /**
     * Rebuilds the whole row list on each call; the cellular toggle's starting state comes from
     * the stored preference, so a change made elsewhere shows on the next resume.
     */
    private void populateSettings() {
        List<SettingItem> items = new ArrayList<>();

        boolean wwanEnabled = SettingsPreferences.getBoolean("downloads_download_using_cellular");

        items.add(createActionSetting("downloads_download_images"));
        items.add(createToggleSetting("downloads_download_using_cellular", wwanEnabled));

        items.add(createActionSetting("downloads_delete_saved_images"));

        settingsAdapter.setItems(items);
    }

    /**
     * Name and hint are looked up by resource name: key "downloads_download_images" reads
     * "settings_downloads_download_images_name" and the matching "_hint" entry. The key stays on
     * the item so that clicks can be routed by it.
     */
    private SettingItem createActionSetting(String key) {
        SettingItem item = new SettingItem(key);

        item.setType(SettingItem.TYPE_ACTION);
        String resKey = "settings_".concat(key);
        item.setName(ResourceUtils.getStringByName(resKey.concat("_name")));
        item.setHint(ResourceUtils.getStringByName(resKey.concat("_hint")));

        return item;
    }

    /**
     * Follows the same naming rule as createActionSetting; the boolean is stored as 1 or 0 for the
     * adapter to show.
     */
    private SettingItem createToggleSetting(String key, boolean value) {
        SettingItem item = new SettingItem(key);

        item.setType(SettingItem.TYPE_TOGGLE);
        item.setValue(value ? 1 : 0);

        String resKey = "settings_".concat(key);
        item.setName(ResourceUtils.getStringByName(resKey.concat("_name")));
        item.setHint(ResourceUtils.getStringByName(resKey.concat("_hint")));

        return item;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutResources.activity_downloads);

        // Binding must come before the recycler view and toolbar fields are used below, because
        // those fields stay null until then.
        ButterKnife.bind(this);

        // The activity is its own click listener, so row and switch clicks come back to
        // onViewClicked.
        settingsAdapter = new SettingsAdapter(this);
        settingsAdapter.setClickListener(this);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(settingsAdapter);

        setupToolbar();

        title = getIntent().getStringExtra("_title");
        if (StringUtils.isBlank(title)) {
            title = getString(StringResources.title_downloads);
        }

        setTitle(title);
    }

    private void setupToolbar() {
        setSupportActionBar(mToolbar);

        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(Boolean.TRUE);
            actionBar.setHomeButtonEnabled(Boolean.TRUE);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Rows are filled here rather than in onCreate, so they refresh each time the screen
        // returns to the foreground.
        populateSettings();
    }

    /**
     * Read from a boolean resource, so the choice between external and internal storage is set by
     * configuration, not by a user setting.
     */
    private boolean useExternalStorage() {
        return getResources().getBoolean(BoolResources.download_external_storage);
    }

    /**
     * Both branches use the application context and the same "images" subdirectory name that
     * downloadImages and confirmDownload use.
     */
    private File getImagesDirectory() {
        if (useExternalStorage()) {
            return StorageUtils.getExternalDirectory(LucidApplication.getAppContext(), "images");
        }

        return StorageUtils.getInternalDirectory(LucidApplication.getAppContext(), "images");
    }

    @Override
    public void onViewClicked(View v) {
        Logger.info("onViewClicked...");

        // Rows are told apart by the key tag on their view, compared case-insensitively; a key
        // that matches none of the three branches is ignored.
        if (v.getId() == IdResources.container) {
            // filter on setting key
            String key = ViewTagUtils.toStringOrEmpty(v.getTag(IdResources.key));

            if (key.equalsIgnoreCase("downloads_download_images")) {
                downloadImages();
            } else if (key.equalsIgnoreCase("downloads_delete_saved_images")) {
                countLocalImages();
            } else if (key.equalsIgnoreCase("downloads_download_using_cellular")) {
                // Flips the stored preference rather than the row's value, writes it back, and
                // redraws only the row whose position is tagged on the clicked view.
                boolean value = !SettingsPreferences.getBoolean(key);

                // adjust the value and notify adapter
                SettingItem item = settingsAdapter.findItem(key);

                item.setValue(value ? 1 : 0);
                SettingsPreferences.setBoolean(key, value);

                settingsAdapter.notifyItemChanged(ViewTagUtils.getTagAsInt(v, IdResources.position));
            }
        } else if (v.getId() == IdResources.toggle) {
            String key = ViewTagUtils.toStringOrEmpty(v.getTag(IdResources.key));
            SettingsPreferences.setBoolean(key, ((SwitchCompat) v).isChecked());
        }
    }

    /**
     * method to handle fragment dialog results
     */

    @Override
    public void onDialogResult(int requestCode, int resultCode, Serializable data) {
        // Only a positive result moves the flow on; other result codes, and unknown request codes,
        // are ignored. Retry on the size warning re-runs confirmDownload, which reads free space
        // again.
        if (CANCEL_DOWNLOADS_DIALOG_REQUEST == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                cancelDownloadService();
            }
        } else if (CONFIRM_DELETE_SAVED_IMAGES_REQUEST == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                onDeleteConfirmed();
            }
        } else if (DOWNLOAD_IMAGES_REQUEST == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                onDownloadConfirmed();
            }
        } else if (ADJUST_DOWNLOAD_SIZE_REQUEST == requestCode) {
            if (Activity.RESULT_OK == resultCode) {
                confirmDownload();
            }
        }
    }

    /**
     * Sends a broadcast with the cancel action and no target component; stopping the downloads
     * depends on whatever receiver listens for that action.
     */
    public void cancelDownloadService() {
        Logger.info("onCancelDownloads...");

        Intent intent = new Intent();

        intent.setAction("lucidmobile.service.download.action.CANCEL");

        sendBroadcast(intent);
    }

    /**
     * delete all images saved locally
     */
    public void onDeleteConfirmed() {
        Logger.info("onDeleteConfirmed...");

        // Deletes from the same directory that countLocalImages counted; the outcome comes back
        // through the callback.
        DeleteImagesTask task = new DeleteImagesTask(getImagesDirectory());

        task.setCallback(new TaskCallback() {
            @Override
            public void onResult(boolean success, Object... outputs) {
                onDeleteSavedImages(success);
            }
        });

        task.execute();
    }

    /**
     * delete saved images completed, notify user
     */
    public void onDeleteSavedImages(boolean success) {
        Logger.info("onDeleteSavedImages: %b", success);

        // Success is silent; only a failed deletion shows a dialog.
        if (!success) {
            // something went wrong
            showErrorDialog(getString(StringResources.settings_downloads_delete_saved_images_name), getString(StringResources.delete_saved_images_error_message));
        }
    }

    /**
     * start the image download process
     */
    public void onDownloadConfirmed() {
        Logger.info("onDownloadConfirmed...");

        // no files to download?
        if (!ResultCache.getInstance().hasRecords()) {
            Logger.warn("no downloads queued?");
            return;
        }

        // call the download service
        Intent downloadServiceIntent = new Intent(this, DownloadService.class);

        downloadServiceIntent.setAction("lucidmobile.service.download.action.DOWNLOAD");
        // The package name travels as an extra with the download action; the records themselves
        // stay in ResultCache for the service.
        downloadServiceIntent.putExtra(Intent.EXTRA_PACKAGE_NAME, getApplicationContext().getPackageName());

        startService(downloadServiceIntent);
    }

    /**
     * save list to ResultCache for later image download (if requested)
     */
    public void onDownloadList(List<RecordItem> items) {
        Logger.info("onDownloadList, count: %d", ListUtils.count(items));

        // make sure state is reset
        if (ResultCache.getInstance().hasRecords()) {
            Logger.warn("downloads already queued?! clearing state...");

            ResultCache.getInstance().clear();
        }

        // cache the records list
        ArrayList<RecordItem> imageList = new ArrayList<>();
        long totalSize = 0;

        // items must not be null here. Each record's name is made file-name safe and its id is
        // carried into the copy.
        for (RecordItem item : items) {
            String safeName = FileNameUtils.toSafeName(item.getName());

            // always create a copy with the safe name
            RecordItem safe = new RecordItem(safeName, item.getId());
            imageList.add(safe);

            // Non-positive values are skipped, so they never lower the sum: values 300, 0 and 200
            // give a total of 500.
            if (item.getId() > 0) {
                totalSize += item.getId();
            }
        }

        ResultCache.getInstance().setRecords(imageList);
        // The total is stored through the timestamp field and read back as the download size in
        // confirmDownload.
        ResultCache.getInstance().setTimestamp(totalSize);
        // An empty list marks the cache as flagged, so confirmDownload reports that downloads are
        // complete instead of asking to start.
        ResultCache.getInstance().setFlagged(imageList.size() != 0 ? Boolean.FALSE : Boolean.TRUE);

        // check total download size
        confirmDownload();
    }

    /**
     * confirm storage directory ready and proceed
     */
    public void onStorageReady() {
        Logger.info("onStorageReady...");

        // The dialog is shown under the tag "progress_dialog", the same tag the listing callback
        // dismisses.
        showProgressDialog(getString(StringResources.settings_preparing_downloads));

        // Lists the same images directory the download will write to. The callback dismisses the
        // progress dialog before passing a copy of the list to onDownloadList.
        ListImagesTask task = new ListImagesTask(getImagesDirectory(), -1);

        task.setCallback(new ListCallback<RecordItem>() {
            @Override
            public void onResult(List<RecordItem> items) {
                DialogUtils.dismissDialog(getSupportFragmentManager(), "progress_dialog");

                onDownloadList(new ArrayList<>(items));
            }
        });

        task.execute();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case WRITE_STORAGE_REQUEST: {
                // Counts as granted only if every entry in grantResults is granted. On success the
                // directory is created and the flow resumes at onStorageReady, the same point
                // downloadImages reaches directly.
                storagePermissionGranted = PermissionUtils.allGranted(grantResults);

                if (storagePermissionGranted) {
                    // create external storage directory
                    StorageUtils.createDirectory(this, "images");

                    // continue with the method call
                    onStorageReady();
                } else {
                    showErrorDialog(getString(StringResources.permissions_error), getString(StringResources.write_permission_justification));
                }
            }
        }
        // The superclass is called for every request code, including ones this switch does not
        // handle.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * request permission to write to external storage
     */
    public void requestStorageWritePermission() {
        Logger.info("requestStorageWritePermission....");

        // When a rationale is due, the request waits until the user taps OK on the indefinite
        // snackbar; otherwise permission is requested at once.
        if (androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // user has previously declined access
            // so present justification for data access
            Snackbar snackbar = SnackbarUtils.make(mContainer, getString(StringResources.write_permission_justification), Snackbar.LENGTH_INDEFINITE);

            snackbar.setAction(getString(StringResources.button_ok), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    androidx.core.app.ActivityCompat.requestPermissions(DownloadsActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_STORAGE_REQUEST);
                }
            });
            snackbar.show();
        } else {
            // first time access, just request permission
            androidx.core.app.ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_STORAGE_REQUEST);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up in the toolbar behaves the same as the back button.
        onBackPressed();
        return Boolean.TRUE;
    }

    public void showProgressDialog(String message) {
        Logger.info("showProgressDialog: %s", message);

        Bundle bundle = new Bundle();

        bundle.putString("_title", getString(StringResources.dialog_please_wait));
        bundle.putString("_message", message);
        // The dialog is not cancelable, so it stays up until the listing callback dismisses it by
        // tag.
        bundle.putBoolean("_cancelable", Boolean.FALSE);

        ProgressDialogFragment dialog = new ProgressDialogFragment();

        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), "progress_dialog");
    }

    /**
     * show confirmation dialog before stopping downloads
     */
    public void confirmCancelDownloads() {
        // Choosing stop returns CANCEL_DOWNLOADS_DIALOG_REQUEST with an OK result, which leads to
        // cancelDownloadService.
        Logger.info("onCancelDownloads...");

        Bundle bundle = new Bundle();

        bundle.putString("_title", getString(StringResources.status_downloading));
        bundle.putString("_message", getString(StringResources.confirm_cancel_downloads));
        bundle.putString("_message_2", getString(StringResources.confirm_cancel_downloads_2));
        bundle.putString("_positive_text", getString(StringResources.button_stop));
        bundle.putString("_negative_text", getString(StringResources.button_cancel));
        bundle.putBoolean("_cancelable", Boolean.TRUE);
        bundle.putInt("_request_code", CANCEL_DOWNLOADS_DIALOG_REQUEST);

        ConfirmDialogFragment dialog = new ConfirmDialogFragment();

        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), "confirm_dialog");
    }

    /**
     * Checks run in this order: a flagged cache shows the complete message, an empty cache only
     * logs, and a running service shows the in-progress message. Only after these is the size
     * compared with free space.
     */
    public void confirmDownload() {
        Logger.info("confirmDownload...");

        if (ResultCache.getInstance().isFlagged()) {
            showErrorDialog(getString(StringResources.status_downloads_complete), getString(StringResources.download_images_complete_message));

            return;
        }

        if (!ResultCache.getInstance().hasRecords()) {
            Logger.warn("downloads not processed?");

            return;
        }

        if (ServiceUtils.isServiceRunning(this, DownloadService.class)) {
            showErrorDialog(getString(StringResources.status_downloading), getString(StringResources.download_images_in_progress_message));

            return;
        }

        long total = ResultCache.getInstance().getTimestamp();

        File dir;
        if (useExternalStorage()) {
            dir = StorageUtils.getExternalDirectory(this, "images");
        } else {
            dir = StorageUtils.getInternalDirectory(this, "images");
        }

        // Free space is treated as kilobytes and the total as bytes. A total of 524288000 gives
        // 500 MB, and a space of 1048576 gives 1024 MB.
        long space = StorageUtils.getAvailableSpace(dir);
        Logger.info("available space (kb): %d", space);

        float fileSize = total / 1048576.0F;
        float availSpace = space / 1024.0F;

        Logger.info("total size: %.2f mb", fileSize);
        Logger.info("available space: %.2f mb", availSpace);

        // assumes 90% is maximum
        if (fileSize > availSpace * 0.9) {
            String message = getString(StringResources.download_images_insufficient_storage_message);
            String message_2 = getString(StringResources.download_images_download_size, fileSize);

            message_2 += "\n" + getString(StringResources.download_images_available_space, availSpace);

            Bundle bundle = new Bundle();

            bundle.putString("_title", getString(StringResources.title_image_download));
            bundle.putString("_message", message);
            bundle.putString("_message_2", message_2);
            bundle.putString("_positive_text", getString(StringResources.button_retry));
            bundle.putString("_negative_text", getString(StringResources.button_cancel));
            bundle.putBoolean("_cancelable", Boolean.TRUE);
            bundle.putInt("_request_code", ADJUST_DOWNLOAD_SIZE_REQUEST);

            ConfirmDialogFragment dialog = new ConfirmDialogFragment();

            dialog.setArguments(bundle);
            dialog.show(getSupportFragmentManager(), "confirm_dialog");

            return;
        }

        // The count shown is the number of cached records, which is what the service would
        // download.
        int itemCount = ResultCache.getInstance().getRecords().size();
        String message = getString(StringResources.download_images_confirm_message, itemCount);
        String message_2 = getString(StringResources.download_images_download_size, fileSize);

        message_2 += "\n" + getString(StringResources.download_images_available_space, availSpace);

        Bundle bundle = new Bundle();

        bundle.putString("_title", getString(StringResources.title_image_download));
        bundle.putString("_message", message);
        bundle.putString("_message_2", message_2);
        bundle.putString("_positive_text", getString(StringResources.button_ok));
        bundle.putString("_negative_text", getString(StringResources.button_cancel));
        bundle.putBoolean("_cancelable", Boolean.TRUE);
        bundle.putInt("_request_code", DOWNLOAD_IMAGES_REQUEST);

        ConfirmDialogFragment dialog = new ConfirmDialogFragment();

        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), "confirm_dialog");
    }

    public void countLocalImages() {
        Logger.info("countLocalImages...");

        CountImagesTask task = new CountImagesTask(getImagesDirectory());

        task.setCallback(new TaskCallback() {
            @Override
            public void onResult(boolean success, Object... outputs) {
                // Nothing is shown if the task fails or returns no outputs. A missing result or a
                // count of zero or less shows the not-found message instead of a confirmation.
                if (success && outputs != null) {
                    CountImagesTask.CountResult results = (CountImagesTask.CountResult) outputs[0];

                    if (results == null || results.getCount() <= 0) {
                        showErrorDialog(getString(StringResources.settings_downloads_delete_saved_images_name), getString(StringResources.delete_saved_images_local_images_not_found));
                        return;
                    }

                    long size = results.getSize();
                    // The byte size is converted to megabytes for the message: 10485760 becomes
                    // 10.0.
                    float fileSize = size / 1048576.0F;

                    confirmDeleteSavedImages(results.getCount(), fileSize);
                }
            }
        });

        task.execute();
    }

    public void confirmDeleteSavedImages(int count, float size) {
        Logger.info("deleteSavedImages: %d", count);

        // While downloads run, deletion is not offered; the user is asked to stop downloads
        // instead, and must start the delete again afterwards.
        if (ServiceUtils.isServiceRunning(this, DownloadService.class)) {
            confirmCancelDownloads();

            return;
        }

        Bundle bundle = new Bundle();

        bundle.putString("_title", getString(StringResources.settings_downloads_delete_saved_images_name));
        bundle.putString("_message", getString(StringResources.confirm_delete_saved_images, count, size));
        bundle.putString("_message_2", getString(StringResources.confirm_delete_saved_images_2));
        bundle.putString("_positive_text", getString(StringResources.button_ok));
        bundle.putString("_negative_text", getString(StringResources.button_cancel));
        bundle.putBoolean("_cancelable", Boolean.TRUE);
        bundle.putInt("_request_code", CONFIRM_DELETE_SAVED_IMAGES_REQUEST);

        ConfirmDialogFragment dialog = new ConfirmDialogFragment();

        dialog.setArguments(bundle);
        dialog.show(getSupportFragmentManager(), "confirm_dialog");
    }

    /**
     * Entry point of the download flow, reached from the first row.
     */
    public void downloadImages() {
        Logger.info("downloadImages...");

        if (ServiceUtils.isServiceRunning(this, DownloadService.class)) {
            confirmCancelDownloads();
            return;
        }

        if (useExternalStorage()) {
            // check file write permission
            storagePermissionGranted = StorageUtils.hasWritePermission(this, "images");
            if (!storagePermissionGranted) {
                requestStorageWritePermission();

                return;
            }
        } else {
            // if internal storage, ensure directory exists
            boolean created = StorageUtils.createInternalDirectory(this, "images");
            if (!created) {
                showErrorDialog(getString(StringResources.storage_error),
                        getString(StringResources.unable_to_create_storage_directory));

                return;
            }
        }

        onStorageReady();
    }
}
