package com.belbeza.lucid.mobile.app.database;

import com.belbeza.lucid.mobile.core.model.Subset;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.support.ConnectionSource;

import java.io.IOException;
import java.sql.SQLException;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import static com.belbeza.lucid.mobile.app.database.DaoUtils.arg;

/**
 * Subsets of features (type 1) and entities (type 2), with their members in subset_items.
 */
public class SubsetDao extends BaseDaoImpl<Subset, Integer> {

	public SubsetDao(ConnectionSource connectionSource) throws SQLException {
		super(connectionSource, Subset.class);
	}

	/**
	 * @param subsetType 1 features, 2 entities
	 * @return the subsets of that type, in a mutable list in id order
	 */
	public List<Subset> getSubsets(byte subsetType) throws SQLException {
		return queryBuilder().orderBy("id", true)
				.where().eq("subset_type", arg(subsetType))
				.query();
	}

	/**
	 * @return the ids of the features or entities in the subset
	 */
	public Set<Integer> getItemIds(int subsetId) throws SQLException {
		Set<Integer> result = new LinkedHashSet<>();
		GenericRawResults<String[]> rows = queryRaw(
				"SELECT item_id FROM subset_items WHERE subset_id = ? ORDER BY item_id",
				String.valueOf(subsetId));
		try {
			for (String[] row : rows) {
				result.add(Integer.valueOf(row[0]));
			}
		} finally {
			try {
				rows.close();
			} catch (IOException e) {
				throw new SQLException(e);
			}
		}
		return result;
	}
}
