package com.belbeza.lucid.mobile.app.database;

import com.belbeza.lucid.mobile.core.model.State;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import static com.belbeza.lucid.mobile.app.database.DaoUtils.arg;
import static com.belbeza.lucid.mobile.app.database.DaoUtils.args;

/**
 * States table. Lists are mutable and in id order.
 */
public class StateDao extends BaseDaoImpl<State, Integer> {

	public StateDao(ConnectionSource connectionSource) throws SQLException {
		super(connectionSource, State.class);
	}

	/**
	 * @return the state, or null when there is none with this id
	 */
	public State getState(int stateId) throws SQLException {
		return queryForId(stateId);
	}

	/**
	 * @return the id of the state's feature, or -1 when the state is unknown
	 */
	public int getFeatureId(int stateId) throws SQLException {
		State state = queryForId(stateId);
		return state != null ? state.getFeatureId() : -1;
	}

	public List<State> getStatesForFeature(int featureId) throws SQLException {
		return queryBuilder().orderBy("id", true)
				.where().eq("feature_id", arg(featureId))
				.query();
	}

	/**
	 * @return the states of the feature whose ids are in the set
	 */
	public List<State> getStatesForFeature(int featureId, Set<Integer> stateIds) throws SQLException {
		if (stateIds.isEmpty()) {
			return new ArrayList<>();
		}
		return queryBuilder().orderBy("id", true)
				.where().eq("feature_id", arg(featureId))
				.and().in("id", args(stateIds))
				.query();
	}

	public List<Integer> getStateIdsForFeature(int featureId) throws SQLException {
		List<Integer> result = new ArrayList<>();
		for (State state : getStatesForFeature(featureId)) {
			result.add(state.getId());
		}
		return result;
	}
}
