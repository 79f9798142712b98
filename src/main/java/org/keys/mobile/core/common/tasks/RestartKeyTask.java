package org.keys.mobile.core.common.tasks;

import android.content.Context;

import app.key.mobile.core.data.events.Event;
import app.key.mobile.core.data.events.EventBus;
import app.rennotia.LucidApplication;

import com.keys.mobile.app.player.tasks.PlayerTask;

import org.keys.mobile.core.common.listeners.OnCompleteListener;

import timber.log.Timber;

/**
 * Starts the key again off the main thread: the selected states and numeric values are cleared,
 * the subsets stay. Tells the listener on the main thread, then posts "restart_key".
 */
public class RestartKeyTask {

	private OnCompleteListener listener;

	public RestartKeyTask(Context context) {
	}

	public void setOnCompleteListener(OnCompleteListener listener) {
		this.listener = listener;
	}

	public void execute() {
		PlayerTask.inBackground(() -> {
					LucidApplication.getInstance().getPlayerKey().restart();
					return Boolean.TRUE;
				},
				result -> {
					done(true);
					EventBus.getDefault().post(new Event("restart_key"));
				},
				error -> {
					Timber.e(error, "restart: %s", error.getMessage());
					done(false);
				});
	}

	private void done(boolean success) {
		if (listener != null) {
			listener.onComplete(success);
		}
	}
}
