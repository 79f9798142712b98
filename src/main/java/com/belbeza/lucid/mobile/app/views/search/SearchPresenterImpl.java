package com.belbeza.lucid.mobile.app.views.search;

import app.keys.mobile.core.data.AppRepository;
import app.rennotia.LucidApplication;
import app.ui.mvp.BasePresenter;
import app.ui.mvp.entity.item.EntityItem;

import com.belbeza.lucid.mobile.app.database.EntityDao;
import com.belbeza.lucid.mobile.app.views.search.model.SearchOptions;
import com.belbeza.lucid.mobile.app.views.search.model.SearchQuery;
import com.belbeza.lucid.mobile.app.views.search.model.SearchResult;
import com.belbeza.lucid.mobile.core.model.Entity;

import lucid.keys.app.core.ui.util.AssetUtils;

import org.jsoup.Jsoup;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import timber.log.Timber;

/**
 * Searches the open key's entities by name, other name and (when search_content is set) comments
 * and fact-sheet text.
 * A query is split into words; an entity matches a word when one of its texts holds it (anywhere,
 * or at the start of one of its words when search_search_as_substring is off). With "match all
 * words" an entity must match every word, otherwise at least one. The search runs off the main
 * thread and the view gets the result on it.
 */
public class SearchPresenterImpl extends BasePresenter<SearchMvpView> implements SearchPresenter
{
    public SearchPresenterImpl()
    {
    }

    @Override
    public void search(final SearchQuery searchQuery)
    {
        Timber.d("search: %s", searchQuery);

        if (getView() != null)
        {
            getView().showLoading(true);
        }

        getSubscriptions().add(Observable.fromCallable(() -> runSearch(searchQuery))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    if (getView() != null)
                    {
                        getView().showLoading(false);
                        getView().onSearchResults(result);
                    }
                }, error -> {
                    if (getView() != null)
                    {
                        getView().showLoading(false);
                        getView().showErrorWithCause(error.getMessage(), error);
                    }
                }));
    }

    private static SearchResult runSearch(final SearchQuery searchQuery) throws SQLException
    {
        final SearchOptions options = searchQuery.getOptions();
        final List<String> words = toWords(searchQuery.getQuery());

        final List<EntityItem> items = new ArrayList<>();
        final List<List<String>> terms = new ArrayList<>();

        if (!words.isEmpty())
        {
            final boolean substring = SearchDefaults.isSearchAsSubstring();
            final boolean content = SearchDefaults.isSearchContent();

            for (final Entity entity : loadEntities(options.isIncludeRemainingItems()))
            {
                final String factSheet = content ? readFactSheetText(entity.getFactSheetPath()) : null;
                final List<String> matched = new ArrayList<>();
                for (final String word : words)
                {
                    if (matches(entity.getName(), word, substring) || matches(entity.getOtherName(), word, substring)
                            || (content && (matches(entity.getComments(), word, substring)
                            || matches(factSheet, word, substring))))
                    {
                        matched.add(word);
                    }
                }

                final boolean found = options.isMatchAllWords() ? matched.size() == words.size() : !matched.isEmpty();
                if (found)
                {
                    items.add(new EntityItem(entity));
                    terms.add(matched);
                }
            }

            if (options.isSortResultCount())
            {
                sortByCount(items, terms);
            }
        }

        return new SearchResult(searchQuery.getQuery(), items, terms);
    }

    /**
     * The plain text of an entity's fact sheet (an HTML page in the assets), or null when it has
     * none or it cannot be read.
     */
    private static String readFactSheetText(final String path)
    {
        if (path == null || path.trim().isEmpty())
        {
            return null;
        }
        try (InputStream in = AssetUtils.open(path))
        {
            return Jsoup.parse(in, "UTF-8", "").body().text();
        }
        catch (IOException e)
        {
            Timber.w("fact sheet not read: %s", path);
            return null;
        }
    }

    /**
     * All entities of the key in id order, or only the remaining ones.
     */
    private static List<Entity> loadEntities(final boolean remainingOnly) throws SQLException
    {
        final LucidApplication application = LucidApplication.getInstance();
        final EntityDao dao = application.getDatabaseHelper().getEntityDao();

        final List<Entity> entities;
        if (remainingOnly)
        {
            final AppRepository repository = application.getPlayerKey();
            entities = new ArrayList<>(dao.getEntities(repository.getVisibleIds(true)));
        }
        else
        {
            entities = new ArrayList<>(dao.queryForAll());
        }

        Collections.sort(entities, (a, b) -> Integer.compare(a.getId(), b.getId()));
        return entities;
    }

    /**
     * Most matched words first; equal counts keep their order.
     */
    private static void sortByCount(final List<EntityItem> items, final List<List<String>> counts)
    {
        final List<Integer> order = new ArrayList<>();
        for (int i = 0; i < items.size(); i++)
        {
            order.add(i);
        }
        Collections.sort(order, (a, b) -> Integer.compare(counts.get(b).size(), counts.get(a).size()));

        final List<EntityItem> sortedItems = new ArrayList<>();
        final List<List<String>> sortedCounts = new ArrayList<>();
        for (final Integer index : order)
        {
            sortedItems.add(items.get(index));
            sortedCounts.add(counts.get(index));
        }
        items.clear();
        items.addAll(sortedItems);
        counts.clear();
        counts.addAll(sortedCounts);
    }

    /**
     * The distinct lower-case words of the query. Words shorter than search_min_word_length are
     * dropped, unless that would leave none.
     */
    static List<String> toWords(final String query)
    {
        final Set<String> all = new LinkedHashSet<>();
        if (query != null)
        {
            for (final String part : query.toLowerCase(Locale.ROOT).split("[^\\p{L}\\p{N}]+"))
            {
                if (part.length() > 0)
                {
                    all.add(part);
                }
            }
        }

        final int minLength = SearchDefaults.getMinWordLength();
        final List<String> words = new ArrayList<>();
        for (final String word : all)
        {
            if (word.length() >= minLength)
            {
                words.add(word);
            }
        }
        return words.isEmpty() ? new ArrayList<>(all) : words;
    }

    private static boolean matches(final String text, final String word, final boolean substring)
    {
        if (text == null || text.isEmpty())
        {
            return false;
        }

        final String lower = text.toLowerCase(Locale.ROOT);
        if (substring)
        {
            return lower.contains(word);
        }

        for (final String token : lower.split("[^\\p{L}\\p{N}]+"))
        {
            if (token.startsWith(word))
            {
                return true;
            }
        }
        return false;
    }
}
