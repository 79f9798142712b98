package com.belbeza.lucid.mobile.app.views.search.model;

import app.ui.mvp.entity.item.EntityItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The entities a query found, in the order to show them, each with the number of query words it
 * matched and which ones.
 */
public class SearchResult
{
    private final String query;
    private final List<EntityItem> items;
    private final List<List<String>> matchedTerms;

    public SearchResult(final String query, final List<EntityItem> items, final List<List<String>> matchedTerms)
    {
        this.query = query;
        this.items = new ArrayList<>(items);
        this.matchedTerms = new ArrayList<>(matchedTerms);
    }

    public String getQuery()
    {
        return query;
    }

    public List<EntityItem> getItems()
    {
        return Collections.unmodifiableList(items);
    }

    public int getCount()
    {
        return items.size();
    }

    public EntityItem getItem(final int position)
    {
        return items.get(position);
    }

    /**
     * The number of query words the item at this position matched.
     */
    public int getMatchCount(final int position)
    {
        return matchedTerms.get(position).size();
    }

    /**
     * The query words the item at this position matched, in query order.
     */
    public List<String> getMatchedTerms(final int position)
    {
        return Collections.unmodifiableList(matchedTerms.get(position));
    }

    @Override
    public String toString()
    {
        return "SearchResult{query='" + query + "', count=" + items.size() + "}";
    }
}
