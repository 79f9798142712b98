/*
 * Reads the normal score rows of one feature and one entity, sorted by state id, through the
 * ORMLite query builder that BaseDaoImpl gives for the NormalScore table.
 */
package com.belbeza.lucid.mobile.app.database;

import com.belbeza.lucid.mobile.core.model.NormalScore;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

import static com.belbeza.lucid.mobile.app.database.DaoUtils.arg;

/**
 * Scores of the states of multistate features. Lists are in state id order.
 */
public class NormalScoreDao extends BaseDaoImpl<NormalScore, Integer> {

	public NormalScoreDao(ConnectionSource connectionSource) throws SQLException {
		super(connectionSource, NormalScore.class);
	}

	/**
	 * Both filters are joined with and, so an id pair that matches no row gives an empty list.
	 */
	public List<NormalScore> getByFeatureIdEntityId(Integer featureId, Integer entityId) throws SQLException {
		return queryBuilder().orderBy("state_id", true)
				.where().eq("feature_id", arg(featureId))
				.and().eq("entity_id", arg(entityId))
				.query();
	}
}
