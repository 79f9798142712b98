package com.belbeza.lucid.mobile.app.database;

import com.belbeza.lucid.mobile.core.model.Entity;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import static com.belbeza.lucid.mobile.app.database.DaoUtils.arg;
import static com.belbeza.lucid.mobile.app.database.DaoUtils.args;

/**
 * Entities table. Lists are mutable and in id order, so a group comes before its children.
 */
public class EntityDao extends BaseDaoImpl<Entity, Integer> {

	public EntityDao(ConnectionSource connectionSource) throws SQLException {
		super(connectionSource, Entity.class);
	}

	/**
	 * @return the entity, or null when there is none with this id
	 */
	public Entity getEntity(int entityId) throws SQLException {
		return queryForId(entityId);
	}

	/**
	 * @return the entities with these ids
	 */
	public List<Entity> getEntities(Set<Integer> entityIds) throws SQLException {
		if (entityIds.isEmpty()) {
			return new ArrayList<>();
		}
		return queryBuilder().orderBy("id", true)
				.where().in("id", args(entityIds))
				.query();
	}

	/**
	 * @param entityType 0 entities, 2 groups
	 * @return the entities of that type with these ids
	 */
	public List<Entity> getEntities(Set<Integer> entityIds, byte entityType) throws SQLException {
		if (entityIds.isEmpty()) {
			return new ArrayList<>();
		}
		return queryBuilder().orderBy("id", true)
				.where().in("id", args(entityIds))
				.and().eq("entity_type", arg(entityType))
				.query();
	}

	/**
	 * @param factSheetPath the path as stored (relative to the assets folder)
	 * @return the ids of the entities with this fact sheet
	 */
	public List<Integer> getEntityIdsByFactSheetPath(String factSheetPath) throws SQLException {
		List<Integer> result = new ArrayList<>();
		List<Entity> entities = queryBuilder().orderBy("id", true)
				.where().eq("fact_sheet_path", arg(factSheetPath))
				.query();
		for (Entity entity : entities) {
			result.add(entity.getId());
		}
		return result;
	}
}
