/*
 * A drawer row of type TYPE_HEADER that carries only a label, with no page index to open.
 */
package com.belbeza.lucid.mobile.app.ui.drawer;

/**
 * A section heading.
 */
public class HeaderDrawerItem extends DrawerItem {
    private final String label;

    public HeaderDrawerItem(String label) {
        this.label = label;
    }

    @Override
    public int getType() {
        return TYPE_HEADER;
    }

    public String getLabel() {
        return label;
    }
}
