package com.example.keys.core.ui.task;

import android.content.Context;

import app.rennotia.LucidApplication;
import app.rennotia.data.model.Key;

import com.example.keys.core.ui.callback.ResultCallback;
import com.keys.mobile.app.player.tasks.PlayerTask;

import timber.log.Timber;

/**
 * Opens a key off the main thread (LucidApplication.applyKey, which posts "init_key"), then tells
 * the callback on the main thread whether the key is open.
 */
public class KeyLoadTask {

	private ResultCallback callback;

	public KeyLoadTask(Context context) {
	}

	public void setCallback(ResultCallback callback) {
		this.callback = callback;
	}

	public void execute(final Key key) {
		PlayerTask.inBackground(() -> {
					LucidApplication.getInstance().applyKey(key);
					return LucidApplication.getInstance().getPlayerKey().isOpen();
				},
				this::done,
				error -> {
					Timber.e(error, "load %s: %s", key, error.getMessage());
					done(false);
				});
	}

	private void done(boolean success) {
		if (callback != null) {
			callback.onResult(success);
		}
	}
}
