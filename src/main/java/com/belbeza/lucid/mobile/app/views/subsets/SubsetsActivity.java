/*
 * Hosts a two-tab screen for choosing subsets. The selected tab picks a subset type, the presenter
 * loads that type's subsets and returns them through onSubsetsLoaded, and the adapter shows them
 * as checkable rows. A row tap goes from the adapter to onItemSelected and then to the presenter,
 * which keeps only the changes made against the stored selection. After each change the apply
 * button and the select-all menu title are refreshed. Apply stores the merged selection and
 * finishes with RESULT_OK; back or close with pending changes first asks whether to discard them.
 */
package com.belbeza.lucid.mobile.app.views.subsets;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.keys.mobile.core.DrawableResources;
import app.keys.IdResources;
import app.keys.LayoutResources;
import app.rennotia.MenuResources;
import app.keys.mobile.core.StringResources;
import app.ui.util.StringUtils;
import app.keys.mobile.core.ui.listeners.OnDialogDismissListener;
import app.client.base.core.ui.listener.ResultListener;
import app.keys.mobile.core.ui.listeners.OnItemSelectedListener;
import app.ui.mvp.BaseActivity;

import com.google.android.material.tabs.TabLayout;
import com.belbeza.lucid.mobile.app.ui.dialog.ConfirmDialogFragment;
import com.belbeza.lucid.mobile.app.views.subsets.items.SubsetItem;

import timber.log.Timber;

import java.io.Serializable;
import java.util.List;

public class SubsetsActivity extends BaseActivity implements SubsetsView, OnDialogDismissListener, OnItemSelectedListener, ResultListener {
	
	@BindView(IdResources.apply_button)
	Button mApplyButton;
	@BindView(IdResources.container)
	ViewGroup mContainer;
	@BindView(IdResources.recycler_view)
	RecyclerView mRecyclerView;
	@BindView(IdResources.tab_layout)
	TabLayout mTabLayout;
	@BindView(IdResources.toolbar)
	Toolbar mToolbar;
	
	private SubsetsAdapter adapter;
	private SubsetsPresenter presenter;
	private String title;
	/**
	 * When true, every onSubsetsLoaded call asks for the options menu to be rebuilt, so the
	 * select-all title matches the newly loaded list.
	 */
	private boolean menuNeedsRefresh = true;
	
	private void setupToolbar() {
		setSupportActionBar(mToolbar);
		
		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setHomeButtonEnabled(true);
			actionBar.setHomeAsUpIndicator(DrawableResources.ic_close_black_24dp);
		}
	}
	
	/**
	 * Tabs are added before the listener is registered, so selecting the initial tab here triggers
	 * no load; onCreate then issues the first load itself.
	 */
	private void setupTabLayout(final int tabIndex) {
		Timber.d("setupTabLayout, tabIndex: %d", tabIndex);

		TabLayout.Tab tab = mTabLayout.newTab();
		tab.setText(getString(StringResources.features));
		mTabLayout.addTab(tab, 0 == tabIndex);
		
		tab = mTabLayout.newTab();
		tab.setText(getString(StringResources.entities));
		mTabLayout.addTab(tab, 1 == tabIndex);

		mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
			@Override
			public void onTabReselected(TabLayout.Tab tab) {
			}

			@Override
			public void onTabSelected(TabLayout.Tab tab) {
				Timber.d("onTabSelected, position: %d", tab.getPosition());
				// Switching tabs reloads the list for the new type, and pending edits stay in the
				// presenter. For example, moving to position 1 loads type 2.
				presenter.loadSubsets(subsetTypeForTab(tab.getPosition()));
			}

			@Override
			public void onTabUnselected(TabLayout.Tab tab) {
				Timber.d("onTabUnselected, position: %d", tab.getPosition());
			}
		});
	}
	
	private void showDiscardChangesDialog() {
		Timber.d("showDiscardChangesDialog...");
		
		// Request code 3000 is what onDialogResult checks to recognise this dialog's answer.
		ConfirmDialogFragment dialog =
				ConfirmDialogFragment.newInstance(3000, getString(StringResources.confirm_discard_changes_message));
		dialog.getArguments().putString("_positive_text", getString(StringResources.button_discard));
		dialog.getArguments().putString("_negative_text", getString(StringResources.button_cancel));
		dialog.show(getSupportFragmentManager(), "_confirm_dialog");
	}
	
	/**
	 * hasSelections is true only while there are unsaved changes, so apply is enabled only when
	 * there is something to apply.
	 */
	private void updateApplyButton() {
		mApplyButton.setEnabled(presenter.hasSelections());
	}
	
	/**
	 * True when every loaded subset counts as selected, with pending edits taking priority over
	 * the stored state. An empty list also gives true.
	 */
	private boolean areAllSubsetsSelected() {
		for (int subsetId : adapter.getSubsetIds()) {
			if (!presenter.isSelected(subsetId)) {
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * Tab 1 maps to type 2, and any other position maps to type 1. A position of -1 (no tab
	 * selected) therefore also gives type 1.
	 */
	private byte subsetTypeForTab(int tabIndex) {
		byte subsetType = (byte) (1 == tabIndex ? 2 : 1);
		return subsetType;
	}
	
	/**
	 * This is the inverse of subsetTypeForTab: type 2 maps to tab 1, and every other type maps to
	 * tab 0.
	 */
	private int tabForSubsetType(int subsetType) {
		int tabIndex = 2 == subsetType ? 1 : 0;
		return tabIndex;
	}
	
	/**
	 * Reloads the current tab's list so each row's checkmark is rebuilt from the presenter's
	 * state.
	 */
	private void refreshData() {
		Timber.d("refreshData...");
		byte subsetType = subsetTypeForTab(mTabLayout.getSelectedTabPosition());
		presenter.loadSubsets(subsetType);
	}
	
	@Override
	public void onSubsetsLoaded(byte subsetType, List<SubsetItem> items) {
		Timber.d("onSubsetsLoaded: %s", items);
		try {
			adapter.setSubsets(items);
		}
		finally {
			// This runs in finally, so the menu title is refreshed even if setSubsets throws.
			if (menuNeedsRefresh) {
				invalidateOptionsMenu();
			}
		}
	}
	
	@Override
	public void onItemSelected(int id, boolean isSelected) {
		Timber.d("onItemSelected: %d, selected: %b", id, isSelected);
		try {
			presenter.setSelected(id, isSelected);
		}
		finally {
			// Both run even if setSelected throws, so the apply button and the menu title still
			// reflect the presenter's current state.
			updateApplyButton();
			invalidateOptionsMenu();
		}
	}
	
	@Override
	public void onBackPressed() {
		// Pending changes are only discarded after the user confirms in the dialog; otherwise the
		// activity closes normally.
		if (presenter.hasSelections()) {
			showDiscardChangesDialog();
		}
		else {
			super.onBackPressed();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutResources.activity_subsets_new);
		ButterKnife.bind(this);
		
		// The presenter is attached before any load because loadSubsets reports back through the
		// attached view.
		presenter = new SubsetsPresenterImpl();
		presenter.attachView(this);
		
		Intent intent = getIntent();
		adapter = new SubsetsAdapter(this);
		adapter.setSelectionListener(this);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		mRecyclerView.setAdapter(adapter);

		title = intent.getStringExtra("_title");
		if (StringUtils.isEmpty(title)) {
			title = getString(StringResources.title_subsets);
		}
		
		// The byte extra is widened to int and then mapped to a tab. With no extra it defaults to
		// type 1, which gives tab 0.
		int tabIndex = intent.getByteExtra("_subset_type", (byte) 1);
		tabIndex = tabForSubsetType(tabIndex);
		Timber.d("tabIndex: %d", tabIndex);
		// After recreation, the saved tab wins over the intent, and pending edits are restored
		// before the first load so they show in the rows.
		if (savedInstanceState != null) {
			tabIndex = savedInstanceState.getInt("_tab_index", tabIndex);
			presenter.restoreState(savedInstanceState);
		}
		
		setupToolbar();
		setupTabLayout(tabIndex);
		setTitle(title);
		updateApplyButton();
		// The type is read back from the selected tab rather than from tabIndex, so the first load
		// matches whichever tab actually ended up selected.
		byte tabSubsetType = subsetTypeForTab(mTabLayout.getSelectedTabPosition());
		presenter.loadSubsets(tabSubsetType);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(MenuResources.subsets_menu, menu);
		return true;
	}
	
	@Override
	protected void onDestroy() {
		presenter.detachView();
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		if (android.R.id.home == itemId) {
			// The up/close button goes through onBackPressed, so it gets the same discard check.
			onBackPressed();
			return true;
		}
		else if (IdResources.action_select == itemId) {
			toggleSelectAll();
			return true;
		}
		
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		Timber.d("onPrepareOptionsMenu...");
		// item title depends on whether all subsets are selected
		String title = getString(areAllSubsetsSelected() ? StringResources.subsets_menu_clear_all : StringResources.subsets_menu_select_all);
		menu.findItem(IdResources.action_select).setTitle(title);

		return super.onPrepareOptionsMenu(menu);
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The tab position is saved here and read back in onCreate; the presenter adds its pending
		// edits under its own key.
		outState.putInt("_tab_index", mTabLayout.getSelectedTabPosition());
		presenter.saveState(outState);
	}

	@Override
	@OnClick(IdResources.apply_button)
	public void onViewClicked(View view) {
		Timber.d("onViewClicked...");
		int viewId = view.getId();
		if (IdResources.apply_button == viewId) {
			if (presenter.hasSelections()) {
				// getSelectedIds merges the pending edits into the stored set, so the full final
				// selection is what gets stored.
				presenter.saveSelections(presenter.getSelectedIds()); // stores user selections
				setResult(RESULT_OK);
			}
			else {
				setResult(RESULT_CANCELED);
			}
			
			finish();
		}
	}
	
	@Override
	public void onDialogResult(int requestCode, int resultCode, Serializable payload) {
		Timber.d("onDialogResult, request: %d, result: %d", requestCode, resultCode);
		// Only a positive answer to the discard dialog (request 3000) closes the screen; it closes
		// with RESULT_CANCELED so the caller knows nothing was applied.
		if (3000 == requestCode && RESULT_OK == resultCode) {
			setResult(RESULT_CANCELED);
			finish();
		}
	}

	public void toggleSelectAll() {
		Timber.d("doSelectAction...");
		try {
			// If every row is selected, the action clears all rows; otherwise it selects all. With
			// an empty list, select is false and the loop does nothing.
			boolean select = !areAllSubsetsSelected();
			
			for (int subsetId : adapter.getSubsetIds()) {
				// Each id goes through onItemSelected so the presenter, the apply button and the
				// menu are updated one row at a time.
				onItemSelected(subsetId, select);
			}
		}
		finally {
			// The adapter's rows are not changed by the loop above, so a reload is needed to
			// redraw their checkmarks.
			refreshData();
		}
	}
	
}
