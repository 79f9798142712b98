/*
 * Holds a list row's values, taken from an Entity when it is built. The values include id, type,
 * parent id, names and the fact sheet and thumbnail paths. Boolean helpers report whether a fact
 * sheet or thumbnail path is present.
 */
package app.ui.mvp.entity.item;

import app.keys.mobile.player.data.util.StringHelper;

import com.belbeza.lucid.mobile.core.model.Entity;
import com.belbeza.lucid.mobile.core.model.Image;

import java.util.List;

public class EntityItem {


	private int id;

	private byte entityType;

	private int parentId;

	private String name;
	private String otherName;

	private String factSheetPath;

	private String thumbnailPath;

	/**
	 * The fields keep whatever the Entity's getters return at this moment. Later setter calls on
	 * that Entity do not show up in this item.
	 */
	public EntityItem(final Entity entity) {
		this.id = entity.getId();
		this.entityType = entity.getEntityType();
		this.parentId = entity.getParentId();

		this.name = entity.getName();
		this.otherName = entity.getOtherName();
		this.factSheetPath = entity.getFactSheetPath();
		this.thumbnailPath = entity.getThumbnailPath();
	}

	/*
	 ***********************************************************************************************
	 * ACCESSOR METHODS
	 ***********************************************************************************************
	 */

	public byte getEntityType() {
		return entityType;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getOtherName() {
		return otherName;
	}

	public int getParentId() {
		return parentId;
	}

	public String getThumbnailPath() {
		return thumbnailPath;
	}

	/**
	 * The path itself is not exposed; callers only learn whether StringHelper.hasValue accepts it.
	 */
	public boolean hasFactSheet() {
		return StringHelper.hasValue(factSheetPath);
	}

	public boolean hasThumbnail() {
		return StringHelper.hasValue(thumbnailPath);
	}

	/*
	 ***********************************************************************************************
	 * IMAGES
	 ***********************************************************************************************
	 */

	public void setImages(List<Image> imageList) {

	}
}
