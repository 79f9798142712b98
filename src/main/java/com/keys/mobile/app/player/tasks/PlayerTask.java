package com.keys.mobile.app.player.tasks;

import app.key.mobile.core.data.events.Event;
import app.key.mobile.core.data.events.EventBus;
import app.keys.mobile.core.data.AppRepository;
import app.keys.player.core.ui.model.tuple.Pair;
import app.rennotia.LucidApplication;

import java.util.concurrent.Callable;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import timber.log.Timber;

/**
 * A selection change run off the main thread. Back on the main thread it posts the events of the
 * change, then calls the callback with true (false when the change failed).
 */
public abstract class PlayerTask {

	/**
	 * Told on the main thread when the task has finished.
	 */
	public interface Callback {
		void onResult(Boolean success);
	}

	private Callback callback;

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	/**
	 * Changes the player; runs on a background thread.
	 */
	protected abstract AppRepository.Change run(AppRepository repository);

	/**
	 * Posts the events of the change; runs on the main thread.
	 */
	protected abstract void post(AppRepository.Change change);

	public void execute() {
		inBackground(() -> run(LucidApplication.getInstance().getPlayerKey()),
				change -> {
					post(change);
					done(true);
				},
				error -> {
					Timber.e(error, "%s: %s", getClass().getSimpleName(), error.getMessage());
					done(false);
				});
	}

	private void done(boolean success) {
		if (callback != null) {
			callback.onResult(success);
		}
	}

	/**
	 * Runs work on an io thread and hands its result (or error) to the main thread.
	 */
	public static <T> void inBackground(Callable<T> work, Consumer<T> onResult, Consumer<Throwable> onError) {
		Single.fromCallable(work)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(onResult, onError);
	}

	static void postSelected(String name, int id, boolean selected) {
		EventBus.getDefault().post(new Event(name, new Pair<Integer, Boolean>(id, selected)));
	}

	/**
	 * "entities_discarded" / "entities_restored" with the count, when there are any, and
	 * "features_changed" when the available features changed.
	 */
	static void postCounts(AppRepository.Change change) {
		if (change.getDiscarded() > 0) {
			EventBus.getDefault().post(new Event("entities_discarded", change.getDiscarded()));
		}
		if (change.getRestored() > 0) {
			EventBus.getDefault().post(new Event("entities_restored", change.getRestored()));
		}
		if (change.isFeaturesChanged()) {
			EventBus.getDefault().post(new Event("features_changed"));
		}
	}
}
