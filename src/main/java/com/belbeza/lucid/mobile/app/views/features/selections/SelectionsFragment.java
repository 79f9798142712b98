/*
 * Screen listing the features the user has already chosen, each with its selected states, in a
 * RecyclerView fed by a FeaturesAdapterNew. The presenter and adapter are created in onCreate. The
 * presenter is attached in onCreateView and asked to load in onActivityCreated, and rows come back
 * through the SelectionsView callbacks. Clicks on rows, check boxes, thumbnails and input fields
 * carry an item type and id in view tags. They become presenter calls, a numeric input dialog, an
 * unselect confirmation dialog, an image gallery or the feature detail screen.
 */
package com.belbeza.lucid.mobile.app.views.features.selections;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import app.rennotia.AppConfig;
import app.rennotia.LucidApplication;
import app.rennotia.R;
import app.keys.mobile.core.data.AppRepository;
import app.data.util.NumericInputParser;
import app.ui.util.StringUtils;
import app.ui.listener.ViewClickListener;
import app.ui.listener.NumericInputListener;
import app.keys.mobile.core.ui.adapter.ItemClickListener;
import com.keys.mobile.app.player.listeners.RefreshListener;
import app.ui.mvp.BaseFragment;
import app.ui.mvp.feature.FeatureDividerDecoration;
import app.ui.mvp.feature.FeatureUtils;
import com.keys.mobile.app.player.mvp.feature.model.FeatureItem;
import com.keys.mobile.app.player.mvp.image.ImageListFactory;
import app.keys.mobile.core.ui.util.ResourceUtils;
import app.ui.util.ViewTagUtils;

import com.belbeza.lucid.mobile.app.ui.FeatureActivity;
import com.belbeza.lucid.mobile.app.ui.NumericInputDialogFragment;
import com.belbeza.lucid.mobile.app.ui.dialog.ConfirmDialogFragment;
import com.belbeza.lucid.mobile.app.ui.dialog.ErrorDialogFragment;
import com.belbeza.lucid.mobile.app.ui.dialog.ProgressDialogFragment;
import com.belbeza.lucid.mobile.app.ui.gallery.ImageGalleryLauncher;
import com.belbeza.lucid.mobile.app.views.features.adapter.FeaturesAdapterNew;
import com.belbeza.lucid.mobile.app.views.features.adapter.listener.OnItemCheckedListener;
import com.belbeza.lucid.mobile.core.model.Image;
import com.belbeza.lucid.mobile.core.model.NumericInputHolder;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class SelectionsFragment extends BaseFragment implements SelectionsView, RefreshListener, ViewClickListener,
    OnItemCheckedListener, NumericInputListener, ItemClickListener {

  /**
   * Assigned by the ButterKnife binding in onCreateView, so it is unset before the view exists.
   */
  @BindView(R.id.recycler_view) RecyclerView mRecyclerView;

  /**
   * Created in onCreate, so both outlive view recreation; the adapter holds the current rows.
   */
  private SelectionsPresenter presenter;
  private FeaturesAdapterNew adapter;

  /**
   * Hands the whole loaded list to the adapter in place of the current rows.
   */
  @Override public void onLoadFeatures(List<FeatureItem> featureItems) {
    Timber.d("onLoadFeatures...");

    adapter.updateFeatures(-1, featureItems);
  }

  /**
   * An empty adapter gets a one-row list; otherwise an existing row with the same id is updated in
   * place, and an unknown id is added as a new row.
   */
  @Override public void onLoadFeature(FeatureItem featureItem) {
    Timber.d("onLoadFeature...");

    if (adapter.getFeatureCount() == 0) {

      List<FeatureItem> featureItems = new ArrayList<>();
      featureItems.add(featureItem);

      adapter.updateFeatures(-1, featureItems);
    } else {
      int position = adapter.indexOfFeature(featureItem.getId());
      if (position != -1) {
        adapter.updateFeature(featureItem);
      } else {
        adapter.addFeature(featureItem, false);
      }
    }
  }

  @Override public void scrollToFeature(int featureId) {
    Timber.d("scrollToFeature: %d", featureId);

    // indexOfFeature gives -1 for an unknown id, and scrollRecyclerTo turns that into the top of
    // the list.
    int position = adapter.indexOfFeature(featureId);
    scrollRecyclerTo(position);
  }

  @Override public void refreshState(int stateId) {
    Timber.d("refreshState: %d", stateId);

    // State rows are drawn inside their feature's row, so the state is mapped to its feature id
    // and that whole feature is redrawn.
    int featureId = FeatureUtils.getStateFeatureId(stateId);

    adapter.refreshFeature(featureId);
  }

  @Override public void showProgressDialog(String msg) {
    Bundle args = new Bundle();
    args.putString("_title", getString(R.string.dialog_please_wait));
    args.putString("_message", msg);
    // The dialog cannot be dismissed by the user; it stays until hideProgressDialog removes it by
    // the same "_progress_dialog" tag.
    args.putBoolean("_cancelable", false);

    ProgressDialogFragment dialogFragment = new ProgressDialogFragment();
    dialogFragment.setArguments(args);
    dialogFragment.show(getFragmentManager(), "_progress_dialog");
  }

  @Override public void refreshFeature(int featureId) {
    Timber.d("refreshFeature: %d", featureId);

    adapter.refreshFeature(featureId);
  }

  @Override public void hideProgressDialog() {
    dismissDialog("_progress_dialog");
  }

  @Override public void showStateImages(int stateId, List<Image> images) {
    Timber.d("onLoadStateImages: %d", stateId);

    int galleryMode = ResourceUtils.getInteger(R.integer.state_image_gallery_mode);

    // Start position for the gallery; it stays -1 when the state has no thumbnail path or no image
    // filename matches it.
    int imagePosition = -1;

    String stateThumbnailPath = FeatureUtils.getStateThumbnailPath(stateId);

    int size = images.size();
    if (StringUtils.hasText(stateThumbnailPath)) {
      for (int i = 0; i < size; i++) {
        Image image = images.get(i);
        if (stateThumbnailPath.equals(image.getFilename())) {
          imagePosition = i;
          break;
        }
      }
    }

    // The images are copied into a new list before being handed to the factory.
    ImageGalleryLauncher.launch(getContext(), ImageListFactory.create(new ArrayList<>(images)), galleryMode,
        imagePosition);
  }

  /**
   * Asks whether the selected dependents of a state should be unselected too. Request code 1003
   * and the target fragment send the answer back to onActivityResult. The state id travels as a
   * String in "_data".
   */
  private void showUnselectConfirmDialog(int stateId) {

    Bundle args = new Bundle();
    args.putString("_title", getString(R.string.title_unselect_state));
    args.putString("_message", getString(R.string.confirm_unselect_deps_message));
    args.putString("_message_2", getString(R.string.confirm_unselect_deps_message_2));
    args.putString("_positive_text", getString(R.string.button_yes));
    args.putString("_negative_text", getString(R.string.button_no));
    args.putBoolean("_cancelable", false);

    int requestCode = 1003;

    args.putInt("_request_code", requestCode);

    args.putSerializable("_data", Integer.toString(stateId));

    ConfirmDialogFragment dialogFragment = new ConfirmDialogFragment();
    dialogFragment.setTargetFragment(this, requestCode);
    dialogFragment.setArguments(args);
    dialogFragment.show(getFragmentManager(), "_confirm_dialog");
  }

  /**
   * Repository holding the current selection; queried here for selected dependents and stored
   * numeric values.
   */
  private static AppRepository getSelectionState() {
    return LucidApplication.getInstance().getPlayerKey();
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent resultIntent) {
    super.onActivityResult(requestCode, resultCode, resultIntent);
    Timber.d("onActivityResult, request: %d result: %d", requestCode, resultCode);

    switch (requestCode) {

      // answer of the unselect confirmation dialog
      case 1003:
        // Reads back the String stored under "_data" by showUnselectConfirmDialog and parses it to
        // an int.
        int stateId = Integer.valueOf(resultIntent.getSerializableExtra("_data").toString());
        if (stateId == -1) {
          Timber.w("invalid stateId: %d", stateId);
          return;
        }

        // "Yes" removes the state together with its selected dependents; any other result calls
        // unselectState for the state alone.
        if (Activity.RESULT_OK == resultCode) {
          presenter.unselectStateWithDependents(stateId);
        } else {
          presenter.unselectState(stateId);
        }
        break;
    }
  }

  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);

    // Saved adapter state is put back before the presenter reloads the rows.
    if (savedInstanceState != null) {
      adapter.restoreState(savedInstanceState);
    }

    // The presenter was attached in onCreateView, which runs before this, so load results have a
    // view to reach.
    presenter.loadFeatures();
  }

  @Override public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    presenter = new SelectionsPresenterImpl();

    // State selection and clicks go through this fragment's listeners rather than the adapter's
    // own selection mode.
    adapter = new FeaturesAdapterNew(getContext(), Glide.with(getContext()), 1);
    adapter.setSelectable(false);
    adapter.setClickListener(this);
    adapter.setExpansionListener(this);
    adapter.setViewClickListener(this);

    setHasOptionsMenu(true);
  }

  @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    inflater.inflate(R.menu.features_chosen_menu, menu);
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_features_selected, container, false);

    ButterKnife.bind(this, view);

    // Paired with detachView in onDestroyView, so the presenter and its event subscriptions follow
    // the view's lifetime.
    presenter.attachView(this);

    mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    mRecyclerView.setAdapter(adapter);

    int horizontal = ResourceUtils.getDimen(R.dimen.padding_normal);
    // The same padding is used for both axes of the divider.
    int vertical = ResourceUtils.getDimen(R.dimen.padding_normal);
    mRecyclerView.addItemDecoration(new FeatureDividerDecoration(getContext(), horizontal, vertical));

    return view;
  }

  @Override public void onDestroyView() {
    presenter.detachView();

    super.onDestroyView();
  }

  @Override public void refreshAll() {
    Timber.d("refreshAll...");

    adapter.refreshAll();
  }

  @Override public void onItemClicked(int position, View view) {
    Timber.d("onItemClicked: %d", position);

    // A tap anywhere on a state row toggles it, the same way as tapping its check box.
    if (view.getId() == R.id.state_row_item) {
      byte itemType = ViewTagUtils.getTagAsByte(view, R.id.item_type);
      final int itemId = ViewTagUtils.getTagAsInt(view, R.id.item_id);

      // 2 = state item
      if (2 == itemType) {
        onStateSelected(itemId, !FeatureUtils.isStateSelected(itemId));
      }
    }
  }

  @Override public void onViewClicked(View view) {
    Timber.d("onViewClicked...");

    // Assigned once in each branch; views with any other id are ignored.
    final byte itemType;
    final int itemId;

    if (view.getId() == R.id.check_box) {
      itemType = ViewTagUtils.getTagAsByte(view, R.id.item_type);
      itemId = ViewTagUtils.getTagAsInt(view, R.id.item_id);

      switch (itemType) {

        // state item
        case 2:
          boolean selected = FeatureUtils.isStateSelected(itemId);
          onStateSelected(itemId, !selected);
          return;

        // feature item
        case 1:
          // A visible feature is unselected; otherwise its value is requested first, and the
          // feature is selected only when onNumericInput receives a valid number.
          if (FeatureUtils.isFeatureVisible(itemId)) {
            presenter.unselectFeature(itemId);
          } else {
            showNumericInput(itemId);
          }
          return;
      }
    } else if (view.getId() == R.id.image_layout) {
      itemType = ViewTagUtils.getTagAsByte(view, R.id.item_type);
      itemId = ViewTagUtils.getTagAsInt(view, R.id.item_id);
      onThumbnailClicked(itemType, itemId);
    } else if (view.getId() == R.id.input_row_item || view.getId() == R.id.numeric_input) {

      itemType = ViewTagUtils.getTagAsByte(view, R.id.item_type);
      itemId = ViewTagUtils.getTagAsInt(view, R.id.item_id);

      // only feature items take numeric input
      if (1 != itemType) {
        return;
      }

      showNumericInput(itemId);
    }
  }

  /**
   * The dialog reports the typed text back through onNumericInput with the same feature id.
   */
  public void showNumericInput(int featureId) {
    Timber.d("onFeatureSelected, featureId: %d", featureId);

    NumericInputDialogFragment dialogFragment = NumericInputDialogFragment.newInstance(featureId);
    dialogFragment.setListener(this);
    dialogFragment.show(getFragmentManager(), "numeric_input");
  }

  /**
   * Selecting goes straight to the presenter. Unselecting a state that has selected dependents
   * either asks for confirmation or removes the dependents too, depending on AppConfig; a state
   * without selected dependents is unselected alone.
   */
  public void onStateSelected(int stateId, boolean selected) {
    Timber.d("onStateSelected, stateId: %d, selected: %b", stateId, selected);

    if (selected) {
      presenter.selectState(stateId);
      return;
    }

    if (getSelectionState().hasSelectedDependents(stateId)) {

      if (AppConfig.isConfirmUnselectDependents()) {
        showUnselectConfirmDialog(stateId);
      } else {
        presenter.unselectStateWithDependents(stateId);
      }
      return;
    }

    presenter.unselectState(stateId);
  }

  /**
   * Only logs; checking has no effect on this screen.
   */
  @Override public void onItemChecked(int position, boolean checked) {
    Timber.d("onGroupExpanded, groupPos: %d, isExpanded: %b", position, checked);
  }

  /**
   * Empty text clears a stored numeric value and does nothing when there is none. Non-numeric text
   * shows an error dialog, and a valid number selects the feature.
   */
  @Override public void onNumericInput(int featureId, String input) {

    if (StringUtils.isNotEmpty(input)) {

      if (NumericInputParser.isNumericInput(input)) {

        NumericInputHolder numeric = NumericInputParser.parse(input);

        // Re-entering the value already stored returns early, so no select task runs and no
        // progress dialog appears.
        if (getSelectionState().hasNumericValue(featureId) && numeric.equals(
            getSelectionState().getNumericInput(featureId))) {
          return;
        }
        presenter.selectFeature(featureId, numeric);
      } else {

        Bundle args = new Bundle();
        args.putString("_message",
            ResourceUtils.getStringByName("error_invalid_numeric_input"));
        args.putString("_message_2",
            ResourceUtils.getStringByName("error_invalid_numeric_input_2"));

        ErrorDialogFragment dialogFragment = new ErrorDialogFragment();
        dialogFragment.setArguments(args);
        // Shown with the child fragment manager, unlike the other dialogs here.
        dialogFragment.show(getChildFragmentManager(), "error_dialog");
      }
    } else if (getSelectionState().hasNumericValue(featureId)) {
      presenter.unselectFeature(featureId);
    }
  }

  @Override public void onSaveInstanceState(Bundle outState) {
    // Adapter state goes into the bundle that onActivityCreated later restores from.
    adapter.saveState(outState);

    super.onSaveInstanceState(outState);
  }

  /**
   * Selection mode is always reported as off for this screen.
   */
  @Override public boolean isSelectionEnabled() {
    return false;
  }

  /**
   * Feature thumbnails open the detail screen or an image gallery, depending on the row. State
   * thumbnails make the presenter load images, which come back through showStateImages.
   */
  public void onThumbnailClicked(byte itemType, int itemId) {
    Timber.d("onThumbnailClicked...");

    switch (itemType) {

      // feature item
      case 1:
        FeatureItem featureItem = adapter.findFeature(itemId);
        // A real feature opens FeatureActivity with its id under "_item_id"; an image row opens
        // the gallery for that item; other feature items do nothing.
        if (featureItem.isFeature()) {
          Intent intent = new Intent(getContext(), FeatureActivity.class);
          intent.putExtra("_item_id", itemId);
          startActivity(intent);
        } else if (featureItem.isImageRow()) {
          ImageGalleryLauncher.launch(getContext(), itemType, itemId);
        }
        break;

      // state item
      case 2:
        presenter.loadStateImages(itemId);
        break;

      default:
        Timber.w("unknown itemType: %d", itemType);
        break;
    }
  }

  private void scrollRecyclerTo(final int position) {
    Timber.d("scrollToPosition: %d", position);

    LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
    if (layoutManager != null) {

      int position2 = position;
      // -1, from an unknown feature or the presenter's scroll-to-top request, becomes position 0.
      if (position == -1) {
        position2 = 0;
      }
      Timber.v("scrollToPositionWithOffset: %d", position);

      // An offset of 0 puts the target row at the top edge of the list.
      layoutManager.scrollToPositionWithOffset(position2, 0);
    }
  }
}
