/*
 * Maps one row of the subsets table through ORMLite. Only the id, type and name are held here; the
 * members are read from subset_items separately.
 */
package com.belbeza.lucid.mobile.core.model;

import com.belbeza.lucid.mobile.app.database.SubsetDao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * A named subset of features (type 1) or entities (type 2). Its members are in subset_items.
 */
@DatabaseTable(tableName = "subsets", daoClass = SubsetDao.class)
public class Subset {

	@DatabaseField(columnName = "id", id = true)
	private int id;

	/**
	 * A byte code: 1 for features, 2 for entities. No other value is rejected here.
	 */
	@DatabaseField(columnName = "subset_type")
	private byte subsetType;

	@DatabaseField(columnName = "name")
	private String name;

	public Subset() {
	}

	public int getId() {
		return id;
	}

	public byte getSubsetType() {
		return subsetType;
	}

	public String getName() {
		return name;
	}

	@Override
	public String toString() {
		return "Subset{id=" + id + ", type=" + subsetType + ", name=" + name + "}";
	}
}
