/*
 * Fills the five @BindView fields of SearchActivity by looking up each id under the given root
 * view. findRequiredViewAsType checks that the view exists and has the expected class, and uses
 * the quoted field name in its error. The class sits in the same package because those fields are
 * package-private.
 */
package com.belbeza.lucid.mobile.app.views.search;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;

import app.rennotia.R;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SearchActivity_ViewBinding implements Unbinder
{
    public SearchActivity_ViewBinding(final SearchActivity activity, final View view)
    {
        activity.mSearchToolbar = Utils.findRequiredViewAsType(view, R.id.search_toolbar, "field 'mSearchToolbar'", ViewGroup.class);
        activity.mSearchView = Utils.findRequiredViewAsType(view, R.id.search_view, "field 'mSearchView'", SearchView.class);

        activity.mBackButton = Utils.findRequiredViewAsType(view, R.id.back_button, "field 'mBackButton'", ImageButton.class);
        activity.mOptionsButton = Utils.findRequiredViewAsType(view, R.id.options_button, "field 'mOptionsButton'", ImageButton.class);

        activity.mRecyclerView = Utils.findRequiredViewAsType(view, R.id.recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    }

    /**
     * The body is empty, so the view references stay assigned.
     */
    @Override
    public void unbind()
    {
    }
}
