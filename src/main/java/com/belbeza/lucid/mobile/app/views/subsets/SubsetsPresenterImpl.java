/*
 * Loads subsets of one type from the database, sorted by id, and marks each as selected. The
 * selections array holds only ids whose pending state differs from the stored state, so stored
 * state plus this array gives the current state, and an empty array means nothing to apply.
 * getSelectedIds merges the two for saving, and saveState and restoreState carry the array across
 * recreation in a Bundle.
 */
package com.belbeza.lucid.mobile.app.views.subsets;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseBooleanArray;

import app.rennotia.LucidApplication;
import app.keys.mobile.core.data.AppRepository;
import app.ui.mvp.BasePresenter;

import com.belbeza.lucid.mobile.app.database.DatabaseHelper;
import com.belbeza.lucid.mobile.app.views.subsets.items.SubsetItem;
import com.belbeza.lucid.mobile.core.model.Subset;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

public class SubsetsPresenterImpl extends BasePresenter<SubsetsView> implements SubsetsPresenter {
	
	/**
	 * Maps id to a pending override: true means newly selected and false means newly cleared. Ids
	 * with no entry follow the stored selection.
	 */
	private SparseBooleanArray selections = new SparseBooleanArray();
	
	private static DatabaseHelper getDatabase() {
		return LucidApplication.getInstance().getDatabaseHelper();
	}
	
	private static AppRepository getSelectionStore() {
		return LucidApplication.getInstance().getPlayerKey();
	}
	
	private boolean isStoredSelected(int id) {
		return getSelectionStore().isSubsetSelected(id);
	}

	@Override
	public void restoreState(Bundle data) {
		// Nothing is restored when the key is absent; otherwise the restored array replaces the
		// current overrides.
		if (data.containsKey("_selections")) {
			ParcelablySavedSelections savedSelections = data.getParcelable("_selections");
			selections = savedSelections.getSelections();
		}
	}

	@Override
	public void setSelected(int id, boolean selected) {
		// Only differences from the stored state are kept. With id 3 stored as selected: clearing
		// 3 records 3=false, and selecting it again deletes the entry. With id 5 not stored:
		// selecting records 5=true, and clearing deletes it.
		if (selected) {
			if (isStoredSelected(id)) {
				selections.delete(id);
			}
			else {
				selections.put(id, true);
			}
		}
		else {
			if (isStoredSelected(id)) {
				selections.put(id, false);
			}
			else {
				selections.delete(id);
			}
		}
	}
	
	@Override
	public void saveState(Bundle data) {
		ParcelablySavedSelections savedSelections = new ParcelablySavedSelections(selections);
		data.putParcelable("_selections", savedSelections);
	}

	@Override
	public boolean hasSelections() {
		return selections.size() > 0;
	}

	@Override
	public boolean isSelected(int id) {
		// An override takes priority over the stored state; only ids without one fall back to the
		// store.
		if (selections.indexOfKey(id) >= 0) {
			// important to use get(int) NOT valueAt(int) here
			if (selections.get(id)) {
				return true;
			}
		}
		else if (isStoredSelected(id)) {
			return true;
		}
		
		return false;
	}

	@Override
	public void loadSubsets(byte subsetType) {
		try {
			List<Subset> subsets = getDatabase().getSubsetDao().getSubsets(subsetType);
			
			// Rows are ordered by ascending id, whatever order the DAO returns.
			Collections.sort(subsets, new Comparator<Subset>() {
				@Override
				public int compare(Subset a, Subset b) {
					return Integer.compare(a.getId(), b.getId());
				}
			});
			
			List<SubsetItem> items = new ArrayList<>();
			for (Subset subset : subsets) {
				boolean selected;
				if (selections.indexOfKey(subset.getId()) >= 0) {
					selected = selections.get(subset.getId());
				}
				else {
					selected = isSelected(subset.getId());
				}
				
				SubsetItem item = new SubsetItem(subset);
				item.setSelected(selected);
				items.add(item);
			}
			
			// Both the result and a database failure are reported through the attached view, so
			// this needs a view attached first.
			getView().onSubsetsLoaded(subsetType, items);
		}
		catch(SQLException e) {
			getView().showErrorWithCause(e.getMessage(), e);
		}
	}

	@Override
	public void saveSelections(List<Integer> selectedIds) {
		getSelectionStore().saveSubsetSelections(selectedIds);
	}
	
	@Override
	public List<Integer> getSelectedIds() {
		// Starts from the stored ids, then applies each override. For example, stored {3,4} with
		// overrides {3=false, 5=true} gives [4, 5].
		Set<Integer> selectedIds = getSelectionStore().getStoredSelectionIds();
		for (int i = 0; i < selections.size(); i++) {
			if (selections.valueAt(i)) {
				selectedIds.add(selections.keyAt(i));
			}
			else {
				selectedIds.remove(selections.keyAt(i));
			}
		}
		
		return new ArrayList<Integer>(selectedIds);
	}
	
	/**
	 * Wraps the override array so a Bundle can hold it as a Parcelable under "_selections".
	 */
	public static class ParcelablySavedSelections implements Parcelable {
		
		public static final Parcelable.Creator<ParcelablySavedSelections> CREATOR = new Parcelable.Creator<ParcelablySavedSelections>() {
			@Override
			public ParcelablySavedSelections createFromParcel(Parcel in) {
				return new ParcelablySavedSelections(in.readSparseBooleanArray());
			}

			@Override
			public ParcelablySavedSelections[] newArray(int size) {
				return new ParcelablySavedSelections[size];
			}
		};
		
		private final SparseBooleanArray selections;
		
		public ParcelablySavedSelections(SparseBooleanArray selections) {
			this.selections = selections;
		}
		
		public SparseBooleanArray getSelections() {
			return selections;
		}

		@Override
		public int describeContents() {
			return 0;
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeSparseBooleanArray(selections);
		}
		
	}

}
