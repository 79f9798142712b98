/*
 * Wraps a Subset for the subsets list, with a selection flag that starts false and changes only
 * through setSelected.
 */
package com.belbeza.lucid.mobile.app.views.subsets.items;

import com.belbeza.lucid.mobile.core.model.Subset;

/**
 * A subset row with its checked state.
 */
public class SubsetItem implements ListItem {

	private final Subset subset;
	private boolean selected;

	public SubsetItem(Subset subset) {
		this.subset = subset;
	}

	public Subset getSubset() {
		return subset;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	@Override
	public int getType() {
		// Returns 1, the subset row type of ListItem, as opposed to 0 for a header row.
		return 1;
	}

	@Override
	public String toString() {
		return "SubsetItem{" + subset + ", selected=" + selected + "}";
	}
}
