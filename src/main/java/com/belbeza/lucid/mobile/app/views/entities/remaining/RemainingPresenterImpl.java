/*
 * Loads the visible entity ids from the session repository, fetches their rows from the database
 * on an I/O thread, wraps each row as an EntityItem and hands the list to the view on the main
 * thread. The list it holds serves as the data source for getItem, getCount and getEntity, which
 * the fragment's adapters and click handlers read. It subscribes to six event-bus keys on
 * attachView and unsubscribes on detachView, and each of those events reloads the list, with or
 * without a scroll to the top.
 */
package com.belbeza.lucid.mobile.app.views.entities.remaining;

import app.rennotia.LucidApplication;
import app.keys.mobile.core.data.AppRepository;
import app.key.mobile.core.data.events.Event;
import app.key.mobile.core.data.events.EventBus;
import app.key.mobile.core.data.events.EventListener;
import app.keys.mobile.core.data.util.CollectionUtils;
import app.ui.mvp.BasePresenter;
import app.ui.mvp.entity.item.EntityItem;

import com.belbeza.lucid.mobile.app.database.DatabaseHelper;
import com.belbeza.lucid.mobile.core.model.Entity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import timber.log.Timber;

import java.sql.SQLException;
import java.util.List;
import java.util.Set;

public class RemainingPresenterImpl extends BasePresenter<RemainingView>
        implements RemainingPresenter, EventListener {

    /**
     * Null until the first load succeeds, and replaced as a whole on each later success.
     */
    private List<EntityItem> entities;

    private List<Entity> fetchEntities(Set<Integer> entityIds) {
        List<Entity> items;

        try {
            items = getDatabaseHelper().getEntityDao().getEntities(entityIds);
        } catch(SQLException e) {
            // A database error yields an empty list, so the view shows no entities instead of
            // receiving an error.
            items = CollectionUtils.emptyList();
        }

        return items;
    }

    private Observable<Set<Integer>> observeFilterIds() {
        // fromCallable defers the repository call until subscription, so it runs on the I/O
        // scheduler set in loadEntities.
        return Observable.fromCallable(() -> getSessionModel().getVisibleIds(true));
    }

    private static DatabaseHelper getDatabaseHelper() {
        return LucidApplication.getInstance().getDatabaseHelper();
    }

    private static AppRepository getSessionModel() {
        return LucidApplication.getInstance().getPlayerKey();
    }

    private void loadEntities(boolean showScrollPosition) {
        Timber.d("loadEntities...");

        // Each entity is wrapped in its own observable and toList gathers them back in input order
        // into one list, which is emitted once.
        getSubscriptions().add(observeFilterIds()
                .map(this::fetchEntities)
                .flatMap(Observable::fromIterable)
                .flatMap(this::toItemObservable)
                .toList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(items -> {
                    // The field is set before the view is notified, because the adapters read
                    // items back through getItem and getCount.
                    entities = items;
                    getView().onEntitiesLoaded(entities);
                    if (showScrollPosition) {
                        getView().scrollToTop();
                    }
                }, throwable -> {
                    // On failure the previous list is kept and only the error message and cause go
                    // to the view.
                    getView().showErrorWithCause(throwable.getMessage(), throwable);
                }));
    }

    private Observable<EntityItem> toItemObservable(Entity entity) {
        return Observable.just(new EntityItem(entity));
    }

    @Override
    public EntityItem getItem(int position) {
        // Positions outside the current list return null instead of throwing.
        if (position >= 0 && position < entities.size())
            return entities.get(position);

        return null;
    }

    @Override
    public void onEvent(String eventKey, Event eventData) {
        Timber.v("onEvent: %s", eventKey);

        boolean reload = false;
        boolean scrollToPosition = false;

        // Key init, key restart, session restore and subset changes reload and scroll to the top,
        // while discarding or restoring entities reloads and keeps the scroll position.
        if ("init_key".equals(eventKey) ||
            "restart_key".equals(eventKey) ||
            "restore_session".equals(eventKey) ||
            "subsets_changed".equals(eventKey)) {
            reload = true;
            scrollToPosition = true;
        } else if ("entities_discarded".equals(eventKey) ||
                "entities_restored".equals(eventKey)) {
            reload = true;
            scrollToPosition = false;
        }

        if (reload) {
            Timber.d("onEvent, key: %s - reloading data...", eventKey);

            loadEntities(scrollToPosition);
        }

        // The filter text is refreshed at once, before the reload started above has completed.
        if ("subsets_changed".equals(eventKey)) {
            getView().updateFilterText();
        }
    }

    @Override
    public int getCount() {
        // Returns -1 before the first load, which also makes loops bounded by the count run zero
        // times.
        return (entities != null) ? entities.size() : -1;
    }

    @Override
    public void attachView(RemainingView view) {
        super.attachView(view);

        // Subscribes only after the view is attached, so each event handler has a view to call.
        EventBus.getDefault().subscribe("init_key", this);
        EventBus.getDefault().subscribe("restart_key", this);
        EventBus.getDefault().subscribe("restore_session", this);
        EventBus.getDefault().subscribe("subsets_changed", this);
        EventBus.getDefault().subscribe("entities_discarded", this);
        EventBus.getDefault().subscribe("entities_restored", this);
    }

    @Override
    public EntityItem getEntity(int entityId) {
        // Scans linearly and returns the first match, or null when the id is absent or nothing has
        // loaded yet.
        for (int i = 0; i < getCount(); i++) {
            EntityItem item = entities.get(i);

            if (item.getId() == entityId)
                return item;
        }

        return null;
    }

    @Override
    public void reload() {
        loadEntities(false);
    }

    @Override
    public void detachView() {
        super.detachView();

        // Removes this presenter from the bus, ending all six subscriptions made in attachView.
        EventBus.getDefault().unsubscribe(this);
    }

}
