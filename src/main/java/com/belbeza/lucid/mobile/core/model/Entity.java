/*
 * Maps one row of the entities table through ORMLite, using EntityDao as its DAO. The fields are
 * read-only once loaded. getHasFactSheet treats a null or empty path as no fact sheet.
 */
package com.belbeza.lucid.mobile.core.model;

import com.belbeza.lucid.mobile.app.database.EntityDao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * An entity of the key. Type 0 is an entity, 2 a group of entities. A top-level entity has
 * parent id -1.
 */
@DatabaseTable(tableName = "entities", daoClass = EntityDao.class)
public class Entity {

	/**
	 * The id column is the primary key that the DAO looks rows up by.
	 */
	@DatabaseField(columnName = "id", id = true)
	private int id;

	@DatabaseField(columnName = "parent_id")
	private int parentId = -1;

	@DatabaseField(columnName = "entity_type")
	private byte entityType;

	@DatabaseField(columnName = "name")
	private String name;

	@DatabaseField(columnName = "other_name")
	private String otherName;

	@DatabaseField(columnName = "comments")
	private String comments;

	@DatabaseField(columnName = "fact_sheet_path")
	private String factSheetPath;

	@DatabaseField(columnName = "thumbnail_path")
	private String thumbnailPath;

	@DatabaseField(columnName = "has_images")
	private boolean hasImages;

	/**
	 * ORMLite creates rows through this no-arg constructor and then sets the annotated fields.
	 */
	public Entity() {
	}

	public int getId() {
		return id;
	}

	public int getParentId() {
		return parentId;
	}

	public byte getEntityType() {
		return entityType;
	}

	public String getName() {
		return name;
	}

	public String getOtherName() {
		return otherName;
	}

	public String getComments() {
		return comments;
	}

	public boolean getHasFactSheet() {
		// True only for a non-null, non-empty path, so an empty column counts as no fact sheet.
		return factSheetPath != null && factSheetPath.length() > 0;
	}

	public String getFactSheetPath() {
		return factSheetPath;
	}

	public String getThumbnailPath() {
		return thumbnailPath;
	}

	/**
	 * This is read straight from the column, not worked out from the thumbnail path.
	 */
	public boolean getHasImages() {
		return hasImages;
	}

	@Override
	public String toString() {
		return "Entity{id=" + id + ", parentId=" + parentId + ", type=" + entityType + ", name=" + name + "}";
	}
}
