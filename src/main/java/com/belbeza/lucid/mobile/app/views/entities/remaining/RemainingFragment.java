/*
 * Shows the entities that remain as a list or a grid in one RecyclerView, with
 * RemainingPresenterImpl as the data source for both adapters and as the source of the
 * onEntitiesLoaded, scrollToTop and updateFilterText callbacks. The lifecycle sets the order of
 * use: onCreate builds the executor, presenter and adapters, onCreateView binds views, attaches
 * the presenter and applies the saved display mode, and onActivityCreated runs the first load and
 * sets the filter banner. Row taps go through a single-thread executor to openEntityView, which
 * starts an entity screen, a pager over factsheet items, or a browser. The overflow action opens a
 * bottom-sheet MenuFragment, and its selections come back through onItemClick. The displayMode
 * field is shared by toggleDisplayMode, getAdapter, the menu toggle and the saved instance state.
 */
package com.belbeza.lucid.mobile.app.views.entities.remaining;

import android.content.Intent;
import android.net.Uri;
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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import app.rennotia.AppConfig;
import app.rennotia.BoolResources;
import app.keys.mobile.core.DimenResources;
import app.keys.mobile.core.DrawableResources;
import app.rennotia.IntResources;
import app.rennotia.LucidApplication;
import app.keys.LayoutResources;
import app.rennotia.MenuResources;
import app.rennotia.R;
import app.keys.mobile.core.StringResources;
import app.keys.mobile.core.data.AppRepository;
import app.keys.mobile.core.data.util.CollectionUtils;
import app.keys.mobile.core.ui.dialog.SubsetsDialog;
import app.ui.listener.BackPressListener;
import app.keys.mobile.core.ui.adapter.ItemClickListener;
import app.ui.listener.ViewClickListener;
import app.ui.mvp.BaseFragment;
import app.ui.mvp.entity.EntityDividerDecoration;
import app.ui.mvp.entity.item.EntityItem;
import app.keys.mobile.core.ui.util.FilterUtils;
import app.keys.mobile.core.ui.util.ResourceUtils;
import app.ui.util.ViewTagUtils;

import com.belbeza.lucid.mobile.app.ui.EntityActivity;
import com.belbeza.lucid.mobile.app.ui.EntityPagerActivity;
import com.belbeza.lucid.mobile.app.ui.gallery.ImageGalleryChecker;
import com.belbeza.lucid.mobile.app.ui.gallery.ImageGalleryLauncher;
import com.belbeza.lucid.mobile.app.views.entities.adapter.EntitiesAdapterNew;
import com.belbeza.lucid.mobile.app.views.entities.adapter.EntitiesGridAdapter;
import com.belbeza.lucid.mobile.app.views.menu.MenuFragment;
import com.belbeza.lucid.mobile.app.views.menu.MenuItemListener;
import com.belbeza.lucid.mobile.app.views.menu.item.BottomMenuEntry;
import com.belbeza.lucid.mobile.app.views.menu.item.BottomMenuHeader;
import com.belbeza.lucid.mobile.app.views.menu.item.BottomMenuItem;
import com.belbeza.lucid.mobile.app.views.menu.item.MenuToggleItem;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class RemainingFragment extends BaseFragment implements RemainingView,
        ItemClickListener, ViewClickListener, MenuItemListener,
        BackPressListener {

    /**
     * Created in onCreate, attached to this view in onCreateView and detached in onDestroyView, so
     * presenter callbacks reach the views only between those two calls.
     */
    private RemainingPresenter presenter;

    private EntitiesAdapterNew listAdapter;
    private EntitiesGridAdapter gridAdapter;

    /**
     * Has one worker thread, so entity opens queued from row clicks run one at a time in click
     * order.
     */
    private ExecutorService executor;

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    @BindView(R.id.filter_view)
    ViewGroup mFilterView;

    @BindView(R.id.button_toolbar)
    ViewGroup mButtonToolbar;

    // 0 = list, 1 = grid
    private int displayMode = 0;

    /**
     * A mode of 1 selects the grid adapter and any other value selects the list adapter, matching
     * the layout that toggleDisplayMode installs for the same value.
     */
    private RecyclerView.Adapter getAdapter(int displayMode) {
        return 1 == displayMode ? gridAdapter : listAdapter;
    }

    private static AppRepository getEntityModel() {
        return LucidApplication.getInstance().getPlayerKey();
    }

    private void hideBottomMenu() {
        Timber.d("hideBottomMenu...");

        // Looks the menu up by the same tag that showBottomMenu uses, so it finds nothing when the
        // menu was never shown or was already removed.
        Fragment f = getParentFragmentManager().findFragmentByTag("_bottom_menu");

        if (f != null)
            ((AppCompatDialogFragment) f).dismiss();
    }

    /**
     * Only item type 3 is opened; any other type is ignored and nothing is queued.
     */
    private void openEntityAsync(byte itemType, int itemId) {
        if (3 == itemType)
            executor.submit(() -> openEntityView(itemId));
    }

    private void openEntityView(int itemId) {
        Timber.d("openEntityView: %d", itemId);

        // Searches only the presenter's current list, so it yields null before the first load or
        // when the id is not among the remaining entities.
        EntityItem item = presenter.getEntity(itemId);

        if (item == null) {
            Timber.w("null entity for itemId: %d", itemId);
            return;
        }

        if (!item.hasFactSheet()) {
            // The item name is appended as is and spaces are then encoded, so a name of "Genus
            // species" ends the URL with "Genus%20species".
            String url = "https://species.wikimedia.org/wiki/".concat(item.getName());

            url = url.replaceAll(" ", "%20");

            Timber.d("no factsheet, opening url: %s", url);

            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));

            // Starts the browser only when some installed activity can handle the intent;
            // otherwise the click has no effect.
            if (intent.resolveActivity(requireContext().getPackageManager()) != null)
                startActivity(intent);
        } else {
            if (AppConfig.isEntityPager()) {
                // Collects the ids of every loaded item of type 0 that has a factsheet, in
                // presenter order, so the pager can page across them starting at the clicked id.
                ArrayList<Integer> itemIds = new ArrayList<>();

                // add only items of type 0 with factsheets...
                for (int i = 0, count = presenter.getCount(); i < count; i++) {
                    EntityItem e = presenter.getItem(i);

                    if (e.getEntityType() == 0 && e.hasFactSheet())
                        itemIds.add(e.getId());
                }

                Intent intent = new Intent(requireContext(), EntityPagerActivity.class);

                intent.putExtra("_item_id", itemId);
                intent.putIntegerArrayListExtra("_item_ids", itemIds);

                startActivity(intent);
            } else {
                Intent intent = new Intent(requireContext(), EntityActivity.class);

                intent.putExtra("_item_id", itemId);

                startActivity(intent);
            }
        }
    }

    private void openSearchView() {
        Timber.d("openSearchView...");

        if (AppConfig.isUseCustomSearch()) {
            ArrayList<Integer> itemIds = new ArrayList<>();

            // The selection count is checked first, so no id set is fetched when nothing is
            // selected.
            int selectedCount = LucidApplication.getInstance().getPlayerKey().getSelectedCount();

            if (selectedCount > 0) {
                itemIds.addAll(LucidApplication.getInstance().getPlayerKey().getSelectedIds());

                // Sorting puts the selected ids in ascending order; for selected ids {9, 2, 5} the
                // intent carries [2, 5, 9].
                Collections.sort(itemIds);
            }

            Intent intent = new Intent();

            intent.setAction(AppConfig.getSearchActionName());

            // The id list extra is left off entirely when nothing is selected, rather than sent as
            // an empty list.
            if (CollectionUtils.isNotEmpty(itemIds))
                intent.putIntegerArrayListExtra("_item_ids", itemIds);

            startActivity(intent);
        }
    }

    private void openSubmitReport() {
        Timber.d("openSubmitReport...");

        if (AppConfig.isReportingEnabled()) {
            String action = AppConfig.getReportingActionName();

            Intent intent = new Intent();

            intent.setAction(action);

            // supply selected taxon, if only one item remaining in Key...
            if (presenter.getCount() == 1)
                intent.putExtra("_item_id", presenter.getItem(0).getId());

            startActivity(intent);
        }
    }

    private void openSubsetsView() {
        Timber.d("openSubsetsView...");

        // Filter type 2 is the same value used for the filter dialog and for getFilterIds in
        // updateFilterText.
        if (AppConfig.isSubsetsEnabled())
            new SubsetsDialog(requireContext(), (byte) 2).show();
    }

    private void showBottomMenu() {
        Timber.d("showBottomMenu...");

        // The header always comes first, then search and subsets only when their config flags
        // allow, and the display-mode toggle always comes last.
        ArrayList<BottomMenuEntry> items = new ArrayList<>();
        String title = getString(StringResources.entities_remaining);

        items.add(new BottomMenuHeader(title));

        if (AppConfig.isUseCustomSearch()) {
            BottomMenuItem search = new BottomMenuItem(R.id.action_search);

            search.setTitle(getString(StringResources.entity_menu_search));
            search.setHint(getString(StringResources.entity_menu_search_hint));
            search.setIcon(DrawableResources.ic_search_black_24dp);

            items.add(search);
        }

        if (AppConfig.isSubsetsEnabled()) {
            BottomMenuItem subsets = new BottomMenuItem(R.id.action_subsets);

            subsets.setTitle(getString(StringResources.entity_menu_subsets));
            subsets.setHint(getString(StringResources.entity_menu_subsets_hint));
            subsets.setIcon(DrawableResources.ic_filter_list_black_24dp);

            items.add(subsets);
        }

        MenuToggleItem toggleDisplay = new MenuToggleItem(R.id.toggle_display_mode);

        String text = getString(StringResources.entity_menu_display_mode);
        toggleDisplay.setTitle(text);

        text = getString(StringResources.entity_menu_display_mode_hint);
        toggleDisplay.setHint(text);

        // The toggle starts checked when the grid is showing, so flipping it yields the other mode
        // in onItemClick.
        toggleDisplay.setChecked(1 == displayMode);

        items.add(toggleDisplay);

        Bundle args = new Bundle();

        args.putParcelableArrayList("_menu_items", items);

        MenuFragment fragment = new MenuFragment();

        // Links the menu to this fragment with request code 2000, and the tag lets hideBottomMenu
        // find the menu again later.
        fragment.setTargetFragment(this, 2000);
        fragment.setArguments(args);

        fragment.show(getParentFragmentManager(), "_bottom_menu");
    }

    private void toggleDisplayMode(int displayMode) {
        Timber.d("toggleDisplayMode: %d", displayMode);

        this.displayMode = displayMode;

        // set layout manager...
        if (1 == displayMode) {
            // The column count comes from an integer resource, so it can vary by device
            // configuration.
            int columns = getResources().getInteger(IntResources.entity_grid_number_columns);

            mRecyclerView.setLayoutManager(new GridLayoutManager(requireContext(), columns));

            // remove any item decorations...
            while (mRecyclerView.getItemDecorationCount() > 0) {
                // Removes every decoration, including the list dividers added by the list branch,
                // so no dividers are drawn between grid cells.
                mRecyclerView.removeItemDecorationAt(0);
            }

            // set the grid adapter...
            mRecyclerView.setAdapter(gridAdapter);
        } else {
            int divider = ResourceUtils.getDimen(DimenResources.padding_normal);
            // The divider's start inset equals the normal padding only when the indent-children
            // flag is set, and is zero otherwise.
            int startInset = ResourceUtils.getBool(BoolResources.entity_list_indent_children) ?
                    ResourceUtils.getDimen(DimenResources.padding_normal) : 0;

            mRecyclerView.setLayoutManager(new LinearLayoutManager(requireContext(),
                    RecyclerView.VERTICAL, false));

            mRecyclerView.addItemDecoration(new EntityDividerDecoration(requireContext(), divider, startInset, divider));

            // set the list adapter...
            mRecyclerView.setAdapter(listAdapter);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Runs after onCreateView has attached the presenter, so the load result and the filter
        // text both have a view to update.
        presenter.reload();
        updateFilterText();
    }

    @Override
    public void onItemClick(int position, BottomMenuEntry item) {
        Timber.d("onMenuItemSelected: %d", position);

        // Type 1 entries are plain actions and close the menu before acting, while type 3 entries
        // are toggles that leave the menu open.
        if (item.getType() == 1) {
            hideBottomMenu();

            BottomMenuItem menuItem = (BottomMenuItem) item;

            if (menuItem.getId() == R.id.action_search)
                openSearchView();
            else if (menuItem.getId() == R.id.action_subsets)
                openSubsetsView();
        } else if (item.getType() == 3) {
            MenuToggleItem toggleItem = (MenuToggleItem) item;

            // The new mode is taken from the toggle's checked state: checked selects grid (1) and
            // unchecked selects list (0). The adapter for the new mode is then notified so it
            // redraws from the presenter's current data.
            if (toggleItem.getId() == R.id.toggle_display_mode) {
                // toggle display mode...
                toggleDisplayMode(toggleItem.isChecked() ? 1 : 0);

                // refresh...
                getAdapter(displayMode).notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The executor is created before any view exists and is shut down in onDestroy, matching
        // the fragment's own lifetime.
        executor = Executors.newSingleThreadExecutor();

        presenter = new RemainingPresenterImpl();

        int mode = 0;

        // The list adapter is built with mode 0 and, unlike the grid adapter, also receives this
        // fragment as its image click listener, which routes image taps to onViewClicked.
        listAdapter = new EntitiesAdapterNew(requireContext(), Glide.with(requireContext()), mode);

        listAdapter.setDataSource(presenter);

        listAdapter.setItemClickListener(this);
        listAdapter.setImageClickListener(this);

        gridAdapter = new EntitiesGridAdapter(requireContext(), Glide.with(requireContext()));

        gridAdapter.setDataSource(presenter);

        gridAdapter.setItemClickListener(this);

        // Without this call, onCreateOptionsMenu and onPrepareOptionsMenu would not be invoked for
        // this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(MenuResources.entities_remaining_menu, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(LayoutResources.fragment_entities_remaining, container, false);

        ButterKnife.bind(this, rootView);

        // Attaching here subscribes the presenter to its events before onActivityCreated triggers
        // the first load.
        presenter.attachView(this);

        // setup filter view...
        mFilterView.setVisibility(View.GONE);

        mFilterView.setOnClickListener(this::onViewClicked);
        mFilterView.findViewById(R.id.close_button).setVisibility(View.GONE);

        // Restores the mode written by onSaveInstanceState and falls back to the list (0) on a
        // fresh start.
        int displayMode = (savedInstanceState != null) ?
                savedInstanceState.getInt("_display_mode", 0) : 0;

        toggleDisplayMode(displayMode);

        // The report toolbar is shown only when reporting is enabled in the application and the
        // toolbar config flag is also set.
        boolean toolbarVisible = LucidApplication.getInstance().isReportingEnabled() &&
                AppConfig.isReportingToolbarEnabled();

        mButtonToolbar.setVisibility(!toolbarVisible ? View.GONE : View.VISIBLE);

        mButtonToolbar.findViewById(R.id.report_button).setOnClickListener(this::onViewClicked);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Detaching before the views are released also removes the presenter from the event bus,
        // so no later event touches views from the destroyed layout.
        presenter.detachView();

        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The worker thread that onCreate started ends once the opens already queued have run.
        executor.shutdown();
    }

    @Override
    public void updateFilterText() {
        Timber.d("updateFilterText...");

        // The filter banner is shown only when the repository reports an active filter and that
        // filter of type 2 yields at least one id.
        boolean filterActive = getEntityModel().hasActiveFilter();

        if (filterActive) {
            Set<Integer> entityIds = getEntityModel().getFilterIds((byte) 2);

            if (entityIds.size() > 0) {
                // Only the first id from the set's iterator is named; for ids {5, 9, 12} the
                // banner shows that name with a count of 2 more, wrapped in the filter label
                // string.
                Integer itemId = entityIds.iterator().next();

                String text = FilterUtils.getFilterName(itemId);

                if (entityIds.size() > 1) {
                    // format filter name string (N more appended)...
                    text = getString(StringResources.item_list_multiple_filters, text, entityIds.size() - 1);
                }

                TextView textView = mFilterView.findViewById(R.id.text_view);

                text = getResources().getString(StringResources.item_list_filter, text);

                textView.setText(text);
            } else {
                // An active filter with no ids is treated as inactive, so the banner is hidden
                // instead of showing empty text.
                filterActive = false;
            }
        }

        mFilterView.setVisibility(!filterActive ? View.GONE : View.VISIBLE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Timber.d("onOptionsItemSelected...");

        int itemId = item.getItemId();

        // Returns true for the two handled items to mark them consumed, and false for any other
        // item.
        if (itemId == R.id.action_search) {
            openSearchView();

            return true;
        } else if (itemId == R.id.action_menu) {
            showBottomMenu();

            return true;
        }

        return false;
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // update search menu visibility...
        MenuItem searchMenu = menu.findItem(R.id.action_search);

        // The search item is shown only when custom search is enabled, which matches
        // openSearchView doing nothing otherwise.
        if (searchMenu != null)
            searchMenu.setVisible(AppConfig.isUseCustomSearch());
    }

    @Override
    public void scrollToTop() {
        Timber.d("scrollToTop...");

        // The cast works in both display modes because GridLayoutManager extends
        // LinearLayoutManager.
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();

        layoutManager.scrollToPositionWithOffset(0, 0);
    }

    @Override
    public void onEntitiesLoaded(List<EntityItem> entities) {
        Timber.d("onLoadEntities...");

        // The passed list is not used; the adapter for the current mode reads its items back from
        // the presenter.
        getAdapter(displayMode).notifyDataSetChanged();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved here and read back in onCreateView to rebuild the same layout after recreation.
        outState.putInt("_display_mode", this.displayMode);

        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean handleBackPress() {
        Timber.d("onBackButtonPressed...");

        // Always returns false, so this fragment takes no action of its own on back.
        return false;
    }

    @Override
    public void onViewClicked(View view) {
        Timber.d("onViewClicked...");

        // Filter banner taps open the filter dialog for filter type 2, the same type read in
        // updateFilterText.
        if (view.getId() == R.id.filter_view) {
            new SubsetsDialog(requireContext(), (byte) 2).showFilter();
        } else if (view.getId() == R.id.image_layout) {
            // The item type and id are read from tags stored on the tapped image view.
            openItem(ViewTagUtils.getTagAsByte(view, R.id.item_type),
                    ViewTagUtils.getTagAsInt(view, R.id.item_id));
        } else if (view.getId() == R.id.report_button) {
            openSubmitReport();
        }
    }

    public void openItem(byte itemType, int itemId) {
        // Opens the entity directly on this thread only when thumbnails are configured to open
        // factsheets and the gallery checker accepts the item; in every other case it launches the
        // image gallery.
        if (AppConfig.isThumbnailsOpenFactsheets() && ImageGalleryChecker.canOpen(itemType, itemId)) {
            openEntityView(itemId);
        } else {
            ImageGalleryLauncher.launch(requireContext(), itemType, itemId);
        }
    }

    @Override
    public void onItemClicked(int position, View selectedItem) {
        Timber.d("onItemClicked: %d", position);

        // Both row and image taps are queued with type 3, the only type openEntityAsync acts on,
        // so they always reach openEntityView.
        if (selectedItem.getId() == R.id.entity_row_item || selectedItem.getId() == R.id.image_layout) {
            openEntityAsync((byte) 3, ViewTagUtils.getTagAsInt(selectedItem, R.id.item_id));
        }
    }

}
