/*
 * Actions the selections screen asks of its presenter: loading the selected features, selecting
 * and unselecting features and states, with or without dependents, and loading a state's images
 * for SelectionsView.
 */
package com.belbeza.lucid.mobile.app.views.features.selections;

import app.ui.mvp.Presenter;

import com.belbeza.lucid.mobile.core.model.NumericInputHolder;

public interface SelectionsPresenter extends Presenter<SelectionsView> {

  void selectFeature(int featureId, NumericInputHolder numericInput);

  void loadFeatures();

  void selectState(int stateId);

  void unselectState(int stateId);

  void loadStateImages(int stateId);

  void unselectStateWithDependents(int stateId);

  void unselectFeature(int featureId);
}
