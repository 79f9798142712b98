/*
 * Gets a menu entry and its row position when it is clicked.
 */
package com.belbeza.lucid.mobile.app.views.menu;

import com.belbeza.lucid.mobile.app.views.menu.item.BottomMenuEntry;

public interface MenuItemListener {

    void onItemClick(int position, BottomMenuEntry item);

}
