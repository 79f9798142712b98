package com.belbeza.lucid.mobile.app.ui.drawer;

/**
 * A row that leads to a page: its title, and a label beside it (such as a count).
 */
public class PageDrawerItem extends DrawerItem {
    private final int pageIndex;
    private final String label;
    private final String title;

    public PageDrawerItem(int pageIndex, String label, String title) {
        this.pageIndex = pageIndex;
        this.label = label;
        this.title = title;
    }

    @Override
    public int getType() {
        return TYPE_PAGE;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public String getLabel() {
        return label;
    }

    public String getTitle() {
        return title;
    }
}
