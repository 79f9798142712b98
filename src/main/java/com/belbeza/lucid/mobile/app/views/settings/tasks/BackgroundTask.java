/*
 * Provides the base for the settings file tasks. Subclasses fill both hooks, and execute queues
 * the background work, then posts the follow-up to the main thread once that work returns.
 */
package com.belbeza.lucid.mobile.app.views.settings.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs {@link #doInBackground()} on a worker thread and then {@link #onPostExecute()} on the main
 * thread.
 */
abstract class BackgroundTask {

    /**
     * All tasks share this single worker thread, so they run one at a time in the order execute
     * was called.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    /**
     * Bound to the main looper, so onPostExecute runs on the UI thread whatever thread called
     * execute.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    protected abstract void doInBackground();

    protected abstract void onPostExecute();

    public void execute() {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                doInBackground();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        onPostExecute();
                    }
                });
            }
        });
    }
}
