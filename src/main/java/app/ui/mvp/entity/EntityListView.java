package app.ui.mvp.entity;

import app.keys.mobile.core.ui.base.BaseView;
import app.ui.mvp.entity.item.EntityItem;

/**
 * Adds no methods to BaseView and fixes its item type to EntityItem.
 */
public interface EntityListView extends BaseView<EntityItem> {
}
