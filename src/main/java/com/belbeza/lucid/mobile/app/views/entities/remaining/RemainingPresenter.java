/*
 * Presenter contract for the remaining-entities screen, adding lookup by id and reload to the list
 * data source.
 */
package com.belbeza.lucid.mobile.app.views.entities.remaining;

import app.ui.mvp.Presenter;
import app.ui.mvp.entity.EntityListView;
import app.ui.mvp.entity.item.EntityItem;

public interface RemainingPresenter extends Presenter<RemainingView>, EntityListView {

    EntityItem getEntity(int itemId);

    void reload();

}
