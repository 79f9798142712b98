/*
 * Maps one row of the states table through ORMLite. Each state belongs to the feature in
 * feature_id, and its fact sheet and thumbnail paths are optional.
 */
package com.belbeza.lucid.mobile.core.model;

import com.belbeza.lucid.mobile.app.database.StateDao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A state of a multistate feature.
 */
@DatabaseTable(tableName = "states", daoClass = StateDao.class)
public class State {

	@DatabaseField(columnName = "id", id = true)
	private int id;

	@DatabaseField(columnName = "feature_id")
	private int featureId;

	@DatabaseField(columnName = "name")
	private String name;

	@DatabaseField(columnName = "fact_sheet_path")
	private String factSheetPath;

	@DatabaseField(columnName = "thumbnail_path")
	private String thumbnailPath;

	/**
	 * Read from its own column rather than worked out from any path.
	 */
	@DatabaseField(columnName = "has_images")
	private boolean hasImages;

	public State() {
	}

	public int getId() {
		return id;
	}

	public int getFeatureId() {
		return featureId;
	}

	public String getName() {
		return name;
	}

	/**
	 * Null and the empty string both count as no fact sheet, so test this before using
	 * getFactSheetPath.
	 */
	public boolean getHasFactSheet() {
		return factSheetPath != null && factSheetPath.length() > 0;
	}

	public String getFactSheetPath() {
		return factSheetPath;
	}

	/**
	 * Same rule as the fact sheet check: a null or empty path means no thumbnail.
	 */
	public boolean getHasThumbnail() {
		return thumbnailPath != null && thumbnailPath.length() > 0;
	}

	public String getThumbnailPath() {
		return thumbnailPath;
	}

	public boolean getHasImages() {
		return hasImages;
	}

	@Override
	public String toString() {
		// Gives the id, feature and name only; the paths and flags are left out.
		return "State{id=" + id + ", featureId=" + featureId + ", name=" + name + "}";
	}
}
