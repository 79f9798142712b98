package com.belbeza.lucid.mobile.app.views.entities.discarded;

import app.ui.mvp.entity.item.EntityItem;

import d.a.l.b_2;

import java.util.List;

// attaches the loaded images to their entity
public final class EntityImagesCombiner implements b_2 {
	/**
	 * Holds no state, so one shared instance serves every entity.
	 */
	public static final EntityImagesCombiner INSTANCE = new EntityImagesCombiner();

	private EntityImagesCombiner() { }

	@Override
	public final Object a(Object entity, Object images) {
		// Changes the entity in place and returns that same instance.
		EntityItem item = (EntityItem)entity;
		item.setImages((List) images);
		return item;
	}
}
