package app.client.base.core.ui.listener;

import java.io.Serializable;

/**
 * Receives the result of a dialog fragment shown by the implementing host.
 */
public interface ResultListener {

	void onDialogResult(int requestCode, int resultCode, Serializable data);
}
