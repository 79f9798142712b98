package com.belbeza.lucid.mobile.app.views.factsheet;

import common.mobile.app.core.MainApplication;
import common.mobile.app.core.util.lang.CollectionUtils;
import app.ui.mvp.BasePresenter;

import com.belbeza.lucid.mobile.app.database.DatabaseHelper;

import d.a.b_2;

import java.util.List;

public class FactsheetPresenterImpl extends BasePresenter<FactsheetView> implements FactsheetPresenter {

    /**
     * The DAO lookup sits inside a lambda, so nothing is read until the stream invokes it.
     */
    private b_2<List<Integer>> queryEntityIds(String path) {
        return b_2.h((() -> getDatabaseHelper().getEntityDao().getEntityIdsByFactSheetPath(path)));
    }

    private static DatabaseHelper getDatabaseHelper() {
        return MainApplication.getInstance().getDatabaseHelper();
    }

    @Override
    public void loadEntityByPath(String factSheetPath) {
        h.a.a_2.a("getEntityUsingPath: %s", factSheetPath);

        getSubscriptions().c(
                queryEntityIds(factSheetPath)
                        .k((entityIds) -> {
                            // An empty result fails the stream. The exception message then reaches
                            // the view's error callback.
                            if (!CollectionUtils.isNotEmpty(entityIds)) {
                                throw new Exception("Entity with factsheet path not found: " + factSheetPath);
                            }
                            // Duplicate paths are only logged. The first id wins, so the order the
                            // DAO returns decides which entity is shown.
                            if (entityIds.size() > 1) {
                                h.a.a_2.h("multiple entityIds with factsheet path: %s", factSheetPath);
                            }
                            return entityIds.get(0);
                        })
                        .r(d.a.o.a_2.b())
                        .l(d.a.i.b.a_2.a())
                        .o(
                                (entityId) -> getView().showEntity(entityId),
                                (e) -> getView().showErrorWithCause(e.getMessage(), e)
                        ));
    }

}
