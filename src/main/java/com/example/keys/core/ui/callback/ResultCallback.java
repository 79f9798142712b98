package com.example.keys.core.ui.callback;

/**
 * Receives whether a task succeeded, on the main thread.
 */
public interface ResultCallback {

    void onResult(boolean success);
}
