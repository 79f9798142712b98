/*
 * Declares the actions AvailableFragment requests from its presenter: selecting and deselecting
 * states, setting or clearing numeric values, opening thumbnails, and opening or scrolling to
 * groups.
 */
package com.belbeza.lucid.mobile.app.views.features.available;

import app.ui.mvp.Presenter;

import com.belbeza.lucid.mobile.core.model.NumericInputHolder;

public interface AvailablePresenter extends Presenter<AvailableFeaturesView> {

    void selectState(int stateId);

    void deselectState(int stateId);

    void openThumbnail(int stateId);

    void clearNumericValue(int featureId);

    void expandAndScrollTo(int groupId, int featureId);

    void setNumericValue(int featureId, NumericInputHolder value);

    void unselectStateWithDeps(int stateId);

    void toggleGroup(int groupId);

}
