/*
 * Contract for the subset-selection presenter: it loads subsets by type, tracks pending selection
 * changes, and saves or restores them across recreation.
 */
package com.belbeza.lucid.mobile.app.views.subsets;

import android.os.Bundle;

import app.ui.mvp.Presenter;

import java.util.List;

public interface SubsetsPresenter extends Presenter<SubsetsView> {

	List<Integer> getSelectedIds();
	boolean hasSelections();
	boolean isSelected(int id);
	void loadSubsets(byte subsetType);
	void restoreState(Bundle data);
	void saveSelections(List<Integer> selectedIds);
	void saveState(Bundle data);
	void setSelected(int id, boolean selected);

}
