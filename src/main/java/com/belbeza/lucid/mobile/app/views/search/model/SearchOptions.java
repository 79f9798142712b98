package com.belbeza.lucid.mobile.app.views.search.model;

/**
 * How a query is run: whether every word must match, whether only the remaining entities are
 * searched, and whether results are sorted by the number of words they match.
 */
public class SearchOptions
{
    private final boolean matchAllWords;
    private final boolean includeRemainingItems;
    private final boolean sortResultCount;

    public SearchOptions(final boolean matchAllWords, final boolean includeRemainingItems, final boolean sortResultCount)
    {
        this.matchAllWords = matchAllWords;
        this.includeRemainingItems = includeRemainingItems;
        this.sortResultCount = sortResultCount;
    }

    public boolean isMatchAllWords()
    {
        return matchAllWords;
    }

    /**
     * True when only the entities still remaining in the key are searched.
     */
    public boolean isIncludeRemainingItems()
    {
        return includeRemainingItems;
    }

    public boolean isSortResultCount()
    {
        return sortResultCount;
    }

    @Override
    public String toString()
    {
        return "SearchOptions{matchAllWords=" + matchAllWords + ", remainingItems=" + includeRemainingItems
                + ", sortResultCount=" + sortResultCount + "}";
    }
}
