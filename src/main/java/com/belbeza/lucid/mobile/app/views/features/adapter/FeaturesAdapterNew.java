/*
 * Shows a list of features as an expandable two-level list in a RecyclerView: each feature is a
 * group header, and an expanded group adds one detail row per child after it, whose kind
 * (comments, state or numeric input) comes from the feature's child ids. Flat adapter positions
 * are turned into group and child indexes by walking the groups and summing their row counts,
 * which depend on the expanded set keyed by feature id. State is changed before each notify call
 * so the reported ranges match getItemCount. Taps come back through the holder listeners and go to
 * outside listeners, with id and type tags on the tapped views.
 */
package com.belbeza.lucid.mobile.app.views.features.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

import app.rennotia.R;
import app.ui.util.StringUtils;
import lib.keys.mobile.core.ui.base.BaseView;
import app.ui.mvp.feature.FeatureUtils;
import com.keys.mobile.app.player.mvp.feature.model.FeatureItem;
import lib.keys.mobile.core.ui.features.model.FeatureRow;
import app.keys.mobile.core.ui.mvp.image.loader.ImageLoader;
import app.keys.mobile.core.ui.adapter.ItemClickListener;
import app.ui.listener.ViewClickListener;
import lib.keys.mobile.core.ui.state.parcel.ParcelableSparseBooleanArray;
import lib.keys.mobile.core.ui.util.FeatureNames;
import app.ui.util.HtmlUtils;
import app.keys.mobile.core.ui.util.ImageUrls;
import app.keys.mobile.core.ui.util.ResourceUtils;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.belbeza.lucid.mobile.app.ui.holder.EmptyViewHolder;
import com.belbeza.lucid.mobile.app.views.features.adapter.holder.AbstractClickViewHolder;
import com.belbeza.lucid.mobile.app.views.features.adapter.holder.ClickViewHolder;
import com.belbeza.lucid.mobile.app.views.features.adapter.listener.OnChildClickListener;
import com.belbeza.lucid.mobile.app.views.features.adapter.listener.OnGroupClickListener;
import com.belbeza.lucid.mobile.app.views.features.adapter.listener.OnItemCheckedListener;
import com.belbeza.lucid.mobile.core.model.NumericInputHolder;
import com.belbeza.lucid.mobile.core.model.State;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as both the adapter and the click listener of its own holders: onCreateViewHolder registers
 * this instance on every header and detail holder.
 */
public class FeaturesAdapterNew extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements BaseView<FeatureItem>, OnChildClickListener, OnGroupClickListener {

    /**
     * Detail row showing a feature's comments; its line limit depends on the comments expansion
     * state.
     */
    public static class CommentsViewHolder extends ClickViewHolder {

        @BindView(R.id.text_view)
        TextView textView;

        public CommentsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Header row for a plain feature, with an optional thumbnail or text icon and an arrow that
     * shows whether the group is expanded.
     */
    public static class FeatureViewHolder extends AbstractClickViewHolder {

        @BindView(R.id.image_layout)
        ViewGroup imageLayout;

        @BindView(R.id.text_icon)
        ImageView textIcon;

        @BindView(R.id.right_arrow)
        ImageView rightArrow;

        @BindView(R.id.image_view)
        ImageView imageView;

        @BindView(R.id.item_name)
        TextView itemName;

        public FeatureViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Header row for a grouping feature: its name plus an arrow that forwards taps to the row.
     */
    public static class GroupingViewHolder extends AbstractClickViewHolder {

        @BindView(R.id.right_arrow)
        ImageView rightArrow;

        @BindView(R.id.item_name)
        TextView itemName;

        public GroupingViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Header row for the currently selected feature, with a back label and optional comments.
     */
    public static class HistoryViewHolder extends AbstractClickViewHolder {

        @BindView(R.id.left_arrow)
        ImageView leftArrow;

        @BindView(R.id.item_name)
        TextView itemName;

        @BindView(R.id.comments_layout)
        ViewGroup commentsLayout;

        @BindView(R.id.comments_text)
        TextView commentsText;

        public HistoryViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Detail row showing a numeric value next to a check box.
     */
    public static class InputViewHolder extends ClickViewHolder {

        @BindView(R.id.numeric_input)
        TextView numericInput;

        @BindView(R.id.check_box)
        ImageView checkBox;

        public InputViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Detail row for one state of a feature, with an optional thumbnail and a check box.
     */
    public static class StateViewHolder extends ClickViewHolder {

        @BindView(R.id.image_layout)
        ViewGroup imageLayout;

        @BindView(R.id.image_view)
        ImageView imageView;

        @BindView(R.id.item_name)
        TextView itemName;

        @BindView(R.id.check_box)
        ImageView checkBox;

        public StateViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * View type of the single placeholder row shown when there is nothing to list; values 1 to 6
     * below are the other view types, so all seven must stay distinct.
     */
    private static final int VT_EMPTY = 0;

    /**
     * Header view types, chosen per group by getRowType.
     */
    private static final int FEATURE_ROW_HISTORY = 1;

    private static final int FEATURE_ROW_GROUPING = 2;

    private static final int FEATURE_ROW_FEATURE = 3;

    /**
     * Detail view types; a child's id from getChildIdAt is used directly as its view type, so
     * child ids must be one of these three values to be created and bound.
     */
    private static final int DF_TYPE_COMMENTS = 4;

    private static final int DF_TYPE_STATE = 5;

    private static final int DF_TYPE_INPUT = 6;

    // row kinds held by FeatureRow.type
    private static final int VIEW_TYPE_CHILD = 1;

    /**
     * These share values with the header view types but are compared only with FeatureRow.type,
     * never with a view type.
     */
    private static final int VIEW_TYPE_GROUP = 2;

    /**
     * When mode equals this, the empty row shows the selected-list message instead of the
     * feature-list one.
     */
    private static final int SELECTED_FEATURE_MODE = 1;

    // values stored under R.id.item_type
    private static final byte BY_FEATURE = 1;

    /**
     * Marks a tapped view whose R.id.item_id tag holds a state id rather than a feature id.
     */
    private static final byte BY_FEATURE_STATE = 2;

    /**
     * Told of every header and detail row tap; for headers it is called before the group is
     * toggled.
     */
    private ItemClickListener clickListener;

    private final RequestManager glide;

    /**
     * Compared with SELECTED_FEATURE_MODE only to choose the empty-row text.
     */
    private final int mode;

    private final LayoutInflater inflater;

    /**
     * Glide transform for every thumbnail, chosen once in the constructor.
     */
    private final RequestOptions requestOptions;

    /**
     * Top-level features, one per group, in display order; refilled in place by updateFeatures and
     * grown by addFeature.
     */
    private List<FeatureItem> features = new ArrayList<>();

    /**
     * Told of the group index and new state after a tap toggles a groupable header.
     */
    private OnItemCheckedListener expansionListener;

    /**
     * Receives taps on inner views (thumbnails, check boxes, numeric inputs) that carry item id
     * and type tags.
     */
    private ViewClickListener viewClickListener;

    /**
     * Keyed by group index, not feature id, so its entries follow positions; cleared when the
     * selected feature changes.
     */
    private SparseBooleanArray expandedComments = new SparseBooleanArray();

    /**
     * Keyed by feature id, so a feature keeps its expansion while it moves or is replaced by an
     * item with the same id.
     */
    private SparseBooleanArray expandedGroups = new SparseBooleanArray();

    /**
     * True when the last update or add left the list empty.
     */
    private boolean empty = false;

    /**
     * Id of the feature shown as the history header; -1 means none is selected, which is also the
     * only case in which the placeholder row can appear.
     */
    private int selectedId = -1;

    /**
     * When false, comments rows always show in full and toggleComments does nothing.
     */
    private boolean selectable = true;

    /**
     * Captured on attach and used only by scrollToGroup.
     */
    private RecyclerView recyclerView;

    public FeaturesAdapterNew(Context context, RequestManager glide, int mode) {
        this.glide = glide;
        this.mode = mode;
        inflater = LayoutInflater.from(context);
        // Aspect-fit thumbnails are scaled to fit whole; otherwise they are center-cropped with
        // rounded corners of the thumb_icon_corner size.
        requestOptions = ResourceUtils.getBool(R.bool.feature_thumb_aspect_fit)
                ? new RequestOptions().transform(new FitCenter())
                : new RequestOptions().transform(new CenterCrop(), new RoundedCorners(ResourceUtils.getDimen(R.dimen.thumb_icon_corner)));
    }

    /**
     * The placeholder row appears only when the list is empty and no feature is selected; an empty
     * list under a selection shows zero rows.
     */
    private boolean isEmpty() {
        return empty && -1 == selectedId;
    }

    /**
     * The position here is a group index, not a flat position.
     */
    private boolean isGroup(int position) {
        return getFeature(position).isGroupable();
    }

    /**
     * Linear scan that returns the first match, so feature ids are expected to be unique; -1 when
     * not found.
     */
    public int indexOfFeature(int featureId) {
        int featureCount = getFeatureCount();
        for (int i = 0; i < featureCount; i++) {
            FeatureItem feature = features.get(i);
            if (feature.getId() == featureId) {
                return i;
            }
        }

        return -1;
    }

    @Override
    public int getFeatureCount() {
        // Counts groups, not rows; the flat row count comes from getFlatCount.
        return features != null ? features.size() : 0;
    }

    /**
     * Copies the given items into the adapter's own list, so later changes to the caller's list
     * are not seen until the next call. Expansion state is kept while the same feature stays
     * selected and cleared when it changes, because comment entries are keyed by position.
     */
    public void updateFeatures(int featureId, List<FeatureItem> features) {
        Timber.d("updateFeatures: %d", featureId);

        if (selectedId != featureId) {
            expandedComments.clear();
            expandedGroups.clear();
        }

        selectedId = featureId;

        this.features.clear();
        this.features.addAll(features);
        empty = (getFeatureCount() == 0);
        // Whole-list refresh because both the rows and the history header may change.
        notifyDataSetChanged();
    }

    /**
     * Collapses all groups and comments, then redraws every row.
     */
    public void clearState() {
        expandedComments.clear();
        expandedGroups.clear();
        notifyDataSetChanged();
    }

    /**
     * Same scan as indexOfFeature but returns the item itself, or null when absent.
     */
    public FeatureItem findFeature(int featureId) {
        int featureCount = getFeatureCount();
        for (int i = 0; i < featureCount; i++) {
            FeatureItem feature = features.get(i);
            if (feature.getId() == featureId) {
                return feature;
            }
        }

        return null;
    }

    @Override
    public FeatureItem getFeature(int position) {
        // Returns null past the end; negative positions are not checked.
        return (features != null && position < features.size()) ? features.get(position) : null;
    }

    public int getSelectedId() {
        return selectedId;
    }

    /**
     * Takes a group index and looks up that feature's id, since expansion is stored by id.
     */
    private boolean isGroupExpanded(int groupId) {
        int featureId = getFeature(groupId).getId();
        return expandedGroups.get(featureId);
    }

    /**
     * Rows a group occupies: its header plus, when expanded, one per child. A feature with 3
     * children takes 4 rows expanded and 1 collapsed.
     */
    private int getGroupRowCount(int groupId) {
        if (isGroupExpanded(groupId)) {
            return getFeature(groupId).getChildCount() + 1;
        }

        return 1;
    }

    /**
     * Flat position of a group's header, the sum of the row counts of all earlier groups. With
     * group 0 expanded over 2 children (3 rows) and group 1 collapsed, group 2 starts at 3 + 1 =
     * 4.
     */
    private int getFlatOffset(int groupId) {
        int offset = 0;
        for (int i = 0; i < groupId; i++) {
            offset += getGroupRowCount(i);
        }

        return offset;
    }

    /**
     * Total rows across all groups, headers and visible children together.
     */
    private int getFlatCount() {
        int groupCount = getFeatureCount();
        int total = 0;
        for (int i = 0; i < groupCount; i++) {
            total += getGroupRowCount(i);
        }

        return total;
    }

    // Maps a flat adapter position to a group row or to one of its child rows.
    private FeatureRow getRow(int flatPosition) {
        // Walks the groups, subtracting each one's row count until the position falls inside one:
        // 0 left means the header, otherwise child remaining - 1. With group 0 spanning 3 rows,
        // flat 2 gives child(0, 1) and flat 3 gives group(1). A position past the last row throws.
        int groupCount = getFeatureCount();
        int remaining = flatPosition;

        for (int i = 0; i < groupCount; i++) {
            int rows = getGroupRowCount(i);
            if (remaining == 0) {
                return FeatureRow.group(i);
            }

            if (remaining < rows) {
                return FeatureRow.child(i, remaining - 1);
            }

            remaining -= rows;
        }

        throw new IllegalArgumentException("Invalid flat position: " + flatPosition);
    }

    /**
     * Header view type of a group: the selected feature is always the history row, even if it is a
     * grouping; otherwise grouping features get the grouping row and the rest the plain feature
     * row.
     */
    private int getRowType(int groupId) {
        FeatureItem feature = getFeature(groupId);
        if (feature.getId() == selectedId) {
            return FEATURE_ROW_HISTORY;
        } else if (feature.getType() == FeatureItem.TYPE_GROUPING) {
            return FEATURE_ROW_GROUPING;
        }

        return FEATURE_ROW_FEATURE;
    }

    /**
     * The child's id doubles as its detail view type.
     */
    private int getChildId(int groupId, int childId) {
        return getFeature(groupId).getChildIdAt(childId);
    }

    /**
     * A group row yields a header type and a child row yields its child id; any other
     * FeatureRow.type throws.
     */
    private int getRowTypeOf(FeatureRow row) {
        switch (row.type) {
            case VIEW_TYPE_GROUP:
                return getRowType(row.groupIndex);
            case VIEW_TYPE_CHILD:
                return getChildId(row.groupIndex, row.childIndex);
        }

        throw new IllegalArgumentException();
    }

    private boolean isHeaderType(int rowType) {
        return (FEATURE_ROW_HISTORY == rowType)
                || (FEATURE_ROW_GROUPING == rowType)
                || (FEATURE_ROW_FEATURE == rowType);
    }

    private boolean isDetailType(int rowType) {
        return (DF_TYPE_COMMENTS == rowType)
                || (DF_TYPE_STATE == rowType)
                || (DF_TYPE_INPUT == rowType)
        ;
    }

    /**
     * The cast holds because onCreateViewHolder built this holder from the same row type; an
     * unknown type leaves the holder unbound.
     */
    private void bindGroupViewHolder(RecyclerView.ViewHolder holder, int flatPosition, int groupPosition) {
        int rowType = getRowType(groupPosition);
        switch (rowType) {
            case FEATURE_ROW_HISTORY:
                bindHistoryViewHolder((HistoryViewHolder)holder, flatPosition, groupPosition);
                break;
            case FEATURE_ROW_GROUPING:
                bindGroupingViewHolder((GroupingViewHolder)holder, flatPosition, groupPosition);
                break;
            case FEATURE_ROW_FEATURE:
                bindFeatureViewHolder((FeatureViewHolder)holder, flatPosition, groupPosition);
                break;
        }
    }

    /**
     * Dispatches on the child id, which was also the view type used to create the holder.
     */
    private void bindChildViewHolder(RecyclerView.ViewHolder holder, int flatPosition, int groupPosition, int childPosition) {
        int rowType = getChildId(groupPosition, childPosition);
        switch (rowType) {
            case DF_TYPE_COMMENTS:
                bindCommentsViewHolder((CommentsViewHolder)holder, flatPosition, groupPosition, childPosition);
                break;
            case DF_TYPE_STATE:
                bindStateViewHolder((StateViewHolder)holder, flatPosition, groupPosition, childPosition);
                break;
            case DF_TYPE_INPUT:
                bindInputViewHolder((InputViewHolder)holder, flatPosition, groupPosition, childPosition);
                break;
        }
    }

    /**
     * Used for the selected feature: the label names the parent to go back to, or is the plain
     * back text when the parent id is -1.
     */
    private void bindHistoryViewHolder(HistoryViewHolder holder, int flatPosition, int groupPosition) {
        Timber.d("bindHistoryViewHolder: %d", flatPosition);

        FeatureItem feature = getFeature(groupPosition);
        holder.clickView.setTag(R.id.item_id, feature.getId());
        holder.clickView.setTag(R.id.item_type, BY_FEATURE);

        if (feature.getParentId() != -1) {
            String featureName = FeatureNames.getName(feature.getParentId());
            holder.itemName.setText(ResourceUtils.getString(R.string.feature_list_back_to, featureName));
        } else {
            holder.itemName.setText(R.string.feature_list_back);
        }

        // Comments are set only when present, and the container is hidden otherwise so a recycled
        // holder's old text stays out of sight.
        boolean hasComments = feature.hasComments();
        if (hasComments){
            HtmlUtils.setHtmlText(holder.commentsText, feature.getComments());
        }

        holder.commentsLayout.setVisibility(hasComments ? View.VISIBLE : View.GONE);
    }

    private void bindGroupingViewHolder(GroupingViewHolder holder, int flatPosition, int groupPosition) {
        Timber.d("bindGroupingViewHolder: %d", flatPosition);

        FeatureItem feature = getFeature(groupPosition);
        // The id and type tags let click handlers tell which feature the row belongs to.
        holder.clickView.setTag(R.id.item_id, feature.getId());
        holder.clickView.setTag(R.id.item_type, BY_FEATURE);
        holder.itemName.setText(feature.getName());
    }

    private void bindFeatureViewHolder(FeatureViewHolder holder, int flatPosition, int groupPosition) {
        Timber.d("bindFeatureViewHolder: %d", flatPosition);

        FeatureItem feature = getFeature(groupPosition);
        holder.clickView.setTag(R.id.item_id, feature.getId());
        holder.clickView.setTag(R.id.item_type, BY_FEATURE);
        holder.itemName.setText(feature.getName());

        // Without a thumbnail the image is cleared through the loader so a recycled holder does
        // not keep another feature's image.
        boolean hasThumbnail = feature.hasThumbnail();
        if (hasThumbnail) {
            String thumbnailUrl = ImageUrls.toUrl(feature.getThumbnailPath());
            ImageLoader.load(glide, holder.imageView, thumbnailUrl, requestOptions);
        } else {
            ImageLoader.clear(glide, holder.imageView);
        }

        holder.imageView.setVisibility(hasThumbnail ? View.VISIBLE : View.GONE);
        // The text icon shows only when there is no thumbnail, while the container shows if either
        // one is present.
        holder.textIcon.setVisibility(feature.isTextIcon() && !hasThumbnail ? View.VISIBLE : View.GONE);
        holder.imageLayout.setTag(R.id.item_type, BY_FEATURE);
        holder.imageLayout.setTag(R.id.item_id, feature.getId());
        holder.imageLayout.setVisibility((hasThumbnail || feature.isTextIcon()) ? View.VISIBLE : View.GONE);
        // The arrow points up when expanded; expandGroup and collapseGroup notify this header so
        // it is rebound with the new icon.
        holder.rightArrow.setImageResource(isGroupExpanded(groupPosition) ? R.drawable.ic_circle_up : R.drawable.ic_circle_down);
    }

    private void bindCommentsViewHolder(CommentsViewHolder holder, int flatPosition, int groupPosition, int childPosition) {
        Timber.d("bindCommentsViewHolder: %d", flatPosition);

        FeatureItem feature = getFeature(groupPosition);
        // Collapsed (limited lines, ellipsized) only when selectable and not toggled open; with
        // selectable false the text is always shown in full. Expansion is looked up by group
        // index.
        if (selectable && !expandedComments.get(groupPosition)) {
            int maxLines = ResourceUtils.getInteger(R.integer.feature_list_comments_max_lines);
            holder.textView.setMaxLines(maxLines);
            holder.textView.setEllipsize(TextUtils.TruncateAt.END);
        } else {
            holder.textView.setMaxLines(Integer.MAX_VALUE);
            holder.textView.setEllipsize(null);
        }

        HtmlUtils.setHtmlText(holder.textView, feature.getComments());
    }

    private void bindInputViewHolder(InputViewHolder holder, int flatPosition, int groupPosition, int childPosition) {
        Timber.d("bindInputViewHolder: %d", flatPosition);

        FeatureItem feature = getFeature(groupPosition);
        holder.clickView.setTag(R.id.item_type, BY_FEATURE);
        holder.clickView.setTag(R.id.item_id, feature.getId());

        // A visible feature shows its stored value plus unit, or an empty string when no value is
        // stored; otherwise the hint text shows in the secondary color.
        boolean selected = FeatureUtils.isFeatureVisible(feature.getId());
        String input;

        if (selected) {
            NumericInputHolder inputHolder = FeatureUtils.getNumericInputHolder(feature.getId());
            if (inputHolder != null) {
                input = inputHolder.toString();
                if (StringUtils.isNotEmpty(feature.getUnit())) {
                    // A value text "5" with unit "kg" reads "5 kg"; an empty unit adds nothing.
                    input = input.concat(" ").concat(feature.getUnit());
                }
            } else {
                input = "";
            }
        } else {
            input = ResourceUtils.getString(R.string.hint_numeric_input);
        }

        holder.numericInput.setText(input);
        holder.numericInput.setTextColor(ResourceUtils.getColor(selected ? R.color.main_text_color : R.color.secondary_text_color));
        // The input text and check box carry the feature's tags because their taps go straight to
        // viewClickListener.
        holder.numericInput.setTag(R.id.item_type, BY_FEATURE);
        holder.numericInput.setTag(R.id.item_id, feature.getId());
        holder.checkBox.setClickable(true);
        holder.checkBox.setImageResource(selected ? R.drawable.ic_checkmark_checked : R.drawable.ic_checkmark_unchecked);
        holder.checkBox.setTag(R.id.item_type, BY_FEATURE);
        holder.checkBox.setTag(R.id.item_id, feature.getId());
    }

    private void bindStateViewHolder(StateViewHolder holder, int flatPosition, int groupPosition, int childPosition) {
        Timber.d("bindStateViewHolder: %d", flatPosition);

        FeatureItem feature = getFeature(groupPosition);
        // the comments row comes before the state rows
        if (feature.hasComments()) {
            // Child 1 then maps to state 0; without comments, child indexes map straight to
            // states, and the adjusted index must fall within getStates().
            childPosition -= 1;
        }

        State featureState = feature.getStates().get(childPosition);
        holder.clickView.setTag(R.id.item_id, featureState.getId());
        // State rows carry the state id, marked BY_FEATURE_STATE, so listeners can tell it from a
        // feature id.
        holder.clickView.setTag(R.id.item_type, BY_FEATURE_STATE);
        holder.itemName.setText(featureState.getName());

        boolean hasThumbnail = featureState.getHasThumbnail();
        if (hasThumbnail) {
            String thumbnailUrl = ImageUrls.toUrl(featureState.getThumbnailPath());
            ImageLoader.load(glide, holder.imageView, thumbnailUrl, requestOptions);
            // The image container is tagged only when a thumbnail is shown, since it is hidden
            // otherwise.
            holder.imageLayout.setTag(R.id.item_type, BY_FEATURE_STATE);
            holder.imageLayout.setTag(R.id.item_id, featureState.getId());
        } else {
            ImageLoader.clear(glide, holder.imageView);
        }

        holder.imageLayout.setVisibility(hasThumbnail ? View.VISIBLE : View.GONE);
        // The checked icon reflects whether this state is currently selected.
        holder.checkBox.setImageResource(FeatureUtils.isStateSelected(featureState.getId())
                ? R.drawable.ic_checkmark_checked
                : R.drawable.ic_checkmark_unchecked
        );
        holder.checkBox.setClickable(true);
        holder.checkBox.setTag(R.id.item_type, BY_FEATURE_STATE);
        holder.checkBox.setTag(R.id.item_id, featureState.getId());
    }

    /**
     * Inner-view taps are dropped when no listener is set.
     */
    private void dispatchViewClick(View view) {
        if (viewClickListener != null) {
            viewClickListener.onViewClicked(view);
        }
    }

    private FeatureViewHolder createFeatureViewHolder(ViewGroup parent, int resId) {
        View view = inflater.inflate(resId, parent, false);
        FeatureViewHolder holder = new FeatureViewHolder(view);

        // Only the image area goes to the view listener; taps on the rest of the row go through
        // the holder's click listener set in onCreateViewHolder.
        holder.imageLayout.setOnClickListener((v) -> dispatchViewClick(v));

        return holder;
    }

    private GroupingViewHolder createGroupingViewHolder(ViewGroup parent, int resId) {
        View view = inflater.inflate(resId, parent, false);
        GroupingViewHolder holder = new GroupingViewHolder(view);

        // Arrow taps become a row click, so they reach onGroupClicked like any other header tap.
        holder.rightArrow.setOnClickListener(v -> holder.clickView.performClick());

        return holder;
    }

    private HistoryViewHolder createHistoryViewHolder(ViewGroup parent, int resId) {
        View view = inflater.inflate(resId, parent, false);
        HistoryViewHolder holder = new HistoryViewHolder(view);

        // The back arrow acts as a tap on the whole history row.
        holder.leftArrow.setOnClickListener(v -> holder.clickView.performClick());

        return holder;
    }

    private EmptyViewHolder createEmptyViewHolder(ViewGroup parent, int resId) {
        View view = inflater.inflate(resId, parent, false);
        TextView textView = view.findViewById(R.id.text_view);
        // The message is set once at creation, since onBindViewHolder never binds the placeholder.
        textView.setText((SELECTED_FEATURE_MODE == mode)
                ? R.string.selected_list_empty
                : R.string.feature_list_empty
        );

        return new EmptyViewHolder(view);
    }

    private CommentsViewHolder createCommentsViewHolder(ViewGroup parent, int resId) {
        View view = inflater.inflate(resId, parent, false);
        return new CommentsViewHolder(view);
    }

    private StateViewHolder createStateViewHolder(ViewGroup parent, int resId) {
        View view = inflater.inflate(resId, parent, false);
        StateViewHolder holder = new StateViewHolder(view);

        // Both the thumbnail and the check box report to the view listener, carrying the state
        // tags set at bind time.
        holder.imageLayout.setOnClickListener((v) -> dispatchViewClick(v));
        holder.checkBox.setOnClickListener((v) -> dispatchViewClick(v));

        return holder;
    }

    private InputViewHolder createInputViewHolder(ViewGroup parent, int resId) {
        View view = inflater.inflate(resId, parent, false);
        InputViewHolder holder = new InputViewHolder(view);

        // Both views report to the view listener with the feature tags set in bindInputViewHolder.
        holder.numericInput.setOnClickListener((v) -> dispatchViewClick(v));
        holder.checkBox.setOnClickListener((v) -> dispatchViewClick(v));

        return holder;
    }

    /**
     * Header tap: the outside click listener is told first, then groupable features toggle and the
     * expansion listener gets the group index and new state. Taps on headers that are not
     * groupable are only forwarded.
     */
    @Override
    public void onGroupClicked(int flatPosition, View view) {
        Timber.d("onGroupClicked: %d", flatPosition);

        if (clickListener != null) {
            clickListener.onItemClicked(flatPosition, view);
        }

        FeatureRow row = getRow(flatPosition);
        if (isGroup(row.groupIndex)) {
            boolean expanded = toggleGroup(row);
            if (expansionListener != null) {
                expansionListener.onItemChecked(row.groupIndex, expanded);
            }
        }
    }

    /**
     * Detail rows only forward the tap; they never change expansion.
     */
    @Override
    public void onChildClicked(int childPosition, View view) {
        Timber.d("onChildClicked: %d", childPosition);

        if (clickListener != null) {
            clickListener.onItemClicked(childPosition, view);
        }
    }

    /**
     * Sends insert or remove notices whatever the current state is, so call it only when the
     * group's state actually changes.
     */
    public void setGroupExpanded(int groupIndex, boolean expanded) {
        if (expanded) {
            expandGroup(groupIndex);
        } else {
            collapseGroup(groupIndex);
        }
    }

    /**
     * Returns the new state, the opposite of what was stored before the call.
     */
    private boolean toggleGroup(FeatureRow row) {
        boolean expanded = isGroupExpanded(row.groupIndex);
        if (expanded) {
            collapseGroup(row.groupIndex);
        } else {
            expandGroup(row.groupIndex);
        }

        return !expanded;
    }

    /**
     * Flips the comments state for the group containing this flat position and rebinds only that
     * row, so the position should be the comments row itself for the new line limit to show.
     */
    public void toggleComments(int flatPosition) {
        if (!selectable) {
            return;
        }

        FeatureRow row = getRow(flatPosition);
        boolean expanded = expandedComments.get(row.groupIndex);
        expandedComments.put(row.groupIndex, !expanded);
        notifyItemChanged(flatPosition);
    }

    /**
     * State is updated before notifying so getItemCount already counts the new rows; the header is
     * rebound for its arrow, then the children are reported inserted right after it.
     */
    private void expandGroup(int groupIndex) {
        Timber.d("expandGroup: %d", groupIndex);

        int featureId = getFeature(groupIndex).getId();
        expandedGroups.put(featureId, true);

        int position = getFlatOffset(groupIndex);
        notifyItemChanged(position);

        int itemCount = getFeature(groupIndex).getChildCount();
        if (itemCount > 0) {
            Timber.d("notifyItemRangeInserted: %d - %d", position + 1, itemCount);
            notifyItemRangeInserted(position + 1, itemCount);
        }
    }

    /**
     * Mirror of expandGroup: the children directly after the header are reported removed.
     */
    private void collapseGroup(int groupIndex) {
        Timber.d("collapseGroup: %d", groupIndex);

        int featureId = getFeature(groupIndex).getId();
        expandedGroups.put(featureId, false);

        int position = getFlatOffset(groupIndex);
        notifyItemChanged(position);

        int itemCount = getFeature(groupIndex).getChildCount();
        if (itemCount > 0) {
            notifyItemRangeRemoved(position + 1, itemCount);
        }
    }

    public void setClickListener(ItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setExpansionListener(OnItemCheckedListener expansionListener) {
        this.expansionListener = expansionListener;
    }

    /**
     * Appends the feature and optionally marks it expanded. A feature whose id was expanded
     * earlier is inserted expanded even when expand is false, since the row count reads the stored
     * state.
     */
    public void addFeature(FeatureItem feature, boolean expand) {
        features.add(feature);
        empty = (getFeatureCount() == 0);

        int groupIndex = indexOfFeature(feature.getId());

        if (expand) {
            expandedGroups.put(feature.getId(), true);
        }

        // Reports the header and then any child rows as inserted at the group's offset.
        int position = getFlatOffset(groupIndex);
        notifyItemInserted(position);

        int itemCount = getGroupRowCount(groupIndex);
        if (itemCount > 1) {
            notifyItemRangeInserted(position + 1, itemCount - 1);
        }
    }

    public void setViewClickListener(ViewClickListener viewClickListener) {
        this.viewClickListener = viewClickListener;
    }

    /**
     * Replaces the feature with the same id, which must already be in the list, and reports
     * changed, inserted or removed rows by comparing row counts before and after; expansion
     * carries over because it is keyed by id.
     */
    public void updateFeature(FeatureItem feature) {
        int groupIndex = indexOfFeature(feature.getId());
        int oldRowCount = getGroupRowCount(groupIndex);
        features.set(groupIndex, feature);

        int position = getFlatOffset(groupIndex);
        notifyItemChanged(position);

        int newRowCount = getGroupRowCount(groupIndex);
        if (newRowCount > oldRowCount) {
            int diff = newRowCount - oldRowCount;
            // Rows both versions share after the header. Growing from 3 rows to 5: diff 2, shared
            // 2, so rows position+1 and +2 change and 2 rows are inserted at position+3.
            int shared = newRowCount - diff - 1;
            notifyItemRangeChanged(position + 1, shared);
            notifyItemRangeInserted(position + shared + 1, diff);
        } else {
            int diff = oldRowCount - newRowCount;
            // Shrinking from 5 rows to 2: diff 3, shared 1, so one row changes and 3 are removed
            // from position+2. Equal counts give diff 0, so only the shared rows change.
            int shared = oldRowCount - diff - 1;
            notifyItemRangeChanged(position + 1, shared);
            notifyItemRangeRemoved(position + shared + 1, diff);
        }
    }

    @Override
    public int getItemCount() {
        // With groups, the flat row count; with none, one placeholder row, or nothing when a
        // feature is selected.
        return (getFeatureCount() > 0) ? getFlatCount() : (isEmpty() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int flatPosition) {
        // Position 0 on an empty list is the placeholder row.
        if (flatPosition == 0 && isEmpty()) {
            return VT_EMPTY;
        }

        FeatureRow row = getRow(flatPosition);
        return getRowTypeOf(row);
    }

    /**
     * Header layouts by view type; any other type throws.
     */
    private AbstractClickViewHolder createHeaderViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case FEATURE_ROW_HISTORY:
                return createHistoryViewHolder(parent, R.layout.feature_list_history_row_new);
            case FEATURE_ROW_GROUPING:
                return createGroupingViewHolder(parent, R.layout.feature_list_grouping_row_new);
            case FEATURE_ROW_FEATURE:
                return createFeatureViewHolder(parent, R.layout.feature_list_feature_row_new);
        }

        throw new IllegalArgumentException();
    }

    /**
     * Detail layouts by view type; any other type throws.
     */
    private ClickViewHolder createDetailViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case DF_TYPE_COMMENTS:
                return createCommentsViewHolder(parent, R.layout.feature_list_comments_row);
            case DF_TYPE_STATE:
                return createStateViewHolder(parent, R.layout.feature_list_state_row_new);
            case DF_TYPE_INPUT:
                return createInputViewHolder(parent, R.layout.feature_list_input_row_new);
        }

        throw new IllegalArgumentException();
    }

    /**
     * Header and detail holders get this adapter as their click listener; a view type that is
     * neither, nor the placeholder, throws.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (isHeaderType(viewType)) {
            AbstractClickViewHolder holder = createHeaderViewHolder(parent, viewType);
            holder.setListener(this);
            return holder;
        }

        if (isDetailType(viewType)) {
            ClickViewHolder holder = createDetailViewHolder(parent, viewType);
            holder.setListener(this);
            return holder;
        }

        if (viewType != VT_EMPTY) {
            throw new IllegalArgumentException();
        }

        return createEmptyViewHolder(parent, R.layout.feature_list_empty_row);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The placeholder needs no binding; its text was set at creation.
        if (position == 0 && isEmpty()) {
            return;
        }

        FeatureRow row = getRow(position);
        int rowType = getRowTypeOf(row);
        // The row type agrees with the holder's view type, since both come from getRowTypeOf for
        // the same position.
        if (isHeaderType(rowType)) {
            bindGroupViewHolder(holder, position, row.groupIndex);
        } else if (isDetailType(rowType)) {
            bindChildViewHolder(holder, position, row.groupIndex, row.childIndex);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Kept so scrollToGroup can reach the layout manager.
        this.recyclerView = recyclerView;
    }

    /**
     * Saves both expansion maps under fixed keys; restoreState reads the same keys.
     */
    public void saveState(Bundle out) {
        out.putParcelable("_expanded_comments", new ParcelableSparseBooleanArray(expandedComments));
        out.putParcelable("_expanded_groups", new ParcelableSparseBooleanArray(expandedGroups));
    }

    /**
     * Replaces the maps without notifying, so call it before rows are bound or follow it with a
     * refresh. Comment states are keyed by group index, so they line up only if the features come
     * back in the same order.
     */
    public void restoreState(Bundle in) {
        if (in.containsKey("_expanded_comments")) {
            ParcelableSparseBooleanArray parcelableArray = in.getParcelable("_expanded_comments");
            expandedComments = parcelableArray.getArray();
        }
        if (in.containsKey("_expanded_groups")) {
            ParcelableSparseBooleanArray parcelableArray = in.getParcelable("_expanded_groups");
            expandedGroups = parcelableArray.getArray();
        }
    }

    public void refreshAll() {
        Timber.d("refreshAll...");

        notifyDataSetChanged();
    }

    /**
     * Rebinds the header and, when expanded, its children; an unknown id is ignored.
     */
    public void refreshFeature(int featureId) {
        Timber.d("refreshFeature: %d", featureId);

        int groupIndex = indexOfFeature(featureId);
        if (groupIndex != -1) {
            int position = getFlatOffset(groupIndex);
            int rowCount = getGroupRowCount(groupIndex);
            if (rowCount > 1) {
                notifyItemRangeChanged(position, rowCount);
            } else {
                notifyItemChanged(position);
            }
        }
    }

    /**
     * The flat offset is taken now and the scroll runs 500 ms later on a Handler for the calling
     * thread's looper; it needs a LinearLayoutManager and does nothing before the adapter is
     * attached.
     */
    public void scrollToGroup(int groupPosition) {
        final int position = getFlatOffset(groupPosition);
        if (recyclerView != null) {
            new Handler().postDelayed(() ->
                    ((LinearLayoutManager) recyclerView.getLayoutManager())
                            .scrollToPositionWithOffset(position, 0), 500);
        }
    }

    /**
     * Takes effect at the next bind; rows already on screen keep their line limits until rebound.
     */
    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }
}
