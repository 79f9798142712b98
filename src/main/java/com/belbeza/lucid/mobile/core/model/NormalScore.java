package com.belbeza.lucid.mobile.core.model;

import com.belbeza.lucid.mobile.app.database.NormalScoreDao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The score of a state for an entity: 1 common, 2 rare, 4 uncertain, 8 misinterpreted common,
 * 16 misinterpreted rare. A state without a score row is absent from the entity.
 */
@DatabaseTable(tableName = "normal_scores", daoClass = NormalScoreDao.class)
public class NormalScore {

	@DatabaseField(columnName = "id", id = true)
	private int id;

	@DatabaseField(columnName = "entity_id")
	private int entityId;

	@DatabaseField(columnName = "feature_id")
	private int featureId;

	@DatabaseField(columnName = "state_id")
	private int stateId;

	@DatabaseField(columnName = "value")
	private int value;

	public NormalScore() {
	}

	public int getEntityId() {
		return entityId;
	}

	public int getFeatureId() {
		return featureId;
	}

	public int getStateId() {
		return stateId;
	}

	public int getValue() {
		return value;
	}
}
