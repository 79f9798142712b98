package app.keys.mobile.core.ui.callback;

/**
 * Receives the outcome of a background task on the main thread, with any results it produced.
 */
public interface TaskCallback {

    void onResult(boolean success, Object... outputs);
}
