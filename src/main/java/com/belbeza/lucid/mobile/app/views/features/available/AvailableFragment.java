/*
 * Shows a list of features and their states in a RecyclerView, sends user actions to an
 * AvailablePresenter, and redraws rows when the presenter calls back through the
 * AvailableFeaturesView methods. The order is fixed by the lifecycle. onCreate builds the
 * presenter and adapter. onCreateView binds the views and attaches the presenter.
 * onActivityCreated restores the open group and asks the presenter to toggle it. onDestroyView
 * detaches the presenter. Selection data is only read here, from the application-wide
 * AppRepository; changes are always requested from the presenter. Dialogs report back through
 * onActivityResult, onNumericInput and onItemClick.
 */
package com.belbeza.lucid.mobile.app.views.features.available;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import app.rennotia.AppConfig;
import app.rennotia.BoolResources;
import app.keys.mobile.core.DimenResources;
import app.keys.mobile.core.DrawableResources;
import app.keys.IdResources;
import app.rennotia.IntResources;
import app.keys.LayoutResources;
import app.rennotia.LucidApplication;
import app.rennotia.MenuResources;
import app.keys.mobile.core.StringResources;
import app.keys.mobile.core.data.AppRepository;
import app.data.util.NumericInputParser;
import app.ui.util.StringUtils;
import app.ui.filter.FilterNavigator;
import app.ui.listener.BackPressListener;
import app.keys.mobile.core.ui.adapter.ItemClickListener;
import app.ui.listener.NumericInputListener;
import app.ui.listener.ViewClickListener;
import app.ui.mvp.BaseFragment;
import app.ui.mvp.feature.FeatureDividerDecoration;
import app.ui.mvp.feature.FeatureUtils;
import com.keys.mobile.app.player.mvp.feature.model.FeatureItem;
import app.ui.mvp.image.ImageMapper;
import app.ui.util.ItemTitles;
import app.keys.mobile.core.ui.util.ResourceUtils;
import app.ui.util.ViewTagUtils;

import com.belbeza.lucid.mobile.app.ui.FeatureActivity;
import com.belbeza.lucid.mobile.app.ui.MainActivity;
import com.belbeza.lucid.mobile.app.ui.NumericInputDialogFragment;
import com.belbeza.lucid.mobile.app.ui.dialog.ConfirmDialogFragment;
import com.belbeza.lucid.mobile.app.ui.dialog.ErrorDialogFragment;
import com.belbeza.lucid.mobile.app.ui.dialog.ProgressDialogFragment;
import com.belbeza.lucid.mobile.app.ui.gallery.ImageGalleryLauncher;
import com.belbeza.lucid.mobile.app.views.features.adapter.FeaturesAdapterNew;
import com.belbeza.lucid.mobile.app.views.features.adapter.listener.OnItemCheckedListener;
import com.belbeza.lucid.mobile.app.views.menu.MenuFragment;
import com.belbeza.lucid.mobile.app.views.menu.MenuItemListener;
import com.belbeza.lucid.mobile.app.views.menu.item.BottomMenuEntry;
import com.belbeza.lucid.mobile.app.views.menu.item.BottomMenuHeader;
import com.belbeza.lucid.mobile.app.views.menu.item.BottomMenuItem;
import com.belbeza.lucid.mobile.core.model.Image;
import com.belbeza.lucid.mobile.core.model.NumericInputHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import timber.log.Timber;

/**
 * A fragment representing a list of Items.
 */
public class AvailableFragment extends BaseFragment implements AvailableFeaturesView, BackPressListener, ViewClickListener,
        OnItemCheckedListener, MenuItemListener, NumericInputListener, ItemClickListener {

    /**
     * Created in onCreate and attached in onCreateView, so view callbacks that forward to it need
     * onCreate to have run, and view updates need onCreateView to have run.
     */
    private AvailablePresenter presenter;
    /**
     * Tracks the open group through getSelectedId, where -1 means no group is open; that id is
     * saved in onSaveInstanceState and read back in onActivityCreated.
     */
    private FeaturesAdapterNew adapter;
    private LinearLayoutManager layoutManager;

    @BindView(IdResources.filter_view)
    ViewGroup mFilterView;

    @BindView(IdResources.recycler_view)
    RecyclerView mRecyclerView;

    /**
     * While true, each showFeatures call also pushes the group title to page 1 of MainActivity;
     * nothing in this class changes it.
     */
    private boolean updateTitleOnLoad = true;

    /**
     * Request code 1003 ties this dialog's result to onActivityResult. The state id travels as a
     * String in "_data", and onActivityResult parses it back with Integer.valueOf, so both sides
     * must keep that format.
     */
    private void showUnselectConfirm(final int stateId) {
        final Bundle args = new Bundle();
        args.putString("_title", getString(StringResources.title_unselect_state));
        args.putString("_message", getString(StringResources.confirm_unselect_deps_message));
        args.putString("_message_2", getString(StringResources.confirm_unselect_deps_message_2));
        args.putString("_positive_text", getString(StringResources.button_yes));
        args.putString("_negative_text", getString(StringResources.button_no));

        // The dialog cannot be cancelled. In onActivityResult, any result other than RESULT_OK
        // still deselects the state itself, but leaves its dependents.
        args.putBoolean("_cancelable", false);
        args.putInt("_request_code", 1003);
        args.putSerializable("_data", Integer.toString(stateId));
        final ConfirmDialogFragment confirmFragment = new ConfirmDialogFragment();
        // The target fragment and request code 1003 together route the dialog result to this
        // fragment's onActivityResult.
        confirmFragment.setTargetFragment(this, 1003);
        confirmFragment.setArguments(args);
        confirmFragment.show(getFragmentManager(), "_confirm_dialog");
    }

    /**
     * All reads of selection state here go through this repository: numeric values, dependents and
     * filters.
     */
    private static AppRepository getSelectionStore() {
        return LucidApplication.getInstance().getPlayerKey();
    }

    private void hideBottomMenu() {
        Timber.d("hideBottomMenu...");
        // Uses the same "_bottom_menu" tag as showBottomMenu; the cast expects the fragment under
        // that tag to be a dialog fragment.
        final Fragment fragment = getFragmentManager().findFragmentByTag("_bottom_menu");
        if (fragment != null) {
            ((AppCompatDialogFragment) fragment).dismiss();
        }
    }

    private void showBottomMenu() {
        Timber.d("showBottomMenu...");

        // The menu is built in order: header, restart, then find best and subsets only when
        // AppConfig enables them, so it holds two to four entries.
        final ArrayList<BottomMenuEntry> items = new ArrayList<>();
        final String headerTitle = getString(StringResources.features_available);
        items.add(new BottomMenuHeader(headerTitle));

        // menu item: restart
        final BottomMenuItem restartItem = new BottomMenuItem(IdResources.action_restart);
        restartItem.setTitle(getString(StringResources.feature_menu_restart));
        restartItem.setHint(getString(StringResources.feature_menu_restart_hint));
        restartItem.setIcon(DrawableResources.ic_refresh_black_24dp);

        items.add(restartItem);
        // menu item: find best
        if (AppConfig.isBestEnabled()) {
            final BottomMenuItem bestItem = new BottomMenuItem(IdResources.action_find_best);
            bestItem.setTitle(getString(StringResources.feature_menu_find_best));
            bestItem.setHint(getString(StringResources.feature_menu_find_best_hint));
            bestItem.setIcon(DrawableResources.ic_find_best2);
            items.add(bestItem);
        }

        if (AppConfig.isSubsetsEnabled()) {
            final BottomMenuItem subsetItem = new BottomMenuItem(IdResources.action_subsets);
            subsetItem.setTitle(getString(StringResources.feature_menu_subsets));
            subsetItem.setHint(getString(StringResources.feature_menu_subsets_hint));
            subsetItem.setIcon(DrawableResources.ic_filter_list_black_24dp);
            items.add(subsetItem);
        }

        final Bundle args = new Bundle();
        args.putParcelableArrayList("_menu_items", items);
        final MenuFragment menuFragment = new MenuFragment();
        // Choices come back to this fragment as BottomMenuEntry objects in onItemClick.
        menuFragment.setTargetFragment(this, 2000);
        menuFragment.setArguments(args);
        menuFragment.show(getFragmentManager(), "_bottom_menu");
    }

    @Override
    public void onNumericInput(final int featureId, final String value) {
        // A non-blank value is validated and parsed, then stored through the presenter unless it
        // is unchanged; an invalid value shows an error dialog; a blank value clears any stored
        // value.
        Timber.d("onNumericInput, featureId: %d, input: %s", featureId, value);

        // only save value if it is valid
        if (StringUtils.isNotBlank(value)) {
            final boolean isValid = NumericInputParser.isNumericInput(value);
            NumericInputHolder holder = null;
            if (isValid) {
                holder = NumericInputParser.parse(value);
            }
            // update selection
            if (isValid && holder != null) {
                Timber.d("holder: %s", holder);
                // check for existing value and selection
                // value already set, do nothing
                if (getSelectionStore().hasNumericValue(featureId) &&
                        holder.equals(getSelectionStore().getNumericInput(featureId))) {
                    // Skips the presenter when the parsed holder equals the stored one, for
                    // example entering "12" again when 12 is already set.
                    return;
                }
                presenter.setNumericValue(featureId, holder);
            } else {
                // show error message
                final Bundle args = new Bundle();
                args.putString("_message", ResourceUtils.getStringByName("error_invalid_numeric_input"));
                args.putString("_message_2", ResourceUtils.getStringByName("error_invalid_numeric_input_2"));
                final ErrorDialogFragment errorFragment = new ErrorDialogFragment();
                errorFragment.setArguments(args);
                // Unlike the other dialogs here, this one goes on the child fragment manager.
                errorFragment.show(getChildFragmentManager(), "error_dialog");
            }

        } else {
            // clear value
            if (!getSelectionStore().hasNumericValue(featureId)) {
                // There is nothing to clear, so the presenter is not called.
                return;
            }
            presenter.clearNumericValue(featureId);
        }
    }

    @Override
    public void onItemChecked(final int childPos, final boolean isExpanded) {
        // Only logs; no state changes here.
        Timber.d("onGroupExpanded, groupPos: %d, isExpanded: %b", childPos, isExpanded);
    }

    @Override
    public void onActivityCreated(final Bundle instance) {
        super.onActivityCreated(instance);
        Timber.d("onActivityCreated...");

        // -1 stands for no open group, the same value handleBackPress checks.
        int groupId = -1;

        // restore existing state
        if (instance != null) {
            // load the last feature
            groupId = instance.getInt("_group_id", -1);

            // adapter state
            adapter.restoreState(instance);
        }

        // A saved group that is no longer enabled is dropped, so toggleGroup gets -1 instead.
        if (groupId != -1 && ! FeatureUtils.isFeatureEnabled(groupId)) {
            groupId = - 1;
        }

        // Runs on every creation, including with -1 when nothing was open or the saved group was
        // dropped.
        presenter.toggleGroup(groupId);

        // mFilterView is already bound by onCreateView at this point, so the filter header can be
        // shown or hidden.
        refreshSubsets();
    }

    @Override
    public void onActivityResult(final int request, final int result, final Intent data) {
        super.onActivityResult(request, result, data);

        Timber.d("onActivityResult, request: %d result: %d", request, result);

        // 1003 is the request code that showUnselectConfirm sets.
        if (1003 == request) {
            // Reverses the Integer.toString in showUnselectConfirm; for example "42" becomes 42.
            final int stateId = Integer.valueOf(data.getSerializableExtra("_data").toString());
            if (stateId == - 1) {
                Timber.w("invalid stateId: %d", stateId);
                return;
            }
            // Only RESULT_OK also removes dependent selections; any other result deselects just
            // this state.
            if (Activity.RESULT_OK == result) {
                presenter.unselectStateWithDeps(stateId);
            } else {
                presenter.deselectState(stateId);
            }

        }

    }

    @Override
    public void onItemClick(final int action, final BottomMenuEntry object) {
        Timber.d("onMenuItemSelected: %d", action);
        // Only entries of type 1 are cast to BottomMenuItem and acted on; all other entries are
        // ignored.
        if (object.getType() == 1) {
            // The menu is dismissed before the chosen action runs.
            hideBottomMenu();
            final BottomMenuItem menuItem = (BottomMenuItem) object;

            if (menuItem.getId() == IdResources.action_restart) {
                // Restart and find best act only when the host is a MainActivity; otherwise the
                // click does nothing.
                if (getActivity() instanceof MainActivity) ((MainActivity) getActivity()).doRestart();

            } else if (menuItem.getId() == IdResources.action_find_best) {
                if (getActivity() instanceof MainActivity) ((MainActivity) getActivity()).doFindBest();
            } else if (menuItem.getId() == IdResources.action_subsets) {
                // The byte 1 matches the one passed to getFilterIds in refreshSubsets and to
                // FilterNavigator in onViewClicked.
                new FilterNavigator(getActivity(), (byte) 1).openSubsets();
            }
        }
    }

    @Override
    public void showFeatures(final int groupId, final List<FeatureItem> features) {
        Timber.d("onLoadFeatures: %d", groupId);

        // always update features data
        adapter.updateFeatures(groupId, features);

        if (updateTitleOnLoad) {
            // Group -1 gives an empty title, which clears the page title when no group is open.
            String title = "";
            if (groupId != -1) {
                title = ItemTitles.getItemTitle(groupId);
            }
            if (getActivity() instanceof MainActivity) ((MainActivity) getActivity()).setPageTitle(1, title);
        }
    }

    /**
     * The presenter and adapter are created here, before onCreateView attaches the view and sets
     * the adapter, and before onActivityCreated restores state.
     */
    @Override
    public void onCreate(final Bundle instance) {
        super.onCreate(instance);
        presenter = new AvailableFeaturesPresenter();

        // Uses getActivity, so this needs the fragment to be attached when onCreate runs.
        adapter = new FeaturesAdapterNew(getActivity(), Glide.with(getActivity()), 0);

        adapter.setHasStableIds(false);
        // The adapter sends item clicks, expansion and inner view clicks all back to this
        // fragment.
        adapter.setClickListener(this);
        adapter.setExpansionListener(this);
        adapter.setViewClickListener(this);
        adapter.setSelectable(ResourceUtils.getBool(BoolResources.feature_list_comments_expandable));

        // Without this call, onCreateOptionsMenu and onOptionsItemSelected would not be invoked.
        setHasOptionsMenu(true);
    }

    @Override
    public void scrollToFeature(final int featureId) {
        Timber.d("expandFeature: %d", featureId);

        // Expands the row at the feature's position in the adapter; unlike
        // expandAndScrollToFeature, this method does no scrolling.
        int groupPos = adapter.indexOfFeature(featureId);
        adapter.setGroupExpanded(groupPos, true);
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        inflater.inflate(MenuResources.features_available_menu, menu);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View view = inflater.inflate(LayoutResources.fragment_features_available, container, false);
        // AvailableFragment_ViewBinding assigns mFilterView and mRecyclerView here, so this call
        // must come before they are used below.
        ButterKnife.bind(this, view);
        // This attach is paired with detachView in onDestroyView.
        presenter.attachView(this);

        // initialize header
        mFilterView.setVisibility(View.GONE);
        // A click on the header goes to onViewClicked, whose filter_view branch opens the filter
        // screen.
        mFilterView.setOnClickListener(this::onViewClicked);
        // The header's close button stays hidden.
        mFilterView.findViewById(IdResources.close_button).setVisibility(View.GONE);

        // Set the adapter
        layoutManager = new LinearLayoutManager(getActivity());
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(adapter);

        // padding_normal is used for both insets of the divider.
        mRecyclerView.addItemDecoration(new FeatureDividerDecoration(
                getActivity(),
                ResourceUtils.getDimen(DimenResources.padding_normal),
                ResourceUtils.getDimen(DimenResources.padding_normal)));

        return view;
    }

    @Override
    public void onDestroyView() {
        // Pairs with attachView in onCreateView and runs before the superclass tears down the
        // view.
        presenter.detachView();
        super.onDestroyView();
    }

    @Override
    public void onSelectionComplete() {
        Timber.d("refreshAll...");
        adapter.refreshAll();
    }

    /**
     * Update the filter text if filters are active and show/hide the filter header.
     */
    @Override
    public void refreshSubsets() {
        Timber.d("updateFilterText...");

        String text = null;
        // active can be reset below when the repository reports an active filter but returns no
        // ids for type 1.
        boolean active = getSelectionStore().hasActiveFilter();
        if (active) {
            final Set<Integer> filterIds = getSelectionStore().getFilterIds((byte) 1);
            if (filterIds.size() > 0) {
                // only display the first filter item and count the others
                int extraItems = 0;
                String filter1Text = null;
                // Takes the title of the first id in the set's iteration order, then breaks. With
                // 3 ids, the text is that title plus 2 others, built by
                // item_list_multiple_filters; with 1 id, the text is just the title.
                for (Integer filterId : filterIds) {
                    filter1Text = ItemTitles.getSubsetTitle(filterId);
                    if (filterIds.size() > 1) {
                        extraItems = filterIds.size() - 1;
                    }
                    break;
                }

                if (extraItems > 0) {
                    text = getString(StringResources.item_list_multiple_filters, filter1Text, extraItems);
                } else {
                    text = filter1Text;
                }
            } else {
                // An active filter with no ids still hides the header.
                active = false;
            }
        }

        // show/hide the filter header
        mFilterView.setVisibility(active ? View.VISIBLE : View.GONE);

        if (active) {
            final TextView mFilterTextView = mFilterView.findViewById(IdResources.text_view);
            mFilterTextView.setText(getResources().getString(StringResources.item_list_filter, text));
        }
    }

    @Override
    public void showStateImages(int stateId, final List<Image> images) {
        Timber.d("onLoadStateImages: %d", stateId);

        // The gallery mode is read from an integer resource.
        final int galleryMode = ResourceUtils.getInteger(IntResources.state_image_gallery_mode);
        final String filename = FeatureUtils.getStateThumbnailPath(stateId);
        // Stays -1 when the state has no thumbnail path or no image filename matches it. Otherwise
        // it is the index of the first match: a thumbnail "b.jpg" with images a.jpg and b.jpg
        // gives 1.
        int current = - 1;
        if (StringUtils.isNotEmpty(filename)) {
            int i = 0;
            for (final Image image : images) {
                String name = image.getFilename();
                if (filename.equals(name)) {
                    current = i;
                    break;
                }
                i++;
            }
        }

        // The image list is passed to the mapper as a new ArrayList.
        ImageGalleryLauncher.launch(getActivity(), ImageMapper.toViewModels(new ArrayList<>(images)), galleryMode, current);
    }


    @Override
    public void hideProgressDialog() {
        // The tag matches the one showProgress uses.
        dismissDialog("_progress_dialog");
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        Timber.d("onOptionsItemSelected...");
        // Only action_menu is handled here; any other item returns false so other handlers can
        // process it.
        if (item.getItemId() == IdResources.action_menu) {
            showBottomMenu();
            return true;
        }
        return false;
    }

    @Override
    public void updateFeatureSelection(final int featureId) {
        Timber.d("refreshFeature: %d", featureId);
        adapter.refreshFeature(featureId);
    }

    @Override
    public void showProgress(final String message) {
        final Bundle args = new Bundle();
        args.putString("_title", getString(StringResources.dialog_please_wait));
        args.putString("_message", message);
        // The dialog cannot be cancelled, so it stays open until hideProgressDialog dismisses it
        // by tag.
        args.putBoolean("_cancelable", false);
        final ProgressDialogFragment progressFragment = new ProgressDialogFragment();
        progressFragment.setArguments(args);
        progressFragment.show(getFragmentManager(), "_progress_dialog");
    }

    @Override
    public void showStateSelection(final int stateId) {
        Timber.d("refreshState: %d", stateId);
        // Refreshes the whole feature row that owns the state, not just the state itself.
        int groupId = FeatureUtils.getStateFeatureId(stateId);
        adapter.refreshFeature(groupId);
    }

    @Override
    public void onSaveInstanceState(final Bundle outState) {
        // save the previously opened group
        outState.putInt("_group_id", adapter.getSelectedId());
        // save adapter state
        adapter.saveState(outState);
        // The "_group_id" value and the adapter state written above are read back in
        // onActivityCreated.
        super.onSaveInstanceState(outState);
    }

    public void expandAndScrollToFeature(int featureId) {
        Timber.d("expandAndScrollToFeature: %d", featureId);
        // If the feature's group is not the open one, the presenter opens it. Otherwise the
        // adapter clears its state, then expands and scrolls to the feature in place.
        final int parentId = FeatureUtils.getGroupId(featureId);
        if (parentId != adapter.getSelectedId()) {
            presenter.expandAndScrollTo(parentId, featureId);
        } else {
            adapter.clearState();
            int groupPos = adapter.indexOfFeature(featureId);
            adapter.setGroupExpanded(groupPos, true);
            adapter.scrollToGroup(groupPos);
        }
    }

    @Override
    public boolean handleBackPress() {
        final int selectedId = adapter.getSelectedId();
        // With no open group, returns false so the host handles the back press.
        if (selectedId != -1) {
            // Toggles the group that contains the open id and consumes the back press.
            final int groupId = FeatureUtils.getGroupId(selectedId);
            presenter.toggleGroup(groupId);
            return true;
        }
        return false;
    }

    @Override
    public void collapseAll() {
        Timber.d("collapseAll...");
        // Posts to the UI thread, so adapter state is cleared on the main thread whatever thread
        // calls this method.
        getActivity().runOnUiThread(() -> {
            adapter.clearState();
        });
    }

    @Override
    public void onViewClicked(final View view) {
        Timber.d("onViewClicked...");

        // Check box tags give an item type and id. Type 2 flips the state's selection. For type 1,
        // a visible feature has its value cleared, and any other feature opens the numeric input
        // dialog.
        if (view.getId() == IdResources.check_box) {
            final byte itemType = ViewTagUtils.getTagAsByte(view, IdResources.item_type);
            final int itemId = ViewTagUtils.getTagAsInt(view, IdResources.item_id);
            if (2 == itemType) {
                handleStateSelected(itemId, !FeatureUtils.isStateSelected(itemId));
            } else if (1 == itemType) {
                if (FeatureUtils.isFeatureVisible(itemId)) {
                    // manually hide/clear the value
                    presenter.clearNumericValue(itemId);
                } else {
                    showNumericInputDialog(itemId);
                }
            }

        } else if (view.getId() == IdResources.input_row_item
                || view.getId() == IdResources.numeric_input
        ) {
            final byte itemType = ViewTagUtils.getTagAsByte(view, IdResources.item_type);
            final int itemId = ViewTagUtils.getTagAsInt(view, IdResources.item_id);
            // Input rows react only to type 1 items.
            if (1 != itemType) {
                return;
            }
            showNumericInputDialog(itemId);

        } else if (view.getId() == IdResources.image_layout) {
            final byte itemType = ViewTagUtils.getTagAsByte(view, IdResources.item_type);
            final int itemId = ViewTagUtils.getTagAsInt(view, IdResources.item_id);
            // Image clicks pass the raw tag type on, and handleThumbnailClick decides what to
            // open.
            handleThumbnailClick(itemType, itemId);
        } else if (view.getId() == IdResources.filter_view) {
            new FilterNavigator(getActivity(), (byte) 1).openFilters();
        }
    }

    public void showNumericInputDialog(final int itemId) {
        Timber.d("onFeatureSelected, featureId: %d", itemId);
        final NumericInputDialogFragment dialogFragment = NumericInputDialogFragment.newInstance(itemId);
        // The listener is set directly on the dialog; the entered value comes back through
        // onNumericInput.
        dialogFragment.setListener(this);
        dialogFragment.show(getFragmentManager(), "numeric_input");
    }

    /**
     * Handle the selection or deselection of a state.
     *
     * @param stateId  The id of the state
     * @param selected The new selected status of the state
     */
    public void handleStateSelected(final int stateId, final boolean selected) {
        Timber.d("onStateSelected, stateId: %d, selected: %b", stateId, selected);
        if (selected) {
            presenter.selectState(stateId);
        } else {
            // confirm unselect (or unselect when setting is false)
            if (getSelectionStore().hasSelectedDependents(stateId)) {
                if (AppConfig.isConfirmUnselectDependents()) {
                    showUnselectConfirm(stateId);
                } else {
                    presenter.unselectStateWithDeps(stateId);
                }
            } else {
                presenter.deselectState(stateId);
            }
        }
    }

    public void handleThumbnailClick(final byte itemType, final int itemId) {
        Timber.d("onThumbnailClicked...");
        // on state thumbnail click, let the presenter open the images
        // on feature thumbnail click open the feature
        if (2 == itemType) {
            presenter.openThumbnail(itemId);
        } else if (1 == itemType) {
            // For type 1, an item that is a feature opens FeatureActivity with "_item_id", an
            // image row opens the gallery, and any other item does nothing.
            final FeatureItem feature = adapter.findFeature(itemId);

            if (feature.isFeature()) {
                final Intent intent = new Intent(getActivity(), FeatureActivity.class);
                intent.putExtra("_item_id", itemId);
                startActivity(intent);
            } else if (feature.isImageRow()) {
                ImageGalleryLauncher.launch(getActivity(), itemType, itemId);
            }
        } else {
            Timber.w("unknown itemType: %d", itemType);
        }
    }

    @Override
    public void onItemClicked(final int groupPos, final View view) {
        Timber.d("onItemClicked: %d", groupPos);

        // groupId keeps 0 only on branches that return early; only grouping and history rows reach
        // toggleGroup.
        int groupId = 0;

        // handle item clicks by toggling the state of the group
        if (view.getId() == IdResources.grouping_row_item) {
            groupId = ViewTagUtils.getTagAsInt(view, IdResources.item_id);
        } else if (view.getId() == IdResources.history_row_item) {
            // A history row toggles the group its feature id belongs to, not the feature id
            // itself.
            groupId = FeatureUtils.getGroupId(ViewTagUtils.getTagAsInt(view, IdResources.item_id));
        } else if (view.getId() == IdResources.comments_row_item) {
            // Comments expand and collapse inside the adapter, without the presenter.
            adapter.toggleComments(groupPos);
            return;
        } else if (view.getId() == IdResources.state_row_item) {
            final int stateId = ViewTagUtils.getTagAsInt(view, IdResources.item_id);
            final byte itemType = ViewTagUtils.getTagAsByte(view, IdResources.item_type);
            // State rows change selection only for type 2, using the same toggle as the check box.
            if (2 == itemType) {
                handleStateSelected(stateId, !FeatureUtils.isStateSelected(stateId));
            }
            return;
        } else {
            return;
        }

        presenter.toggleGroup(groupId);
    }
}
