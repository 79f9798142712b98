/*
 * Walks a directory tree on the worker thread, adding a running file count and byte total into one
 * CountResult. That result is handed to the callback on the main thread together with a success
 * flag. On a SecurityException nothing is reported as counted: success is false and the result
 * stays null.
 */
package com.belbeza.lucid.mobile.app.views.settings.tasks;

import app.keys.mobile.core.ui.callback.TaskCallback;

import timber.log.Timber;

import java.io.File;

/**
 * Counts the saved image files under a directory (sub-directories included) and sums their sizes.
 * Reports {@code onResult(true, CountResult)}; a missing directory counts as empty.
 */
public class CountImagesTask extends BackgroundTask {

    private final File dir;
    private TaskCallback callback;
    private CountResult result;
    /**
     * Both success and result are written on the worker thread and read only in onPostExecute.
     */
    private boolean success;

    public CountImagesTask(File dir) {
        this.dir = dir;
    }

    public void setCallback(TaskCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void doInBackground() {
        CountResult counted = new CountResult();
        try {
            // For example, a.jpg of 100 bytes plus sub/b.jpg of 50 bytes gives a count of 2 and a
            // size of 150.
            count(dir, counted);
            result = counted;
            success = true;
        } catch (SecurityException e) {
            Timber.e(e, "count images: %s", dir);
            success = false;
        }
    }

    private static void count(File file, CountResult counted) {
        File[] children = file.listFiles();
        // listFiles returns null for a path that is not a directory or cannot be read, so such a
        // path adds nothing.
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                count(child, counted);
            } else {
                // Only plain files are counted; directories are walked into but are not counted
                // themselves.
                counted.count += 1;
                counted.size += child.length();
            }
        }
    }

    @Override
    protected void onPostExecute() {
        if (callback != null) {
            // The callback gets a null result when the walk failed.
            callback.onResult(success, result);
        }
    }

    /**
     * Number of files and their total size in bytes.
     */
    public static class CountResult {

        private int count;
        private long size;

        public int getCount() {
            return count;
        }

        public long getSize() {
            return size;
        }
    }
}
