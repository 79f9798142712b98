/*
 * Callbacks the presenter uses to refresh the filter banner, scroll to the top and redraw after a
 * load.
 */
package com.belbeza.lucid.mobile.app.views.entities.remaining;

import app.ui.mvp.MvpView;
import app.ui.mvp.entity.item.EntityItem;

import java.util.List;

public interface RemainingView extends MvpView {

    void updateFilterText();

    void scrollToTop();

    void onEntitiesLoaded(List<EntityItem> entities);

}
