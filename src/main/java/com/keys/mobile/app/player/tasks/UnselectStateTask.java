package com.keys.mobile.app.player.tasks;

import app.keys.mobile.core.data.AppRepository;

/**
 * Unselects one state; the selections of its dependent features stay. Posts "state_selected"
 * (state id, false), then the entity counts and "features_changed" as the change brings them.
 */
public class UnselectStateTask extends PlayerTask {

	private final int stateId;

	public UnselectStateTask(int stateId) {
		this.stateId = stateId;
	}

	@Override
	protected AppRepository.Change run(AppRepository repository) {
		return repository.unselectState(stateId);
	}

	@Override
	protected void post(AppRepository.Change change) {
		postSelected("state_selected", stateId, false);
		postCounts(change);
	}
}
