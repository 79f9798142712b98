/*
 * Presenter contract for the factsheet screen: turns a factsheet path into an entity.
 */
package com.belbeza.lucid.mobile.app.views.factsheet;

import app.ui.mvp.Presenter;

public interface FactsheetPresenter extends Presenter<FactsheetView> {

    void loadEntityByPath(String factSheetPath);

}
