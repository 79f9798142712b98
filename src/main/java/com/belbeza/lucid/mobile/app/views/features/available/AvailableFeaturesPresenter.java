/*
 * Drives a feature list screen: it loads the features under one parent feature, turns each into a
 * row item and hands the list to the view. Multistate features get their states attached.
 * Selection changes go to background tasks whose callbacks redraw the affected row. Event bus keys
 * trigger reloads of the level held in currentFeatureId, which expandAndScrollTo sets and onEvent
 * reads. attachView must run before any events arrive, and detachView removes this listener again.
 */
package com.belbeza.lucid.mobile.app.views.features.available;

import app.rennotia.LucidApplication;
import app.keys.mobile.core.data.AppRepository;
import app.key.mobile.core.data.events.Event;
import app.key.mobile.core.data.events.EventBus;
import app.key.mobile.core.data.events.EventListener;
import app.keys.mobile.core.data.util.CollectionUtils;
import lucid.keys.app.core.ui.util.ImageUtils;
import app.keys.player.core.ui.model.tuple.Pair;
import app.ui.mvp.BasePresenter;
import com.keys.mobile.app.player.mvp.feature.model.FeatureItem;
import com.keys.mobile.app.player.tasks.UnselectStateTask;
import com.keys.mobile.app.player.tasks.SelectFeatureTask;
import com.keys.mobile.app.player.tasks.SelectStateTask;
import com.keys.mobile.app.player.tasks.UnselectFeatureTask;
import com.keys.mobile.app.player.tasks.UnselectStateWithDependentsTask;

import com.belbeza.lucid.mobile.app.database.DatabaseHelper;
import com.belbeza.lucid.mobile.core.model.Feature;
import com.belbeza.lucid.mobile.core.model.Image;
import com.belbeza.lucid.mobile.core.model.NumericInputHolder;
import com.belbeza.lucid.mobile.core.model.State;

import java.sql.SQLException;
import java.util.List;
import java.util.Set;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import timber.log.Timber;

public class AvailableFeaturesPresenter
    extends BasePresenter<AvailableFeaturesView>
    implements AvailablePresenter, EventListener {

  /**
   * Parent feature of the list on screen. It stays -1 until expandAndScrollTo runs. With -1,
   * queryFeatures adds no parent row, and a refresh event also collapses every group.
   */
  private int currentFeatureId = -1;

  @Override
  public void attachView(AvailableFeaturesView mvpView) {
    super.attachView(mvpView);
    EventBus.getDefault().subscribe("init_key", this);
    EventBus.getDefault().subscribe("restart_key", this);
    EventBus.getDefault().subscribe("feature_selected", this);
    EventBus.getDefault().subscribe("state_selected", this);
    EventBus.getDefault().subscribe("features_changed", this);
    EventBus.getDefault().subscribe("subsets_changed", this);
    EventBus.getDefault().subscribe("restore_session", this);
  }

  @Override
  public void detachView() {
    super.detachView();
    // One unsubscribe call removes this listener from all seven keys subscribed in attachView.
    EventBus.getDefault().unsubscribe(this);
  }

  private Set<Integer> selectedSet() {
    // The selection store comes from the application object on each call, so nothing is cached
    // here.
    AppRepository repository = getSelectionStore();
    return repository.getSelectedIds();
  }

  private Observable<Set<Integer>> loadSelectedSet() {
    // fromCallable defers the read until subscription, so it runs on the io scheduler that
    // expandAndScrollTo picks.
    return Observable.fromCallable(this::selectedSet);
  }

  /**
   * afterDependents picks the callback. True reports the selection complete; false redraws the
   * selection of the given state.
   */
  private void runUnselectState(final int stateId, final boolean afterDependents) {
    // The view is touched only in the task callback, after the unselect has run.
    UnselectStateTask updateTask = new UnselectStateTask(stateId);
    updateTask.setCallback(result -> {
      if (afterDependents) {
        getView().onSelectionComplete();
      } else {
        getView().showStateSelection(stateId);
      }
    });
    updateTask.execute();
  }

  @Override
  public void expandAndScrollTo(final int featureId, final int scrollTo) {

    Timber.d("loadFeatures: %d, feature: %d", featureId, scrollTo);

    // Set before loading, so a later refresh event reloads this same level even if this load
    // fails.
    this.currentFeatureId = featureId;

    // Reading the selection, querying features and loading states all happen on the io scheduler.
    // Only the final subscriber runs on the main thread.
    getSubscriptions().add(loadSelectedSet()
        .map(selectedSet -> queryFeatures(featureId, selectedSet))
        .flatMap(Observable::fromIterable)
        .flatMap(this::buildFeatureItem)
        .toList()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(list -> {
          getView().showFeatures(featureId, list);
          // -1 means no scroll; toggleGroup always passes it.
          if (scrollTo != -1) {
            getView().scrollToFeature(scrollTo);
          }
        }, error -> {
          // SQLExceptions from the feature and state queries are caught below and become empty
          // lists, so they show as an empty list rather than reaching this handler.
          getView().showErrorWithCause(error.getMessage(), error);
        }));
  }

  @Override
  public void selectState(final int stateId) {
    SelectStateTask selectTask = new SelectStateTask(stateId);
    // The view redraws the state only after the select task reports back.
    selectTask.setCallback(result -> getView().showStateSelection(stateId));
    selectTask.execute();
  }

  @Override
  public void deselectState(final int stateId) {
    runUnselectState(stateId, false);
  }

  @Override
  public void unselectStateWithDeps(final int stateId) {
    UnselectStateWithDependentsTask unselectTask = new UnselectStateWithDependentsTask(stateId);
    // The state itself is unselected only once its dependents are, and that reports through
    // onSelectionComplete.
    unselectTask.setCallback(result -> runUnselectState(stateId, true));
    unselectTask.execute();
  }

  @Override
  public void setNumericValue(final int featureId, final NumericInputHolder numericHolder) {
    // The dialog stays up until the task callback has redrawn the feature row.
    getView().showProgress("Selecting feature...");
    final SelectFeatureTask selectTask = new SelectFeatureTask(featureId, numericHolder);
    selectTask.setCallback(result -> {
      getView().updateFeatureSelection(featureId);
      getView().hideProgressDialog();
    });
    selectTask.execute();
  }

  @Override
  public void clearNumericValue(final int featureId) {
    // Mirrors setNumericValue, but the task removes the feature's selection instead of storing a
    // value.
    getView().showProgress("Unselecting feature...");
    final UnselectFeatureTask unselectTask = new UnselectFeatureTask(featureId);
    unselectTask.setCallback(result -> {
      getView().updateFeatureSelection(featureId);
      getView().hideProgressDialog();
    });
    unselectTask.execute();
  }

  @Override
  public void toggleGroup(final int featureId) {
    // Reloads with featureId as the new current parent and no scroll target.
    expandAndScrollTo(featureId, -1);
  }

  @Override
  public void openThumbnail(int stateId) {
    Timber.d("loadStateImages: %d", stateId);
    // Images are looked up per feature, not per state. The state's parent feature is found first,
    // so showStateImages receives the images of every state of that feature.
    Observable<Integer> parentIdSingle = loadFeatureIdForState(stateId);

    getSubscriptions().add(parentIdSingle
        .flatMap(this::loadFeatureImages)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(images -> getView().showStateImages(stateId, images),
            error -> getView().showErrorWithCause(error.getMessage(), error)));
  }

  /**
   * Loads the images of the states that belong to the given feature.
   *
   * @param featureId Feature id
   * @return State images
   */
  private Observable<List<Image>> loadFeatureImages(final int featureId) {
    // An SQLException thrown by loadStateIds is not caught here. It surfaces in openThumbnail's
    // error handler.
    Observable<List<Integer>> stateIdsSingle = Observable.fromCallable(() -> loadStateIds(featureId));
    return stateIdsSingle.map(ImageUtils::getImages);
  }

  private List<Integer> loadStateIds(int featureId) throws SQLException {
    return getDatabase().getStateDao().getStateIdsForFeature(featureId);
  }

  /**
   * For featureId 7, the DAO returns the features it finds for 7 and the current selection, and
   * feature 7 itself is then inserted at index 0 so it heads the list. For -1, no parent is
   * inserted. Any SQLException, including one from the parent lookup, discards the whole result
   * and yields an empty list.
   */
  private List<Feature> queryFeatures(final int featureId, Set<Integer> selectedSet) {
    try {
      List<Feature> features = getDatabase().getFeatureDao().getFeatures(featureId, selectedSet);
      if (featureId != -1) {
        Feature parent = getDatabase().getFeatureDao().getFeature(featureId);
        features.add(0, parent);
      }
      return features;
    } catch (SQLException error) {
      return CollectionUtils.emptyList();
    }
  }

  private Observable<Integer> loadFeatureIdForState(int stateId) {
    return Observable.fromCallable(() -> getDatabase().getStateDao().getFeatureId(stateId));
  }

  private Observable<List<State>> loadStates(int featureId) {
    // Passing null makes queryStates use the overload without a selection filter, so every state
    // of the feature is loaded.
    return Observable.fromCallable(() -> queryStates(featureId, null));
  }

  private Observable<FeatureItem> buildFeatureItem(Feature feature) {
    FeatureItem featureItem = new FeatureItem(feature);
    // Only multistate features load states. Every other type is emitted as a bare item without
    // touching the database.
    if (FeatureItem.TYPE_MULTISTATE == feature.getFeatureType()) {
      // attach the feature's states to its item
      return Observable.zip(
          Observable.just(featureItem),
          loadStates(feature.getId()),
          (item, states) -> {
            item.setStates(states);
            return item;
          }
      );
    } else {
      return Observable.just(featureItem);
    }
  }

  private List<State> queryStates(int featureId, Set<Integer> selectedSet) {
    try {
      // A null selectedSet selects the unfiltered DAO overload. A non-null set is passed through
      // to the filtered one.
      return selectedSet != null ?
          getDatabase().getStateDao().getStatesForFeature(featureId, selectedSet) :
          getDatabase().getStateDao().getStatesForFeature(featureId);
    } catch (SQLException error) {
      return CollectionUtils.emptyList();
    }
  }

  private static AppRepository getSelectionStore() {
    LucidApplication application = LucidApplication.getInstance();
    return application.getPlayerKey();
  }

  private static DatabaseHelper getDatabase() {
    return LucidApplication.getInstance().getDatabaseHelper();
  }

  @Override
  public void onEvent(String key, Event event) {

    Timber.v("onEvent: %s", key);

    // The two flags are worked out per key first and acted on after the branch, so collapsing
    // always happens before the reload.
    boolean collapse = false;
    boolean refresh = false;

    // These keys reload the list. The collapse flag only decides whether groups collapse, and it
    // is set only when the top level is shown.
    if ("init_key".equals(key) || "restart_key".equals(key) || "restore_session".equals(key)
        || "subsets_changed".equals(key)) {
      refresh = true;
      // Collapse happens only at the top level. A "restart_key" event while feature 12 is open
      // reloads feature 12's list without collapsing.
      collapse = currentFeatureId == -1;
    } else if ("subsets_changed".equals(key) || "features_changed".equals(key)) {
      // Here, a "features_changed" event reloads without collapsing, whatever level is shown.
      refresh = true;
    } else if ("feature_selected".equals(key)) {
      // The cast is unchecked. Event data of any other type throws ClassCastException when
      // pair.first() is read.
      Pair<Integer, Boolean> pair = (Pair<Integer, Boolean>) event.getData();
      handleFeatureSelected(pair.first(), pair.second());
    } else if ("state_selected".equals(key)) {
      Pair<Integer, Boolean> pair = (Pair<Integer, Boolean>) event.getData();
      handleStateSelected(pair.first(), pair.second());
    }

    if (refresh) {
      Timber.d("onEvent, key: %s - reloading data...", key);
      if (collapse) getView().collapseAll();
      // Reloads whatever level is current, with no scroll target.
      toggleGroup(currentFeatureId);
    }

    // Checked separately from the branches, so "subsets_changed" both reloads the list and
    // refreshes the subsets.
    if ("subsets_changed".equals(key)) {
      getView().refreshSubsets();
    }
  }

  private void handleFeatureSelected(int featureId, boolean selected) {
    Timber.d("handleFeatureSelected: %d:%b", featureId, selected);
    // Hops to the main thread before calling the view. The selected flag is only logged, because
    // the view re-reads the feature's selection itself.
    getSubscriptions().add(Observable.just(featureId)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(id -> getView().updateFeatureSelection(id)));
  }

  private void handleStateSelected(int stateId, boolean selected) {
    Timber.d("handleStateSelected: %d:%b", stateId, selected);
    // Same main-thread hop as handleFeatureSelected, redrawing one state row. The selected flag is
    // again only logged.
    getSubscriptions().add(Observable.just(stateId)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(id -> getView().showStateSelection(id)));
  }
}
