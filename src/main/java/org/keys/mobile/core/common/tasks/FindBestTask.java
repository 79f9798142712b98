package org.keys.mobile.core.common.tasks;

import android.content.Context;

import app.rennotia.LucidApplication;

import com.keys.mobile.app.player.tasks.PlayerTask;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

/**
 * Finds, off the main thread, the available features that best split the remaining entities
 * (AppRepository.findBest), and hands them to the listener on the main thread, best first. The
 * list is empty when no feature splits them (or on an error).
 */
public class FindBestTask {

	/**
	 * Told on the main thread with the best feature ids, best first.
	 */
	public interface Listener {
		void onBestFound(List<Integer> bestFeatureIds);
	}

	private Listener listener;

	public FindBestTask(Context context) {
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	public void execute() {
		PlayerTask.inBackground(() -> LucidApplication.getInstance().getPlayerKey().findBest(),
				this::done,
				error -> {
					Timber.e(error, "find best: %s", error.getMessage());
					done(new ArrayList<Integer>());
				});
	}

	private void done(List<Integer> bestFeatureIds) {
		if (listener != null) {
			listener.onBestFound(bestFeatureIds);
		}
	}
}
