/*
 * Pages through a SearchResult in a RecyclerView. setResults and clear reset the result and
 * shownCount, getItemCount exposes only shownCount, and showMore raises it a page at a time.
 * onBindViewHolder reads everything for a row from the result by position. Row taps and show_more
 * taps both go through onViewClicked to the listener, which tells them apart by view and reads the
 * entity id from the row's tag.
 */
package com.belbeza.lucid.mobile.app.views.search.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.keys.mobile.core.ui.mvp.image.loader.ImageLoader;
import app.keys.mobile.shared.ui.util.TextFormatter;
import app.rennotia.AppConfig;
import app.rennotia.R;
import app.ui.listener.ViewClickListener;
import app.ui.mvp.entity.item.EntityItem;
import app.ui.util.StringUtils;

import com.belbeza.lucid.mobile.app.views.search.SearchDefaults;
import com.belbeza.lucid.mobile.app.views.search.model.SearchResult;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.request.RequestOptions;

/**
 * The search results, a page at a time, the first row headed by the number of results and each
 * row showing the query words it matched. Each row is a {@code result_item} view tagged with
 * {@code item_id}; the last shown row also holds the {@code show_more} button while results are
 * left. Both clicks go to the view click listener.
 */
public class SearchResultsAdapter extends RecyclerView.Adapter<SearchResultsAdapter.ResultViewHolder>
{
    private final LayoutInflater inflater;
    private final RequestManager requestManager;
    /**
     * Shared by every thumbnail load: FitCenter scales the image to fit inside the view without
     * cropping.
     */
    private final RequestOptions thumbOptions = new RequestOptions().transform(new FitCenter());

    private ViewClickListener viewClickListener;

    private SearchResult result;
    /**
     * Rows currently shown. It stays between 0 and result.getCount(), and is 0 when there is no
     * result.
     */
    private int shownCount;

    public SearchResultsAdapter(final Context context, final RequestManager requestManager)
    {
        this.inflater = LayoutInflater.from(context);
        this.requestManager = requestManager;
    }

    public void setViewClickListener(final ViewClickListener viewClickListener)
    {
        this.viewClickListener = viewClickListener;
    }

    /**
     * Shows the first page of a new result.
     */
    public void setResults(final SearchResult result)
    {
        this.result = result;
        // For example, with a page size of 20, a result of 45 shows 20 rows, a result of 5 shows
        // 5, and a null result shows none.
        this.shownCount = Math.min(SearchDefaults.getPageSize(), result != null ? result.getCount() : 0);
        notifyDataSetChanged();
    }

    public void clear()
    {
        result = null;
        shownCount = 0;
        notifyDataSetChanged();
    }

    public boolean hasMore()
    {
        // False after clear, and once every row of the result is shown.
        return result != null && shownCount < result.getCount();
    }

    /**
     * Shows the next page of the result.
     */
    public void showMore()
    {
        if (hasMore())
        {
            final int before = shownCount;
            // For example, with a page size of 20 and 45 results, shownCount goes from 20 to 40,
            // then from 40 to 45, and hasMore is then false.
            shownCount = Math.min(shownCount + SearchDefaults.getPageSize(), result.getCount());
            // The old last row is rebound so its show_more button hides; the new last row shows it
            // if results remain.
            notifyItemChanged(before - 1);
            notifyItemRangeInserted(before, shownCount - before);
        }
    }

    /**
     * @return the shown result at this position
     */
    public EntityItem getItem(final int position)
    {
        // Positions index the whole result, so this needs a result set and a position below
        // getItemCount.
        return result.getItem(position);
    }

    @Override
    public int getItemCount()
    {
        return shownCount;
    }

    @Override
    public ResultViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType)
    {
        final View view = inflater.inflate(R.layout.search_result_item, parent, false);
        final ResultViewHolder holder = new ResultViewHolder(view);
        // One holder serves both the row tap and the show_more tap, and the listener distinguishes
        // them by the view it receives.
        holder.resultItem.setOnClickListener(this::onViewClicked);
        holder.showMore.setOnClickListener(this::onViewClicked);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ResultViewHolder holder, final int position)
    {
        final EntityItem item = getItem(position);

        // The entity id on the tag lets the click listener tell which entity was tapped without
        // knowing the position.
        holder.resultItem.setTag(R.id.item_id, item.getId());

        holder.itemName.setText(AppConfig.isItaliciseNames() ? TextFormatter.format(item.getName()) : item.getName());

        final boolean hasOtherName = StringUtils.isNotEmpty(item.getOtherName());
        // The text is set to null when there is no other name, so a recycled row does not keep the
        // previous entity's text.
        holder.otherName.setText(hasOtherName ? (AppConfig.isItaliciseOtherNames() ?
                TextFormatter.format(item.getOtherName()) : item.getOtherName()) : null);
        holder.otherName.setVisibility(hasOtherName ? View.VISIBLE : View.GONE);

        if (item.hasThumbnail())
        {
            ImageLoader.load(requestManager, holder.imageView, item.getThumbnailPath(), thumbOptions);
            holder.imageView.setVisibility(View.VISIBLE);
        }
        else
        {
            // Clearing stops a recycled row from showing the old thumbnail or a load still in
            // flight for it.
            ImageLoader.clear(requestManager, holder.imageView);
            holder.imageView.setVisibility(View.GONE);
        }

        final int terms = result.getMatchCount(position);
        // The quantity string chosen by the match count, then a colon, then the matched words
        // joined with commas in query order.
        holder.matchingTerms.setText(holder.matchingTerms.getResources().getQuantityString(
                R.plurals.search_matching_terms, terms, terms) + ": " + TextUtils.join(", ", result.getMatchedTerms(position)));
        // Only row 0 carries the total result count, worded through a quantity string.
        if (position == 0)
        {
            holder.resultCount.setText(holder.resultCount.getResources().getQuantityString(
                    R.plurals.search_number_results, result.getCount(), result.getCount()));
        }
        // Visibility is set on every row because holders are recycled, and a former row 0 would
        // otherwise keep showing the count.
        holder.resultCount.setVisibility(position == 0 ? View.VISIBLE : View.GONE);

        // The button shows only on the last shown row, and only while results are left.
        holder.showMore.setVisibility(position == shownCount - 1 && hasMore() ? View.VISIBLE : View.GONE);
    }

    private void onViewClicked(final View view)
    {
        // Taps made before a listener is set are dropped.
        if (viewClickListener != null)
        {
            viewClickListener.onViewClicked(view);
        }
    }

    /**
     * Looks each view up once by id, so binding does no repeated searches.
     */
    public static class ResultViewHolder extends RecyclerView.ViewHolder
    {
        final View resultItem;
        final ImageView imageView;
        final TextView itemName;
        final TextView otherName;
        final View showMore;
        final TextView resultCount;
        final TextView matchingTerms;

        ResultViewHolder(final View itemView)
        {
            super(itemView);
            resultItem = itemView.findViewById(R.id.result_item);
            imageView = itemView.findViewById(R.id.image_view);
            itemName = itemView.findViewById(R.id.item_name);
            otherName = itemView.findViewById(R.id.other_name);
            showMore = itemView.findViewById(R.id.show_more);
            resultCount = itemView.findViewById(R.id.result_count);
            matchingTerms = itemView.findViewById(R.id.matching_terms);
        }
    }
}
