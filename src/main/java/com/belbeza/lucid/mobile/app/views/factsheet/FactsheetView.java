/*
 * View contract the presenter drives with the resolved entity id.
 */
package com.belbeza.lucid.mobile.app.views.factsheet;

import app.ui.mvp.MvpView;

public interface FactsheetView extends MvpView {

    void showEntity(int entityId);

}
