package com.belbeza.lucid.mobile.core.model;

import com.belbeza.lucid.mobile.app.database.ImageDao;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * An image of a feature (item type 1), a state (2) or an entity (3). The file name is a path
 * relative to the assets folder; the size is the file size in bytes.
 */
@DatabaseTable(tableName = "images", daoClass = ImageDao.class)
public class Image {

	@DatabaseField(columnName = "id", id = true)
	private int id;

	@DatabaseField(columnName = "item_type")
	private byte itemType;

	@DatabaseField(columnName = "item_id")
	private int itemId;

	@DatabaseField(columnName = "filename")
	protected String filename;

	@DatabaseField(columnName = "caption")
	protected String caption;

	@DatabaseField(columnName = "size")
	protected int size;

	public Image() {
	}

	public int getId() {
		return id;
	}

	public byte getItemType() {
		return itemType;
	}

	public int getItemId() {
		return itemId;
	}

	public String getFilename() {
		return filename;
	}

	public String getCaption() {
		return caption;
	}

	public int getSize() {
		return size;
	}

	@Override
	public String toString() {
		return "Image{id=" + id + ", itemType=" + itemType + ", itemId=" + itemId + ", filename=" + filename + "}";
	}
}
