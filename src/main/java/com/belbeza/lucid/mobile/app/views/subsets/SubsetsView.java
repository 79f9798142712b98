/*
 * Callback the presenter uses to hand loaded subset rows to the screen.
 */
package com.belbeza.lucid.mobile.app.views.subsets;

import app.ui.mvp.MvpView;

import com.belbeza.lucid.mobile.app.views.subsets.items.SubsetItem;

import java.util.List;

public interface SubsetsView extends MvpView {

	void onSubsetsLoaded(byte subsetType, List<SubsetItem> items);

}
