package com.belbeza.lucid.mobile.app.views.search;

import app.keys.mobile.core.ui.util.ResourceUtils;
import app.rennotia.BoolResources;
import app.rennotia.IntResources;

/**
 * Search settings read from the app's resources: the starting values of the option toggles and
 * how a query is matched.
 */
public final class SearchDefaults
{
    private SearchDefaults()
    {
    }

    public static boolean defaultMatchAllWords()
    {
        return ResourceUtils.getBool(BoolResources.search_match_all_words);
    }

    public static boolean defaultSearchRemainingItems()
    {
        return ResourceUtils.getBool(BoolResources.search_search_remaining_items);
    }

    public static boolean defaultSortResultCount()
    {
        return ResourceUtils.getBool(BoolResources.search_sort_result_count);
    }

    /**
     * True when the entity viewer gets the query (as "_search_query") to highlight it.
     */
    public static boolean isSearchQueryInIntent()
    {
        return ResourceUtils.getBool(BoolResources.search_highlight_results);
    }

    /**
     * True when a word may match anywhere inside a name, false when it must start a word of it.
     */
    public static boolean isSearchAsSubstring()
    {
        return ResourceUtils.getBool(BoolResources.search_search_as_substring);
    }

    /**
     * True when an entity's comments and fact-sheet text are searched too, not only its names.
     */
    public static boolean isSearchContent()
    {
        return ResourceUtils.getBool(BoolResources.search_content);
    }

    /**
     * Query words shorter than this are left out (unless the query has no longer word).
     */
    public static int getMinWordLength()
    {
        return ResourceUtils.getInteger(IntResources.search_min_word_length);
    }

    /**
     * How many results the list shows at first, and how many more each "show more" adds.
     */
    public static int getPageSize()
    {
        return ResourceUtils.getInteger(IntResources.search_suggestion_limit);
    }
}
