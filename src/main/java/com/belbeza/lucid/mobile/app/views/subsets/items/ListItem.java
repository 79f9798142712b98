package com.belbeza.lucid.mobile.app.views.subsets.items;

/**
 * A row of the subsets list: type 0 is a header, type 1 a subset.
 */
public interface ListItem {

	int getType();
}
