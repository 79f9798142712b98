/*
 * Screen operations the feature list presenter calls: showing feature items and state images,
 * progress, redrawing single feature or state rows, and collapsing groups.
 */
package com.belbeza.lucid.mobile.app.views.features.available;

import app.ui.mvp.MvpView;
import com.keys.mobile.app.player.mvp.feature.model.FeatureItem;

import com.belbeza.lucid.mobile.core.model.Image;

import java.util.List;

public interface AvailableFeaturesView extends MvpView {

  /**
   * featureId is the parent whose items are shown, or -1 for the top level.
   */
  void showFeatures(int featureId, List<FeatureItem> items);

  void scrollToFeature(int id);

  void onSelectionComplete();

  void refreshSubsets();

  void showStateImages(int stateId, List<Image> images);

  void hideProgressDialog();

  void updateFeatureSelection(final int featureId);

  void showProgress(String s);

  void showStateSelection(int stateId);

  void collapseAll();

}
