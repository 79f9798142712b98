/*
 * Resolves a factsheet path to an entity id for FactsheetView. The entity DAO is queried on the io
 * scheduler, and the result is checked and then delivered on the main thread. The view gets
 * showEntity with the first id found, or showErrorWithCause when none match. Each subscription is
 * added to getSubscriptions() held by the base presenter.
 */
package com.belbeza.lucid.mobile.app.views.factsheet;

import app.rennotia.LucidApplication;
import app.keys.mobile.core.data.util.CollectionUtils;
import app.ui.mvp.BasePresenter;

import com.belbeza.lucid.mobile.app.database.DatabaseHelper;

import io.reactivex.Single;

import java.util.List;

public class FactsheetPresenterImpl extends BasePresenter<FactsheetView> implements FactsheetPresenter {

    private Single<List<Integer>> queryEntityIds(String path) {
        // fromCallable puts off the DAO query until subscription, so it runs on the io thread
        // chosen by subscribeOn rather than the caller's thread.
        return Single.fromCallable((() -> getDatabaseHelper().getEntityDao().getEntityIdsByFactSheetPath(path)));
    }

    private static DatabaseHelper getDatabaseHelper() {
        return LucidApplication.getInstance().getDatabaseHelper();
    }

    @Override
    public void loadEntityByPath(String factSheetPath) {
        timber.log.Timber.d("getEntityUsingPath: %s", factSheetPath);

        getSubscriptions().add(
                queryEntityIds(factSheetPath)
                        .map((entityIds) -> {
                            // A null or empty result becomes an error that reaches the second
                            // subscribe callback, which passes its message to the view.
                            if (!CollectionUtils.isNotEmpty(entityIds)) {
                                throw new Exception("Entity with factsheet path not found: " + factSheetPath);
                            }
                            // Duplicates are only logged; for ids [12, 30] the view gets 12.
                            if (entityIds.size() > 1) {
                                timber.log.Timber.w("multiple entityIds with factsheet path: %s", factSheetPath);
                            }
                            return entityIds.get(0);
                        })
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(
                                (entityId) -> getView().showEntity(entityId),
                                (e) -> getView().showErrorWithCause(e.getMessage(), e)
                        ));
    }

}
