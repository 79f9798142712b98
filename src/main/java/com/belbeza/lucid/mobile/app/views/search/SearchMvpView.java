package com.belbeza.lucid.mobile.app.views.search;

import app.ui.mvp.MvpView;

import com.belbeza.lucid.mobile.app.views.search.model.SearchResult;

/**
 * The search screen as its presenter sees it.
 */
public interface SearchMvpView extends MvpView
{
    /**
     * Receives the result of each search, on the main thread.
     */
    void onSearchResults(SearchResult searchResult);
}
