/*
 * Search screen: submitting in the SearchView runs a query through the presenter, the presenter
 * answers through onSearchResults, and tapping a result opens an entity screen. Three search
 * options start from SearchDefaults, are edited as toggles in a bottom menu, survive recreation
 * through the saved-state bundle, and rerun the last query when a toggle actually changes.
 * lastQuery comes from the launch intent, saved state or the latest result, and onResume puts it
 * back into the SearchView with submit set, which starts the search. The presenter is attached in
 * onCreate and detached in onDestroy.
 */
package com.belbeza.lucid.mobile.app.views.search;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.rennotia.AppConfig;
import app.rennotia.LucidApplication;
import app.rennotia.R;
import logging.core.Logger;
import app.ui.util.StringUtils;
import app.ui.listener.ViewClickListener;
import app.ui.mvp.BaseActivity;
import app.ui.util.DimenUtils;
import app.ui.util.KeyboardUtils;
import app.ui.util.ViewTagUtils;

import com.belbeza.lucid.mobile.app.ui.EntityActivity;
import com.belbeza.lucid.mobile.app.ui.EntityPagerActivity;
import com.belbeza.lucid.mobile.app.ui.decoration.ItemSpacingDecoration;
import com.belbeza.lucid.mobile.app.views.menu.MenuFragment;
import com.belbeza.lucid.mobile.app.views.menu.MenuItemListener;
import com.belbeza.lucid.mobile.app.views.menu.item.BottomMenuEntry;
import com.belbeza.lucid.mobile.app.views.menu.item.BottomMenuHeader;
import com.belbeza.lucid.mobile.app.views.menu.item.MenuToggleItem;
import com.belbeza.lucid.mobile.app.views.search.adapter.SearchResultsAdapter;
import com.belbeza.lucid.mobile.app.views.search.model.SearchOptions;
import com.belbeza.lucid.mobile.app.views.search.model.SearchQuery;
import com.belbeza.lucid.mobile.app.views.search.model.SearchResult;

import java.util.ArrayList;

public class SearchActivity extends BaseActivity implements SearchMvpView, MenuItemListener, ViewClickListener
{
    @BindView(R.id.search_toolbar) ViewGroup mSearchToolbar;
    @BindView(R.id.search_view) SearchView mSearchView;

    @BindView(R.id.back_button) ImageButton mBackButton;
    @BindView(R.id.options_button) ImageButton mOptionsButton;

    @BindView(R.id.recycler_view) RecyclerView mRecyclerView;

    /**
     * Created and attached in onCreate; it receives each non-empty trimmed query.
     */
    private SearchPresenter presenter;
    /**
     * Holds the displayed results; openEntityViewer reads ids from it in row order.
     */
    private SearchResultsAdapter resultsAdapter;

    /**
     * The query that is shown and re-run: intents, saved state and each result set it, onResume
     * re-submits it, and option toggles re-run it.
     */
    private String lastQuery;

    /**
     * These option flags start from SearchDefaults and may be overwritten from the saved bundle in
     * onCreate.
     */
    private boolean matchAllWords = SearchDefaults.defaultMatchAllWords();
    private boolean searchRemainingItems = SearchDefaults.defaultSearchRemainingItems();
    private boolean sortResultCount = SearchDefaults.defaultSortResultCount();

    private void showOptionsMenu()
    {
        Logger.log("showOptionsMenu....");

        // The header comes first, then the toggles; the remaining-items toggle is left out when
        // hasRemainingItems is false, so the list holds three or four entries.
        final ArrayList<BottomMenuEntry> items = new ArrayList<>();
        items.add(new BottomMenuHeader(getString(R.string.search_options)));

        // Match all words
        final MenuToggleItem matchAllWordsItem = new MenuToggleItem(R.id.menu_item_search_all_words);
        matchAllWordsItem.setChecked(matchAllWords);
        matchAllWordsItem.setTitle(getString(R.string.search_menu_all_words));
        matchAllWordsItem.setHint(getString(R.string.search_menu_all_words_hint));
        items.add(matchAllWordsItem);

        // Search remaining items (if required)
        if (hasRemainingItems())
        {
            final MenuToggleItem remainingItems = new MenuToggleItem(R.id.menu_item_search_remaining_items);
            remainingItems.setChecked(searchRemainingItems);
            remainingItems.setTitle(getString(R.string.search_menu_remaining_items));
            remainingItems.setHint(getString(R.string.search_menu_remaining_items_hint));
            items.add(remainingItems);
        }

        // Sort results
        final MenuToggleItem sortResults = new MenuToggleItem(R.id.menu_item_sort_result_count);
        sortResults.setChecked(sortResultCount);
        sortResults.setTitle(getString(R.string.search_menu_sort_results));
        sortResults.setHint(getString(R.string.search_menu_sort_results_hint));
        items.add(sortResults);

        final Bundle args = new Bundle();
        // Rows travel as Parcelables in the fragment arguments, which relies on each entry type's
        // parcel support.
        args.putParcelableArrayList("_menu_items", items );

        final MenuFragment menuFragment = new MenuFragment();
        menuFragment.setArguments(args);
        // The tag "_bottom_menu" is what onViewClicked checks and what dismissOptionsMenu looks up
        // to close the menu.
        menuFragment.show(getSupportFragmentManager(), "_bottom_menu" );
    }

    private void openEntityViewer(final int itemId)
    {
        Logger.log("openEntityViewer: %d", itemId);

        // Pager mode also sends the ids of all adapter rows in display order alongside the tapped
        // id; the other branch sends only the tapped id.
        if (AppConfig.isEntityPager())
        {
            final ArrayList<Integer> results = new ArrayList<>();
            for (int i = 0; i < resultsAdapter.getItemCount(); i++)
            {
                results.add(resultsAdapter.getItem(i).getId());
            }

            final Intent entityIntent = new Intent(this, EntityPagerActivity.class);
            entityIntent.putExtra("_item_id", itemId);
            entityIntent.putIntegerArrayListExtra("_item_ids", results);

            if (SearchDefaults.isSearchQueryInIntent())
            {
                // A null or empty lastQuery is sent as "" rather than omitted, and a non-empty one
                // is lower-cased with the default locale, so "Red Fox" becomes "red fox".
                String query = lastQuery;

                if (StringUtils.isNotEmpty(query))
                {
                    query = query.toLowerCase();
                }
                else
                {
                    query = "";
                }

                entityIntent.putExtra("_search_query", query);
            }

            startActivity(entityIntent);
        }
        else
        {
            final Intent entityIntent = new Intent(this, EntityActivity.class);
            entityIntent.putExtra("_item_id", itemId);

            // Same query handling as in the pager branch.
            if (SearchDefaults.isSearchQueryInIntent())
            {
                String query = lastQuery;

                if (StringUtils.isNotEmpty(query))
                {
                    query = query.toLowerCase();
                }
                else
                {
                    query = "";
                }

                entityIntent.putExtra("_search_query", query);
            }

            startActivity(entityIntent);
        }
    }

    private void onSearchQueryChange(final String query)
    {
        Logger.log("searchQueryChange: %s", query);

        // Show close button on search views
        updateCloseButton(StringUtils.isNotEmpty(query));
    }

    private void onSearchQuerySubmit(final String query, final boolean closeSearchView)
    {
        Logger.log("searchQuerySubmit: %s", query);

        // Results are cleared before the empty check, so a blank submit empties the list without
        // searching; the finally block still drops focus even if building the query or calling
        // search throws.
        try
        {
            clearResults();

            if (StringUtils.isNotEmpty(query))
            {
                final boolean includeRemainingItems;
                // The remaining-items option counts only while the player key reports a positive
                // remaining count; otherwise it is forced off for this query while the stored flag
                // stays unchanged.
                if (hasRemainingItems())
                {
                    includeRemainingItems = searchRemainingItems;
                }
                else
                {
                    includeRemainingItems = false;
                }

                // Only the trimmed text goes to the presenter, so "  fox " searches "fox".
                final SearchQuery searchQuery = new SearchQuery(query.trim(), new SearchOptions(matchAllWords, includeRemainingItems, sortResultCount));
                presenter.search(searchQuery);
            }
        }
        finally
        {
            if (closeSearchView)
            {
                focusSearchView(false);
            }
        }
    }

    private void setupSearchView()
    {
        Logger.log("setupSearchView...");

        // Get the SearchView and set the searchable configuration
        final SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        mSearchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));

        // Do not iconify the widget; expand it by default
        mSearchView.setIconifiedByDefault(false);

        mSearchView.setQueryHint(getString(R.string.hint_search));

        // Configure field
        mSearchView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        // The widget's existing IME options are kept and OR-ed with the search action and with
        // flags that keep the editor inline instead of in a full-screen extract view.
        mSearchView.setImeOptions(mSearchView.getImeOptions() | EditorInfo.IME_ACTION_SEARCH |
                EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_FLAG_NO_FULLSCREEN);

        // Setup listener for query changes
        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener()
        {
            @Override
            public boolean onQueryTextChange(final String query)
            {
                onSearchQueryChange(query);
                return true;
            }

            @Override
            public boolean onQueryTextSubmit(final String query)
            {
                onSearchQuerySubmit(query, true);
                // Returning true marks the submit as handled, so the SearchView skips its default
                // action of launching a search intent.
                return true;
            }
        });
    }

    private void updateCloseButton(final boolean show)
    {
        // The close button is an internal AppCompat view; if the lookup returns null, the call
        // does nothing.
        final ImageView closeButton = (ImageView)mSearchView.findViewById(androidx.appcompat.R.id.search_close_btn);
        if (closeButton != null)
        {
            closeButton.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    private void focusSearchView(final boolean focus)
    {
        Logger.log("focusSearchView: %b", focus);
        if (focus)
        {
            mSearchView.requestFocus();
            KeyboardUtils.showKeyboard(mSearchView);
        }
        else
        {
            mSearchView.clearFocus();

            // The close button is hidden along with focus, even when text remains in the field.
            updateCloseButton(false);

            // Hide keyboard on close
            KeyboardUtils.hideKeyboard(mSearchView);
        }
    }

    private void handleIntent(final Intent intent)
    {
        Logger.log("handleIntent, action: %s", intent.getAction());

        // ACTION_SEARCH keeps the query as typed; ACTION_VIEW takes the last path segment of the
        // data URI and capitalizes it. Other actions leave lastQuery unchanged, and no search
        // starts here.
        if (Intent.ACTION_SEARCH.equals(intent.getAction()))
        {
            final String query = intent.getStringExtra(SearchManager.QUERY);

            Logger.log("search, query: %s", query);
            lastQuery = query;
        }
        else if (Intent.ACTION_VIEW.equals(intent.getAction()))
        {
            final String query = intent.getData().getLastPathSegment();

            Logger.log("view, query: %s", query);

            lastQuery = StringUtils.capitalize(query);
        }
    }

    private boolean hasRemainingItems()
    {
        // True when the application's player key reports more than zero remaining items; this
        // decides both whether the toggle is shown and whether the option is applied.
        return LucidApplication.getInstance().getPlayerKey().getRemainingCount() > 0;
    }

    private void dismissOptionsMenu()
    {
        // Looked up by the tag used in showOptionsMenu; when no menu is showing, the lookup
        // returns null and nothing happens.
        final Fragment bottomMenuFragment = getSupportFragmentManager().findFragmentByTag("_bottom_menu");
        if (bottomMenuFragment != null)
        {
            ((androidx.appcompat.app.AppCompatDialogFragment)bottomMenuFragment).dismiss();
        }
    }

    @Override public void onItemClick(final int id, final BottomMenuEntry item)
    {
        Logger.log("onMenuItemSelected: %d", id);

        // A search re-runs only when a toggle's new checked value differs from the stored flag;
        // for example, matchAllWords true and the item checked true gives no re-run. Non-toggle
        // entries and unknown ids leave every flag as it was.
        boolean research = false;

        if (item.getType() == BottomMenuEntry.TYPE_TOGGLE)
        {
            final MenuToggleItem toggleItem = (MenuToggleItem) item;
            if (toggleItem.getId() == R.id.menu_item_search_all_words)
            {
                research = matchAllWords != toggleItem.isChecked();
                matchAllWords = toggleItem.isChecked();
            }
            else if (toggleItem.getId() == R.id.menu_item_search_remaining_items)
            {
                research = searchRemainingItems != toggleItem.isChecked();
                searchRemainingItems = toggleItem.isChecked();
            }
            else if (toggleItem.getId() == R.id.menu_item_sort_result_count)
            {
                research = sortResultCount != toggleItem.isChecked();
                sortResultCount = toggleItem.isChecked();
            }

            if (research)
            {
                // Re-runs lastQuery with the updated flags and passes false, so focus and the
                // keyboard stay as they are.
                onSearchQuerySubmit(lastQuery, false);
            }
        }
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_new);
        // Binding must come before any use of the @BindView fields below.
        ButterKnife.bind(this);

        presenter = new SearchPresenterImpl();
        // Attached before anything can submit a query, and detached in onDestroy.
        presenter.attachView(this);

        // The adapter gets a Glide request manager tied to this activity and reports row clicks
        // back to onViewClicked.
        resultsAdapter = new SearchResultsAdapter(this, com.bumptech.glide.Glide.with(this));
        resultsAdapter.setViewClickListener(this);

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new ItemSpacingDecoration(this, DimenUtils.getPixelSize(R.dimen.padding_normal), DimenUtils.getPixelSize(R.dimen.padding_normal)));
        mRecyclerView.setAdapter(resultsAdapter);

        // Restored values replace the SearchDefaults starting values, and each default covers a
        // missing key.
        if (savedInstanceState != null)
        {
            lastQuery = savedInstanceState.getString("_last_query");
            matchAllWords = savedInstanceState.getBoolean("_match_all_words", SearchDefaults.defaultMatchAllWords());
            searchRemainingItems = savedInstanceState.getBoolean("_search_remaining_items", SearchDefaults.defaultSearchRemainingItems());
            sortResultCount = savedInstanceState.getBoolean("_sort_result_count", SearchDefaults.defaultSortResultCount());
        }

        // The listener is set up after state is restored and before onResume sets and submits the
        // query.
        setupSearchView();

        mBackButton.setOnClickListener(this::onViewClicked);
        mOptionsButton.setOnClickListener(this::onViewClicked);

        // Runs on every creation, including recreation, so a matching intent query overrides the
        // restored lastQuery.
        handleIntent(getIntent());
    }

    @Override
    protected void onDestroy()
    {
        presenter.detachView();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(final Intent intent)
    {
        super.onNewIntent(intent);

        Logger.log("onNewIntent: %s", intent);

        // Only lastQuery is updated here; the search itself happens in onResume, which follows
        // onNewIntent.
        handleIntent(intent);
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        Logger.log("onResume...");

        if (StringUtils.isNotEmpty(lastQuery))
        {
            // Passing true submits the text, which goes through onQueryTextSubmit to
            // onSearchQuerySubmit and then drops focus and hides the keyboard.
            mSearchView.setQuery(lastQuery, true);
        }
    }

    @Override
    protected void onSaveInstanceState(final Bundle outState)
    {
        super.onSaveInstanceState(outState);

        outState.putString("_last_query", lastQuery);
        outState.putBoolean("_match_all_words", matchAllWords);
        outState.putBoolean("_search_remaining_items", searchRemainingItems);
        outState.putBoolean("_sort_result_count", sortResultCount);
    }

    @Override public void onViewClicked(final View view)
    {
        Logger.log("onViewClicked...");

        if (view.getId() == R.id.result_item)
        {
            // The result row's item id comes from the view tag keyed by R.id.item_id.
            KeyboardUtils.hideKeyboard(this);
            openEntityViewer(ViewTagUtils.getTagAsInt(view, R.id.item_id));
        }
        else if (view.getId() == R.id.show_more)
        {
            // Passes the show-more tap to the adapter to extend the displayed list.
            resultsAdapter.showMore();
        }
        else if (view.getId() == R.id.back_button)
        {
            Logger.log("onViewClicked: back_button");

            // Exit search with back button
            onBackPressed();
        }
        else if (view.getId() == R.id.options_button)
        {
            Logger.log("onViewClicked: options_button");

            // Focus and the keyboard are dropped in both cases, before the menu opens or closes.
            focusSearchView(false);

            // The button toggles the menu: a second press closes the menu found under its tag.
            if (hasFragment("_bottom_menu"))
            {
                // Dismiss the bottom menu
                dismissOptionsMenu();
            }
            else
            {
                // Show the bottom menu
                showOptionsMenu();
            }
        }
    }

    @Override
    public void onSearchResults(final SearchResult searchResult)
    {
        Logger.log("onSearchResults: %s", searchResult);

        // lastQuery takes the query the result reports, so later option toggles and restores
        // re-run that text.
        lastQuery = searchResult.getQuery();
        resultsAdapter.setResults(searchResult);
    }

    public void clearResults()
    {
        resultsAdapter.clear();
    }

    @Override
    public void showLoading(final boolean show)
    {
        Logger.log("showLoading: %b", show);
    }
}
