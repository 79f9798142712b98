package com.belbeza.lucid.mobile.app.ui.drawer;

/**
 * A line between groups of rows.
 */
public class DividerDrawerItem extends DrawerItem {

    @Override
    public int getType() {
        return TYPE_DIVIDER;
    }
}
