package app.key.mobile.core.ui.tasks;

import android.content.Context;

import app.key.mobile.core.data.events.Event;
import app.key.mobile.core.data.events.EventBus;
import app.key.mobile.core.data.model.Session;
import app.rennotia.LucidApplication;

import com.keys.mobile.app.player.tasks.PlayerTask;

import timber.log.Timber;

/**
 * Restores a saved session off the main thread: its selections and subsets replace the current
 * ones. Then posts "restore_session", and "subsets_changed" when the subsets changed.
 */
public class RestoreSessionTask {

	private final Session session;

	public RestoreSessionTask(Context context, Session session) {
		this.session = session;
	}

	public void execute(Void... params) {
		PlayerTask.inBackground(() -> LucidApplication.getInstance().getPlayerKey().restore(session),
				subsetsChanged -> {
					EventBus.getDefault().post(new Event("restore_session"));
					if (subsetsChanged) {
						EventBus.getDefault().post(new Event("subsets_changed"));
					}
				},
				error -> Timber.e(error, "restore %s: %s", session, error.getMessage()));
	}
}
