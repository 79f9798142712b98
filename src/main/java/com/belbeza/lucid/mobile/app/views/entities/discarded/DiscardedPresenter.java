/*
 * Presenter for the discarded list that also serves its loaded items by position and by id.
 */
package com.belbeza.lucid.mobile.app.views.entities.discarded;

import app.keys.mobile.core.ui.base.BaseView;
import app.ui.mvp.Presenter;
import app.ui.mvp.entity.item.EntityItem;

public interface DiscardedPresenter extends Presenter<DiscardedView>, BaseView<EntityItem> {
	void loadEntities();

	EntityItem getEntityById(int entityId);
}
