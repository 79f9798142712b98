package com.belbeza.lucid.mobile.app.views.features.selections;

import app.rennotia.LucidApplication;
import com.keys.mobile.app.core.AppRepository;
import com.keys.mobile.app.core.bus.Event;
import com.keys.mobile.app.core.bus.EventBus;
import com.keys.mobile.app.core.bus.EventSubscriber;
import com.keys.mobile.app.core.util.CollectionUtils;
import com.keys.mobile.app.player.events.EventPair;
import com.keys.mobile.app.player.events.common.ValuePair;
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

import d.a.b_2;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Drives SelectionsView from the selection tasks, the database and the event bus. It is subscribed
 * only while a view is attached.
 */
public class SelectionsPresenterImpl extends BasePresenter<SelectionsView> implements SelectionsPresenter, EventSubscriber {

  @Override public void onEvent(String eventKey, Event event) {
    // A new or restarted key reloads the whole list and scrolls to the top.
    if ("init_key".equals(eventKey) || "restart_key".equals(eventKey)) {
      loadFeaturesWithScroll(true);
    } else if ("feature_selected".equals(eventKey)) {
      // The data must be an EventPair of an Integer id and a Boolean. The flag is only logged, and
      // the feature is reloaded either way.
      ValuePair pair = (EventPair) event.getData();
      handleFeatureSelected((Integer) pair.getFirst(), (Boolean) pair.getSecond());
    } else if ("state_selected".equals(eventKey)) {
      ValuePair pair = (EventPair) event.getData();
      handleStateSelected((Integer) pair.getFirst(), (Boolean) pair.getSecond());
    }
  }

  @Override public void selectState(final int stateId) {
    SelectStateTask task = new SelectStateTask(stateId);
    task.setCallback(result -> getView().refreshState(stateId));
    task.execute();
  }

  @Override public void selectFeature(final int featureId, final NumericInputHolder numericInput) {
    // The dialog goes up before the task and comes down in its callback, after the row refresh.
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
    h.a.a_2.a("loadStateImages: %d", stateId);

    // The chain is state, then owning feature, then that feature's selected states, then images.
    // So the gallery holds images of every selected state of the feature, and the fragment starts
    // it at this state's thumbnail.
    getSubscriptions().c(getFeatureIdObservable(stateId)
        .d(this::getStateImagesObservable)
        .r(d.a.o.a_2.b())
        .l(d.a.i.b.a_2.a())
        .o(images -> getView().showStateImages(stateId, images),
            t -> getView().showErrorWithCause(t.getMessage(), t)));
  }

  @Override public void unselectStateWithDependents(final int stateId) {
    // Dependents go first, then the state itself. A full refresh follows because dependents can
    // sit in other rows.
    UnselectStateWithDependentsTask task = new UnselectStateWithDependentsTask(stateId);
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
    loadFeaturesWithScroll(false);
  }

  @Override public void attachView(SelectionsView view) {
    super.attachView(view);

    EventBus bus = EventBus.getInstance();
    bus.subscribe("init_key", this);
    bus.subscribe("restart_key", this);
    bus.subscribe("feature_selected", this);
    bus.subscribe("state_selected", this);
  }

  @Override public void detachView() {
    super.detachView();

    // Drops every bus subscription this presenter holds.
    EventBus.getInstance().unsubscribe(this);
  }

  private void loadFeature(final int featureId) {
    h.a.a_2.a("loadFeature: %d", featureId);

    getSubscriptions().c(getFeatureObservable(featureId)
        .d(this::toFeatureItemObservable)
        .r(d.a.o.a_2.b())
        .l(d.a.i.b.a_2.a())
        .o(featureItem -> getView().onLoadFeature(featureItem),
            t -> getView().showErrorWithCause(t.getMessage(), t)));
  }

  private void loadFeaturesWithScroll(boolean scrollTop) {
    h.a.a_2.a("loadFeatures...");

    getSubscriptions().c(getSelectedFeaturesObservable()
        .d(d.a.b_2::i)
        .d(this::toFeatureItemObservable)
        .s()
        .e(d.a.o.a_2.b())
        .b(d.a.i.b.a_2.a())
        .c(featureItems -> {

          getView().onLoadFeatures(featureItems);

          // The scroll runs only after the new list is in the adapter.
          if (scrollTop) {
            getView().scrollToFeature(-1);
          }
        }, t -> getView().showErrorWithCause(t.getMessage(), t)));
  }

  private b_2<FeatureItem> toFeatureItemObservable(Feature feature) {

    FeatureItem topItem = new FeatureItem(feature);
    topItem.setBreadcrumb(FeatureUtils.getBreadcrumb(feature));
    // Items in this list carry no thumbnail path.
    topItem.setThumbnailPath(null);

    // feature type 1 carries its selected states
    if (1 == feature.getFeatureType()) {

      // Type 1 items get their selected states merged in before being emitted.
      return b_2.u(b_2.j(topItem),
          getStatesObservable(feature.getId()),
          FeatureStatesMerger.INSTANCE);
    }
    return b_2.j(topItem);
  }

  private List<Integer> getSelectedStateIds(int featureId) throws SQLException {

    Set<Integer> selectedIds = getSelectionState().getSelectedStateIds();

    List<Integer> stateIds = getDatabaseHelper().getStateDao().getStateIdsForFeature(featureId);

    // Walks backwards so each removal leaves the unvisited indexes unchanged. Because i - 1 is an
    // int, remove drops by index, not by value. For example, ids [5, 7, 9] with selected {7} leave
    // [7].
    for (int i = stateIds.size(); i > 0; i--) {
      if (!selectedIds.contains(stateIds.get(i - 1))) {
        stateIds.remove(i - 1);
      }
    }
    return new ArrayList<>(stateIds);
  }

  private b_2<Feature> getFeatureObservable(final int featureId) {
    return b_2.h(() -> getDatabaseHelper().getFeatureDao().getFeature(featureId));
  }

  private b_2<Integer> getFeatureIdObservable(final int stateId) {
    return b_2.h(() -> getDatabaseHelper().getStateDao().getFeatureId(stateId));
  }

  private b_2<List<Feature>> getSelectedFeaturesObservable() {
    return b_2.h(() -> queryFeatures(getSelectionState().getSelectedFeatureIds()));
  }

  private List<Feature> queryFeatures(Set<Integer> selectedFeatures) {
    // A SQLException leaves the empty list, so the view shows no features rather than an error.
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
    h.a.a_2.a("handleFeatureSelected: %d:%b", featureId, selected);

    loadFeature(featureId);
  }

  private void handleStateSelected(final int stateId, boolean selected) {
    h.a.a_2.a("handleStateSelected: %d:%b", stateId, selected);

    // A state event reloads the row of the feature that owns the state.
    int featureId = FeatureUtils.getStateFeatureId(stateId);

    loadFeature(featureId);
  }

  private b_2<List<Image>> getStateImagesObservable(final int featureId) {

    return b_2.h(() -> getSelectedStateIds(featureId))
        .k(ImageMapper::toImages);
  }

  private b_2<List<State>> getStatesObservable(final int featureId) {

    return b_2.h(() -> queryStates(featureId, getSelectionState().getSelectedStateIds()));
  }

  private List<State> queryStates(int featureId, Set<Integer> states) {
    List<State> stateItems = CollectionUtils.emptyList();
    try {

      // A null set loads every state of the feature; otherwise only the states in the set are
      // loaded.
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
    task.setCallback(result -> {

      // A full refresh follows removal of dependents; otherwise only the state is refreshed.
      if (refreshAll) {
        getView().refreshAll();
      } else {
        getView().refreshState(stateId);
      }
    });
    task.execute();
  }
}
