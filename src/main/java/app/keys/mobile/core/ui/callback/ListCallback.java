package app.keys.mobile.core.ui.callback;

import java.util.List;

/**
 * Receives the list a background task produced, on the main thread.
 */
public interface ListCallback<T> {

    void onResult(List<T> items);
}
