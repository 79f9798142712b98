/*
 * Empties a directory tree on the worker thread, deleting children depth-first. It reports one
 * flag on the main thread, and that flag is false if any delete failed or a SecurityException was
 * raised.
 */
package com.belbeza.lucid.mobile.app.views.settings.tasks;

import app.keys.mobile.core.ui.callback.TaskCallback;

import timber.log.Timber;

import java.io.File;

/**
 * Deletes everything saved under a directory, leaving the directory itself. Reports
 * {@code onResult(true)} when nothing is left in it.
 */
public class DeleteImagesTask extends BackgroundTask {

    private final File dir;
    private TaskCallback callback;
    private boolean success;

    public DeleteImagesTask(File dir) {
        this.dir = dir;
    }

    public void setCallback(TaskCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void doInBackground() {
        try {
            success = deleteChildren(dir);
        } catch (SecurityException e) {
            Timber.e(e, "delete images: %s", dir);
            success = false;
        }
    }

    private static boolean deleteChildren(File file) {
        File[] children = file.listFiles();
        if (children == null) {
            // A missing or unreadable directory has nothing to delete, so it counts as success.
            return true;
        }
        boolean deleted = true;
        for (File child : children) {
            if (child.isDirectory()) {
                // A directory is emptied first because File.delete fails on a directory that still
                // has children.
                deleted &= deleteChildren(child);
            }
            // The &= operator does not short-circuit, so every child is still tried after a
            // failure, and any single failure makes the result false.
            deleted &= child.delete();
        }
        return deleted;
    }

    @Override
    protected void onPostExecute() {
        if (callback != null) {
            // The callback is called with only the success flag; no result object is passed.
            callback.onResult(success);
        }
    }
}
