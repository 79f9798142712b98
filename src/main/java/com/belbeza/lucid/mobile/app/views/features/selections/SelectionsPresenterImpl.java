/*
 * Presenter for the selected-features list. It reads the current selection from the application
 * repository, queries features and states through the database helper on an io thread and delivers
 * feature items to the view on the main thread. attachView subscribes it to five event-bus keys
 * and detachView unsubscribes it. Init, restart and session-restore events reload everything and
 * scroll to the top, while selection events reload one feature. Select and unselect actions run
 * tasks whose callbacks refresh the matching rows.
 */
package com.belbeza.lucid.mobile.app.views.features.selections;

import app.rennotia.LucidApplication;
import app.keys.mobile.core.data.AppRepository;
import app.key.mobile.core.data.events.Event;
import app.key.mobile.core.data.events.EventBus;
import app.key.mobile.core.data.events.EventListener;
import app.keys.mobile.core.data.util.CollectionUtils;
import app.keys.player.core.ui.model.tuple.Pair;
import app.ui.mvp.BasePresenter;
import app.ui.mvp.feature.FeatureUtils;
import com.keys.mobile.app.player.mvp.feature.model.FeatureItem;
import com.keys.mobile.app.player.tasks.SelectFeatureTask;
import com.keys.mobile.app.player.tasks.SelectStateTask;
import com.keys.mobile.app.player.tasks.UnselectFeatureTask;
import com.keys.mobile.app.player.tasks.UnselectStateTask;
import com.keys.mobile.app.player.tasks.UnselectStateWithDependentsTask;
import com.keys.mobile.app.player.util.ImageMapper;

import com.belbeza.lucid.mobile.app.database.DatabaseHelper;
import com.belbeza.lucid.mobile.core.model.Feature;
import com.belbeza.lucid.mobile.core.model.Image;
import com.belbeza.lucid.mobile.core.model.NumericInputHolder;
import com.belbeza.lucid.mobile.core.model.State;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import timber.log.Timber;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class SelectionsPresenterImpl extends BasePresenter<SelectionsView> implements SelectionsPresenter, EventListener {

  /**
   * Dispatches by event key; keys other than the five subscribed in attachView are ignored.
   */
  @Override public void onEvent(String eventKey, Event event) {
    if ("init_key".equals(eventKey) || "restart_key".equals(eventKey) || "restore_session".equals(eventKey)) {
      loadFeaturesWithScroll(true);
    } else if ("feature_selected".equals(eventKey)) {
      // The data must be a Pair of an Integer id and a Boolean. The flag is only logged, and
      // the feature is reloaded either way.
      Pair<Integer, Boolean> pair = (Pair<Integer, Boolean>) event.getData();
      handleFeatureSelected(pair.first(), pair.second());
    } else if ("state_selected".equals(eventKey)) {
      // Same Pair shape as "feature_selected", but carrying a state id; the state's feature is the
      // one reloaded.
      Pair<Integer, Boolean> pair = (Pair<Integer, Boolean>) event.getData();
      handleStateSelected(pair.first(), pair.second());
    }
  }

  @Override public void selectState(final int stateId) {
    SelectStateTask task = new SelectStateTask(stateId);
    // No progress dialog here; the callback ignores the task result and redraws the state's
    // feature row.
    task.setCallback(result -> getView().refreshState(stateId));
    task.execute();
  }

  @Override public void selectFeature(final int featureId, final NumericInputHolder numericInput) {
    // The dialog is shown before the task starts and hidden in its callback, after the row has
    // been refreshed.
    getView().showProgressDialog("Selecting feature...");

    SelectFeatureTask task = new SelectFeatureTask(featureId, numericInput);
    task.setCallback(result -> {

      getView().refreshFeature(featureId);
      getView().hideProgressDialog();
    });
    task.execute();
  }

  @Override public void unselectState(final int stateId) {
    runUnselectState(stateId, false);
  }

  @Override public void loadStateImages(final int stateId) {
    Timber.d("loadStateImages: %d", stateId);

    // Chain: state id, then its feature id from the database, then the ids of that feature's
    // selected states, then images. Failures reach the view as errors.
    getSubscriptions().add(getFeatureIdObservable(stateId)
        .flatMap(this::getStateImagesObservable)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(images -> getView().showStateImages(stateId, images),
            t -> getView().showErrorWithCause(t.getMessage(), t)));
  }

  @Override public void unselectStateWithDependents(final int stateId) {
    UnselectStateWithDependentsTask task = new UnselectStateWithDependentsTask(stateId);
    // The dependents task runs first; its callback then unselects the state itself and redraws the
    // whole list rather than one row.
    task.setCallback(result -> runUnselectState(stateId, true));
    task.execute();
  }

  @Override public void unselectFeature(final int featureId) {
    getView().showProgressDialog("Unselecting feature...");

    UnselectFeatureTask task = new UnselectFeatureTask(featureId);
    task.setCallback(result -> {

      getView().refreshFeature(featureId);
      getView().hideProgressDialog();
    });
    task.execute();
  }

  @Override public void loadFeatures() {
    // Loads without scrolling, so the current scroll position is kept.
    loadFeaturesWithScroll(false);
  }

  @Override public void attachView(SelectionsView view) {
    super.attachView(view);

    EventBus bus = EventBus.getDefault();
    bus.subscribe("init_key", this);
    bus.subscribe("restart_key", this);
    bus.subscribe("restore_session", this);
    bus.subscribe("feature_selected", this);
    bus.subscribe("state_selected", this);
  }

  @Override public void detachView() {
    super.detachView();

    EventBus.getDefault().unsubscribe(this);
  }

  private void loadFeature(final int featureId) {
    Timber.d("loadFeature: %d", featureId);
    // A feature that is no longer selected leaves the list, so the whole list is loaded again.
    if (!getSelectionState().isFeatureVisible(featureId)) {
      loadFeatures();
      return;
    }

    // One feature is read and turned into an item, and onLoadFeature then updates or adds its row.
    getSubscriptions().add(getFeatureObservable(featureId)
        .flatMap(this::toFeatureItemObservable)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(featureItem -> getView().onLoadFeature(featureItem),
            t -> getView().showErrorWithCause(t.getMessage(), t)));
  }

  private void loadFeaturesWithScroll(boolean scrollTop) {
    Timber.d("loadFeatures...");

    // Selected ids become Feature rows, each row becomes an item, and toList gathers them into one
    // list for the view.
    getSubscriptions().add(getSelectedFeaturesObservable()
        .flatMap(Observable::fromIterable)
        .flatMap(this::toFeatureItemObservable)
        .toList()
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(featureItems -> {

          getView().onLoadFeatures(featureItems);

          if (scrollTop) {
            // -1 matches no feature, so the fragment scrolls to position 0.
            getView().scrollToFeature(-1);
          }
        }, t -> getView().showErrorWithCause(t.getMessage(), t)));
  }

  private Observable<FeatureItem> toFeatureItemObservable(Feature feature) {

    // The item is built with a breadcrumb and no thumbnail path.
    FeatureItem topItem = new FeatureItem(feature);
    topItem.setBreadcrumb(FeatureUtils.getBreadcrumb(feature));
    topItem.setThumbnailPath(null);

    // feature type 1 carries its selected states
    if (FeatureItem.TYPE_MULTISTATE == feature.getFeatureType()) {

      // Emits the item once its selected states have been queried, with the state list attached by
      // FeatureStatesMerger.
      return Observable.zip(Observable.just(topItem),
          getStatesObservable(feature.getId()),
          FeatureStatesMerger.INSTANCE);
    }
    return Observable.just(topItem);
  }

  private List<Integer> getSelectedStateIds(int featureId) throws SQLException {

    Set<Integer> selectedIds = getSelectionState().getSelectedStateIds();

    List<Integer> stateIds = getDatabaseHelper().getStateDao().getStateIdsForFeature(featureId);

    // Walks backwards so removing an element does not shift the ones still to be checked. Example:
    // ids [4, 7, 9] with selection {7} removes 9, keeps 7 and removes 4, leaving [7].
    for (int i = stateIds.size(); i > 0; i--) {
      if (!selectedIds.contains(stateIds.get(i - 1))) {
        stateIds.remove(i - 1);
      }
    }
    return new ArrayList<>(stateIds);
  }

  private Observable<Feature> getFeatureObservable(final int featureId) {
    return Observable.fromCallable(() -> getDatabaseHelper().getFeatureDao().getFeature(featureId));
  }

  private Observable<Integer> getFeatureIdObservable(final int stateId) {
    return Observable.fromCallable(() -> getDatabaseHelper().getStateDao().getFeatureId(stateId));
  }

  private Observable<List<Feature>> getSelectedFeaturesObservable() {
    return Observable.fromCallable(() -> queryFeatures(getSelectionState().getSelectedFeatureIds()));
  }

  private List<Feature> queryFeatures(Set<Integer> selectedFeatures) {
    List<Feature> features = CollectionUtils.emptyList();
    try {
      features = getDatabaseHelper().getFeatureDao().getFeatures(selectedFeatures);
    } catch (SQLException e) {
      // fall back to the empty list
    }
    return features;
  }

  private static DatabaseHelper getDatabaseHelper() {
    return LucidApplication.getInstance().getDatabaseHelper();
  }

  private static AppRepository getSelectionState() {
    return LucidApplication.getInstance().getPlayerKey();
  }

  private void handleFeatureSelected(final int featureId, boolean selected) {
    Timber.d("handleFeatureSelected: %d:%b", featureId, selected);

    loadFeature(featureId);
  }

  private void handleStateSelected(final int stateId, boolean selected) {
    Timber.d("handleStateSelected: %d:%b", stateId, selected);

    int featureId = FeatureUtils.getStateFeatureId(stateId);

    loadFeature(featureId);
  }

  private Observable<List<Image>> getStateImagesObservable(final int featureId) {

    // The argument is a feature id, as delivered by getFeatureIdObservable; the selected state ids
    // of that feature are mapped to images by ImageMapper.
    return Observable.fromCallable(() -> getSelectedStateIds(featureId))
        .map(ImageMapper::toImages);
  }

  private Observable<List<State>> getStatesObservable(final int featureId) {

    return Observable.fromCallable(() -> queryStates(featureId, getSelectionState().getSelectedStateIds()));
  }

  private List<State> queryStates(int featureId, Set<Integer> states) {
    List<State> stateItems = CollectionUtils.emptyList();
    try {

      // A null selection set queries every state of the feature; otherwise only the states in the
      // set are queried.
      if (states != null) {
        stateItems = getDatabaseHelper().getStateDao().getStatesForFeature(featureId, states);
      } else {
        stateItems = getDatabaseHelper().getStateDao().getStatesForFeature(featureId);
      }
    } catch (SQLException e) {
      // fall back to the empty list
    }
    return stateItems;
  }

  private void runUnselectState(final int stateId, final boolean refreshAll) {
    UnselectStateTask task = new UnselectStateTask(stateId);
    // refreshAll is true only on the dependents path; otherwise only the state's feature row is
    // redrawn.
    task.setCallback(result -> {

      if (refreshAll) {
        getView().refreshAll();
      } else {
        getView().refreshState(stateId);
      }
    });
    task.execute();
  }
}
