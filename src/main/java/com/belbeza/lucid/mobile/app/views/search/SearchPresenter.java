/*
 * Search-screen presenter: SearchActivity attaches as its view and passes each trimmed query to
 * search.
 */
package com.belbeza.lucid.mobile.app.views.search;

import app.ui.mvp.Presenter;

import com.belbeza.lucid.mobile.app.views.search.model.SearchQuery;

public interface SearchPresenter extends Presenter<SearchMvpView>
{
    void search(SearchQuery searchQuery);
}
