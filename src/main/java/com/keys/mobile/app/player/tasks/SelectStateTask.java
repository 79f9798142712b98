package com.keys.mobile.app.player.tasks;

import app.keys.mobile.core.data.AppRepository;

/**
 * Selects a state. Posts "state_selected" (state id, true), then the entity counts and
 * "features_changed" as the change brings them.
 */
public class SelectStateTask extends PlayerTask {

	private final int stateId;

	public SelectStateTask(int stateId) {
		this.stateId = stateId;
	}

	@Override
	protected AppRepository.Change run(AppRepository repository) {
		return repository.selectState(stateId);
	}

	@Override
	protected void post(AppRepository.Change change) {
		postSelected("state_selected", stateId, true);
		postCounts(change);
	}
}
