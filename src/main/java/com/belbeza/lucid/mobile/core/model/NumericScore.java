/*
 * Maps one row of the numeric_scores table through ORMLite. The class has only getters, so every
 * value comes from the database when a NumericScoreDao query fills a new instance.
 */
package com.belbeza.lucid.mobile.core.model;

import com.belbeza.lucid.mobile.app.database.NumericScoreDao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The range of a numeric feature for an entity: 1 normal, 4 uncertain, 8 misinterpreted. The
 * outside limits are equal to the normal ones when there are none.
 */
@DatabaseTable(tableName = "numeric_scores", daoClass = NumericScoreDao.class)
public class NumericScore {

	@DatabaseField(columnName = "id", id = true)
	private int id;

	@DatabaseField(columnName = "entity_id")
	private int entityId;

	@DatabaseField(columnName = "feature_id")
	private int featureId;

	/**
	 * This is one of the codes listed above, not a measurement; the measured bounds are the four
	 * double fields below.
	 */
	@DatabaseField(columnName = "value")
	private int value;

	/**
	 * Example: a normal range of 2 to 5 with no outside limits is stored with outside_min 2 and
	 * outside_max 5, so the outside span equals the normal span.
	 */
	@DatabaseField(columnName = "outside_min")
	private double outsideMin;

	@DatabaseField(columnName = "normal_min")
	private double normalMin;

	@DatabaseField(columnName = "normal_max")
	private double normalMax;

	@DatabaseField(columnName = "outside_max")
	private double outsideMax;

	/**
	 * ORMLite needs this no-argument constructor to create the object before it sets the annotated
	 * fields.
	 */
	public NumericScore() {
	}

	public int getEntityId() {
		return entityId;
	}

	public int getFeatureId() {
		return featureId;
	}

	public int getValue() {
		return value;
	}

	public double getOutsideMin() {
		return outsideMin;
	}

	public double getNormalMin() {
		return normalMin;
	}

	public double getNormalMax() {
		return normalMax;
	}

	public double getOutsideMax() {
		return outsideMax;
	}
}
