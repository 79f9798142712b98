/*
 * Maps one row of the features table through ORMLite, using FeatureDao as its DAO. Getters return
 * the stored columns unchanged. The has- checks treat null and empty text as absent, and
 * hasDependency compares against -1.
 */
package com.belbeza.lucid.mobile.core.model;

import com.belbeza.lucid.mobile.app.database.FeatureDao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A feature of the key. Type 1 is multistate (has states), 2 numeric (has units), 3 a group of
 * features. A top-level feature has group id -1.
 */
@DatabaseTable(tableName = "features", daoClass = FeatureDao.class)
public class Feature {

	/**
	 * The id column is the primary key; states point to it through their feature id.
	 */
	@DatabaseField(columnName = "id", id = true)
	private int id;

	@DatabaseField(columnName = "group_id")
	private int groupId = -1;

	@DatabaseField(columnName = "feature_type")
	private int featureType;

	@DatabaseField(columnName = "name")
	private String name;

	@DatabaseField(columnName = "list_name")
	private String listName;

	@DatabaseField(columnName = "comments")
	private String comments;

	@DatabaseField(columnName = "units")
	private String units;

	@DatabaseField(columnName = "fact_sheet_path")
	private String factSheetPath;

	@DatabaseField(columnName = "thumbnail_path")
	private String thumbnailPath;

	/**
	 * The state that must be selected before this feature is available, or -1.
	 */
	@DatabaseField(columnName = "depends_on_state_id")
	private int dependsOnStateId = -1;

	/**
	 * ORMLite creates rows through this no-arg constructor and then sets the annotated fields.
	 */
	public Feature() {
	}

	public int getId() {
		return id;
	}

	public int getGroupId() {
		return groupId;
	}

	public int getFeatureType() {
		return featureType;
	}

	public String getName() {
		return name;
	}

	public boolean hasListName() {
		// An empty list name counts as none, the same as null.
		return listName != null && listName.length() > 0;
	}

	public String getListName() {
		return listName;
	}

	public boolean hasComments() {
		// Returns false for null and for empty text, so a caller can use it to decide whether
		// there are comments to show.
		return comments != null && comments.length() > 0;
	}

	public String getComments() {
		return comments;
	}

	public String getUnits() {
		return units;
	}

	public boolean getHasFactSheet() {
		return factSheetPath != null && factSheetPath.length() > 0;
	}

	public String getFactSheetPath() {
		return factSheetPath;
	}

	public boolean getHasThumbnail() {
		// A null or empty thumbnail path means no thumbnail.
		return thumbnailPath != null && thumbnailPath.length() > 0;
	}

	public String getThumbnailPath() {
		return thumbnailPath;
	}

	public boolean hasDependency() {
		// Only -1 means no dependency; any other value, including 0, counts as a state id.
		return dependsOnStateId != -1;
	}

	public int getDependsOnStateId() {
		return dependsOnStateId;
	}

	@Override
	public String toString() {
		return "Feature{id=" + id + ", groupId=" + groupId + ", type=" + featureType + ", name=" + name + "}";
	}
}
