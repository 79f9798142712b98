package com.belbeza.lucid.mobile.app.database;

import com.belbeza.lucid.mobile.core.model.Image;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import static com.belbeza.lucid.mobile.app.database.DaoUtils.arg;

/**
 * Images table of features (item type 1), states (2) and entities (3). Lists are mutable and in
 * id order.
 */
public class ImageDao extends BaseDaoImpl<Image, Integer> {

	public ImageDao(ConnectionSource connectionSource) throws SQLException {
		super(connectionSource, Image.class);
	}

	public List<Image> getImagesForFeature(int featureId) throws SQLException {
		return getImages((byte) 1, featureId);
	}

	public List<Image> getImagesForState(int stateId) throws SQLException {
		return getImages((byte) 2, stateId);
	}

	/**
	 * @return the images of the states, state by state in the order given
	 */
	public List<Image> getImagesForStates(List<Integer> stateIds) throws SQLException {
		List<Image> result = new ArrayList<>();
		for (Integer stateId : stateIds) {
			result.addAll(getImagesForState(stateId));
		}
		return result;
	}

	public List<Image> getImagesForEntity(int entityId) throws SQLException {
		return getImages((byte) 3, entityId);
	}

	private List<Image> getImages(byte itemType, int itemId) throws SQLException {
		return queryBuilder().orderBy("id", true)
				.where().eq("item_type", arg(itemType))
				.and().eq("item_id", arg(itemId))
				.query();
	}
}
