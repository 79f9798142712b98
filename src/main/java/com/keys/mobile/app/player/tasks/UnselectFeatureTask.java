package com.keys.mobile.app.player.tasks;

import app.keys.mobile.core.data.AppRepository;

/**
 * Clears the value of a numeric feature. Posts "feature_selected" (feature id, false), then the
 * entity counts and "features_changed" as the change brings them.
 */
public class UnselectFeatureTask extends PlayerTask {

	private final int featureId;

	public UnselectFeatureTask(int featureId) {
		this.featureId = featureId;
	}

	@Override
	protected AppRepository.Change run(AppRepository repository) {
		return repository.unselectFeature(featureId);
	}

	@Override
	protected void post(AppRepository.Change change) {
		postSelected("feature_selected", featureId, false);
		postCounts(change);
	}
}
