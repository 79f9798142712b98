package com.belbeza.lucid.mobile.app.database;

import com.belbeza.lucid.mobile.core.model.NumericRange;
import com.belbeza.lucid.mobile.core.model.NumericScore;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.List;

import static com.belbeza.lucid.mobile.app.database.DaoUtils.arg;

/**
 * Scores of numeric features. Lists are in id order.
 */
public class NumericScoreDao extends BaseDaoImpl<NumericScore, Integer> {

	public NumericScoreDao(ConnectionSource connectionSource) throws SQLException {
		super(connectionSource, NumericScore.class);
	}

	public List<NumericScore> getScores(Integer featureId, Integer entityId) throws SQLException {
		return queryBuilder().orderBy("id", true)
				.where().eq("feature_id", arg(featureId))
				.and().eq("entity_id", arg(entityId))
				.query();
	}

	private List<NumericScore> getScoresForFeature(int featureId) throws SQLException {
		return queryBuilder().orderBy("id", true)
				.where().eq("feature_id", arg(featureId))
				.query();
	}

	/**
	 * @return the lowest outside minimum and highest outside maximum of the feature's scores
	 *         with a range (values 1 and 8), or -1 and -1 when it has none
	 */
	public NumericRange getRange(int featureId) throws SQLException {
		double lower = -1;
		double upper = -1;
		boolean found = false;
		for (NumericScore score : getScoresForFeature(featureId)) {
			if (score.getValue() == 4) {
				continue;
			}
			if (!found || score.getOutsideMin() < lower) {
				lower = score.getOutsideMin();
			}
			if (!found || score.getOutsideMax() > upper) {
				upper = score.getOutsideMax();
			}
			found = true;
		}
		return new NumericRange(lower, upper);
	}
}
