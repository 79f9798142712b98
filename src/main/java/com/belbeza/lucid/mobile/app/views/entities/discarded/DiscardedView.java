/*
 * Callback through which the discarded presenter delivers its loaded items.
 */
package com.belbeza.lucid.mobile.app.views.entities.discarded;

import app.ui.mvp.MvpView;
import app.ui.mvp.entity.item.EntityItem;

import java.util.List;

public interface DiscardedView extends MvpView {
	void showEntities(List<EntityItem> items);
}
