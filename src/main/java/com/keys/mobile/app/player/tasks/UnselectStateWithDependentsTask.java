package com.keys.mobile.app.player.tasks;

import app.keys.mobile.core.data.AppRepository;

/**
 * Clears the selections of the features that depend on a state (the state itself stays selected;
 * the callers unselect it next). Posts "state_selected" (id, false) for each state and
 * "feature_selected" (id, false) for each numeric value it cleared, then the entity counts and
 * "features_changed" as the change brings them.
 */
public class UnselectStateWithDependentsTask extends PlayerTask {

	private final int stateId;

	public UnselectStateWithDependentsTask(int stateId) {
		this.stateId = stateId;
	}

	@Override
	protected AppRepository.Change run(AppRepository repository) {
		return repository.unselectDependents(stateId);
	}

	@Override
	protected void post(AppRepository.Change change) {
		for (Integer id : change.getUnselectedStates()) {
			postSelected("state_selected", id, false);
		}
		for (Integer id : change.getUnselectedFeatures()) {
			postSelected("feature_selected", id, false);
		}
		postCounts(change);
	}
}
