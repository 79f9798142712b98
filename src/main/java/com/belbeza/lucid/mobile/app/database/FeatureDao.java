package com.belbeza.lucid.mobile.app.database;

import com.belbeza.lucid.mobile.core.model.Feature;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import static com.belbeza.lucid.mobile.app.database.DaoUtils.arg;
import static com.belbeza.lucid.mobile.app.database.DaoUtils.args;

/**
 * Features table. Lists are mutable and in id order.
 */
public class FeatureDao extends BaseDaoImpl<Feature, Integer> {

	public FeatureDao(ConnectionSource connectionSource) throws SQLException {
		super(connectionSource, Feature.class);
	}

	/**
	 * @return the feature, or null when there is none with this id
	 */
	public Feature getFeature(int featureId) throws SQLException {
		return queryForId(featureId);
	}

	/**
	 * @return the id of the feature's group, -1 at the top level or when the feature is unknown
	 */
	public int getGroupId(int featureId) throws SQLException {
		Feature feature = queryForId(featureId);
		return feature != null ? feature.getGroupId() : -1;
	}

	/**
	 * @return 1 multistate, 2 numeric, 3 group; -1 when the feature is unknown
	 */
	public int getFeatureType(int featureId) throws SQLException {
		Feature feature = queryForId(featureId);
		return feature != null ? feature.getFeatureType() : -1;
	}

	/**
	 * @return the features with these ids
	 */
	public List<Feature> getFeatures(Set<Integer> featureIds) throws SQLException {
		if (featureIds.isEmpty()) {
			return new ArrayList<>();
		}
		return queryBuilder().orderBy("id", true)
				.where().in("id", args(featureIds))
				.query();
	}

	/**
	 * @param groupId the group whose children are listed, -1 for the top level
	 * @return the children of the group whose ids are in the set
	 */
	public List<Feature> getFeatures(int groupId, Set<Integer> featureIds) throws SQLException {
		if (featureIds.isEmpty()) {
			return new ArrayList<>();
		}
		return queryBuilder().orderBy("id", true)
				.where().eq("group_id", arg(groupId))
				.and().in("id", args(featureIds))
				.query();
	}
}
