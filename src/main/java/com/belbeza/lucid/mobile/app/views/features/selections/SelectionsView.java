/*
 * Callbacks the presenter makes on the selections screen: replacing or updating rows, refreshing
 * one feature, one state or every row, scrolling to a feature, showing a state's images, and
 * showing or hiding a progress dialog.
 */
package com.belbeza.lucid.mobile.app.views.features.selections;

import app.ui.mvp.MvpView;
import com.keys.mobile.app.player.mvp.feature.model.FeatureItem;

import com.belbeza.lucid.mobile.core.model.Image;

import java.util.List;

public interface SelectionsView extends MvpView {

  void refreshAll();

  void showProgressDialog(String message);

  void hideProgressDialog();

  void refreshFeature(int featureId);

  void refreshState(int stateId);

  void showStateImages(int stateId, List<Image> images);

  void onLoadFeatures(List<FeatureItem> items);

  void onLoadFeature(FeatureItem item);

  void scrollToFeature(int featureId);
}
