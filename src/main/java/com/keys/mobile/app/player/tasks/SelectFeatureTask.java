package com.keys.mobile.app.player.tasks;

import app.keys.mobile.core.data.AppRepository;

import com.belbeza.lucid.mobile.core.model.NumericInputHolder;

/**
 * Sets the value of a numeric feature. Posts "feature_selected" (feature id, true), then the
 * entity counts and "features_changed" as the change brings them.
 */
public class SelectFeatureTask extends PlayerTask {

	private final int featureId;
	private final NumericInputHolder value;

	public SelectFeatureTask(int featureId, NumericInputHolder value) {
		this.featureId = featureId;
		this.value = value;
	}

	@Override
	protected AppRepository.Change run(AppRepository repository) {
		return repository.selectFeature(featureId, value);
	}

	@Override
	protected void post(AppRepository.Change change) {
		postSelected("feature_selected", featureId, true);
		postCounts(change);
	}
}
