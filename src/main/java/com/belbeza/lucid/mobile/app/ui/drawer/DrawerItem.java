package com.belbeza.lucid.mobile.app.ui.drawer;

/**
 * A row of the navigation drawer.
 */
public abstract class DrawerItem {
    public static final int TYPE_HEADER = 1;
    public static final int TYPE_PAGE = 2;
    public static final int TYPE_DIVIDER = 3;
    public static final int TYPE_ACTION = 4;

    /**
     * @return one of the TYPE_ values
     */
    public abstract int getType();
}
