/*
 * Zip function used by DiscardedPresenterImpl: it sets the image list on the entity item and
 * returns that same item.
 */
package com.belbeza.lucid.mobile.app.views.entities.discarded;

import app.ui.mvp.entity.item.EntityItem;

import io.reactivex.functions.BiFunction;

import java.util.List;

// attaches the loaded images to their entity
public final class EntityImagesCombiner implements BiFunction {
	/**
	 * Holds no state, so one shared instance serves every zip.
	 */
	public static final EntityImagesCombiner INSTANCE = new EntityImagesCombiner();

	private EntityImagesCombiner() { }

	@Override
	public final Object apply(Object entity, Object images) {
		EntityItem item = (EntityItem)entity;
		item.setImages((List) images);
		return item;
	}
}
