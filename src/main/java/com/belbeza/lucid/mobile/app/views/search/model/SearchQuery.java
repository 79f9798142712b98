/*
 * A query text paired with the options to run it with. SearchPresenterImpl splits the text into
 * words and reads the options to choose which entities to search, how they match and how results
 * are ordered.
 */
package com.belbeza.lucid.mobile.app.views.search.model;

/**
 * A query text and the options to run it with.
 */
public class SearchQuery
{
    private final String query;
    private final SearchOptions options;

    public SearchQuery(final String query, final SearchOptions options)
    {
        this.query = query;
        this.options = options;
    }

    public String getQuery()
    {
        return query;
    }

    public SearchOptions getOptions()
    {
        return options;
    }

    @Override
    public String toString()
    {
        // Used in debug logs; the options print through their own toString.
        return "SearchQuery{query='" + query + "', " + options + "}";
    }
}
