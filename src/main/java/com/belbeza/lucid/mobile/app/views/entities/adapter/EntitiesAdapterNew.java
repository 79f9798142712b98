/*
 * Shows EntityItem rows in a RecyclerView, reading the count and items from a BaseView data source
 * set by the caller, and exposing them through BaseView itself. Items of entity type 2 render as
 * group rows and all others as entity rows, while an empty or missing source yields a single
 * empty-message row. Resource flags read in the constructor choose indentation, the thumbnail side
 * and the image transform. Entity-row clicks and image clicks are forwarded to optional listeners
 * that may be set after construction.
 */
package com.belbeza.lucid.mobile.app.views.entities.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import app.rennotia.AppConfig;
import app.rennotia.R;
import app.ui.util.StringUtils;
import app.ui.listener.ViewClickListener;
import app.keys.mobile.core.ui.adapter.ItemClickListener;
import app.keys.mobile.core.ui.base.BaseView;
import keys.mobile.app.core.ui.util.ResourceHelper;
import app.keys.mobile.shared.ui.util.TextFormatter;
import keys.mobile.app.core.ui.util.UrlBuilder;
import app.ui.mvp.entity.item.EntityItem;
import app.keys.mobile.core.ui.mvp.image.loader.ImageLoader;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.FitCenter;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.belbeza.lucid.mobile.app.ui.holder.EmptyViewHolder;

import timber.log.Timber;

/**
 * RecyclerView.Adapter for entity and group lists
 */
public class EntitiesAdapterNew extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements BaseView<EntityItem> {
    /**
     * Only the value 1 is checked, and it selects the discarded-list empty text.
     */
    private final int displayMode;
    private final RequestManager requestManager;
    /**
     * Fixed at construction: FitCenter when the aspect-fit flag is set, otherwise a centre crop
     * with corners rounded by the thumb corner dimension.
     */
    private final RequestOptions thumbOptions;
    private ViewClickListener  imageClickListener;
    private ItemClickListener   itemClickListener;
    /**
     * Null until setDataSource is called; while null, the adapter reports no items and shows the
     * empty row.
     */
    private BaseView<EntityItem> dataSource;

    private final LayoutInflater    inflater;
    private boolean indentChildren = false;
    private boolean thumbAlignRight = true;

    /**
     * Public constructor
     *
     * @param context the context
     */
    public EntitiesAdapterNew(Context context, RequestManager requestManager, int displayMode) {
        this.requestManager = requestManager;
        this.displayMode = displayMode;

        inflater = LayoutInflater.from(context);
        // Resource booleans overwrite the field defaults, so these choices can vary by resource
        // qualifier.
        indentChildren = ResourceHelper.getBoolean(R.bool.entity_list_indent_children);
        thumbAlignRight = ResourceHelper.getBoolean(R.bool.entity_thumb_align_right);
        thumbOptions = ResourceHelper.getBoolean(R.bool.entity_thumb_aspect_fit) ?
                new RequestOptions().transform(new FitCenter()) :
                new RequestOptions().transform(new CenterCrop(), new RoundedCorners(ResourceHelper.getDimension(R.dimen.thumb_icon_corner)));
    }

    /**
     * Bind an EntityViewHolder for the specified position
     */
    private void bindEntityViewHolder(EntityViewHolder viewHolder, int position) {
        Timber.v("bindEntityViewHolder, position: %d", position);

        EntityItem entityItem = getItem(position);
        // The tags let click handlers recover the id, a fixed item type of 3, the entity type and
        // the parent id from the clicked view.
        viewHolder.itemView.setTag(R.id.item_id, entityItem.getId());
        viewHolder.itemView.setTag(R.id.item_type, (byte) 3);
        viewHolder.itemView.setTag(R.id.data_type, entityItem.getEntityType());
        viewHolder.itemView.setTag(R.id.parent_id, entityItem.getParentId());
        // set the spacer visibility
        if (indentChildren && entityItem.getParentId() != -1) {
            viewHolder.itemView.findViewById(R.id.spacer).setVisibility(View.VISIBLE);
        } else {
            viewHolder.itemView.findViewById(R.id.spacer).setVisibility(View.GONE);
        }
        // name
        viewHolder.itemName.setText(AppConfig.isItaliciseNames() ?
                TextFormatter.format(entityItem.getName()) :
                entityItem.getName());
        // other name
        boolean hasOtherName = StringUtils.isNotEmpty(entityItem.getOtherName());
        // Text is set only when present; the visibility line below hides any stale text a recycled
        // row may hold.
        if (hasOtherName) {
            viewHolder.otherName.setText(AppConfig.isItaliciseOtherNames() ?
                    TextFormatter.format(entityItem.getOtherName()) :
                    entityItem.getOtherName());
        }
        viewHolder.otherName.setVisibility(hasOtherName ? View.VISIBLE : View.GONE);
        // image
        boolean hasThumb = entityItem.hasThumbnail();
        if (hasThumb) {
            String url = UrlBuilder.getMediaUrl(entityItem.getThumbnailPath());
            ImageLoader.load(requestManager, viewHolder.imageView, url, thumbOptions);
            // The image layout carries its own type and id tags because image clicks pass this
            // view, not the row, to the listener.
            viewHolder.imageLayout.setTag(R.id.item_type, (byte) 3);
            viewHolder.imageLayout.setTag(R.id.item_id, entityItem.getId());
        } else {
            // Clearing stops a recycled row from showing, or later finishing loading, the previous
            // item's thumbnail.
            ImageLoader.clear(requestManager, viewHolder.imageView);
        }
        viewHolder.imageLayout.setVisibility(hasThumb ? View.VISIBLE : View.GONE);
    }

    /**
     * Bind an GroupViewHolder for the specified position
     */
    private void bindGroupViewHolder(GroupViewHolder viewHolder, int position) {
        Timber.v("bindEntityViewHolder, position: %d", position);

        EntityItem entityItem = getItem(position);
        viewHolder.itemView.setTag(R.id.item_id, entityItem.getId());
        viewHolder.itemView.setTag(R.id.item_type, (byte) 3);
        viewHolder.itemView.setTag(R.id.data_type, entityItem.getEntityType());

        // Group names are shown unformatted, whereas entity names may be formatted when AppConfig
        // asks for it.
        viewHolder.itemName.setText(entityItem.getName());
        boolean hasOtherName = StringUtils.isNotEmpty(entityItem.getOtherName());
        if (hasOtherName) {
            viewHolder.otherName.setText(entityItem.getOtherName());
        }
        viewHolder.otherName.setVisibility(hasOtherName ? View.VISIBLE : View.GONE);
        // groups show no image
        // Groups always hide the image and clear anything a recycled holder had loaded.
        ImageLoader.clear(requestManager, viewHolder.imageView);
        viewHolder.imageLayout.setVisibility(View.GONE);
    }

    /**
     * Create an empty view holder to go in the list when it's empty
     */
    private EmptyViewHolder createEmptyViewHolder(ViewGroup parent, int layoutRes) {
        // Inflated with attachToRoot set to false, because RecyclerView attaches rows itself.
        View view = inflater.inflate(layoutRes, parent, false);
        TextView textView = view.findViewById(R.id.text_view);
        // display mode 1 lists discarded entities
        textView.setText(1 == displayMode ?
                R.string.discarded_list_empty :
                R.string.entity_list_empty_text);
        return new EmptyViewHolder(view);
    }

    /**
     * Create a holder for an entity in the list
     */
    private EntityViewHolder createEntityViewHolder(ViewGroup parent, int layoutRes) {
        View view = inflater.inflate(layoutRes, parent, false);
        EntityViewHolder holder = new EntityViewHolder(view);
        // dispatch image presses to the image click listener
        holder.imageLayout.setOnClickListener(view1 -> EntitiesAdapterNew.this.onImageClicked(view1));
        return holder;
    }

    /**
     * Create a holder for a group in the list
     */
    private GroupViewHolder createGroupViewHolder(ViewGroup parent, int layoutRes) {
        View view = inflater.inflate(layoutRes, parent, false);
        GroupViewHolder holder = new GroupViewHolder(view);
        // dispatch image presses to the image click listener
        holder.imageLayout.setOnClickListener(view1 -> EntitiesAdapterNew.this.onImageClicked(view1));
        return holder;
    }

    /**
     * Dispatch item clicked to item click listener
     */
    private void dispatchItemClick(int adapterPosition, View view) {
        // Does nothing when no listener is set; the position comes from getAdapterPosition at
        // click time.
        if (itemClickListener != null) {
            itemClickListener.onItemClicked(adapterPosition, view);
        }
    }

    /**
     * Handles image press internally to dispatch to image click listener
     */
    private void onImageClicked(View view) {
        if (imageClickListener != null) {
            imageClickListener.onViewClicked(view);
        }
    }


    /**
     * {@inheritDoc}
     */
    @Override
    public int getCount() {
        return dataSource != null ? dataSource.getCount() : 0;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public EntityItem getItem(int position) {
        // Returns null without a data source; the bind methods are reached only for positions
        // below getCount.
        return dataSource != null ? dataSource.getItem(position) : null;
    }

    /**
     * Set the data source
     */
    public void setDataSource(BaseView<EntityItem> dataSource) {
        this.dataSource = dataSource;
    }

    /**
     * Set the click listener
     */
    public void setItemClickListener(ItemClickListener clickListener) {
        this.itemClickListener = clickListener;
    }

    /**
     * Set click listener to be notified when image is pressed
     */
    public void setImageClickListener(ViewClickListener clickListener) {
        this.imageClickListener = clickListener;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getItemCount() {
        int count = getCount();
        // return minimum of one to show empty list view holder
        return count == 0 ? 1 : count;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getItemViewType(int position) {
        int count = getCount();
        // view types: 0 entity, 1 group, 2 empty list
        if (position == 0 && count == 0) {
            return 2;
        }
        // For example, with a count of 3, position 1 holding entity type 2 returns 1 (group). Any
        // position at or beyond the count, apart from the empty case, throws.
        if (position < count) {
            EntityItem entityItem = getItem(position);
            // entity type 2 is a group
            int viewType = entityItem.getEntityType() == 2 ? 1 : 0;
            return viewType;
        }
        throw new IllegalArgumentException();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The empty row, type 2, needs no binding because its text is set when it is created.
        int viewType = getItemViewType(position);
        switch (viewType) {
            case 0:
                bindEntityViewHolder((EntityViewHolder) viewHolder, position);
                break;
            case 1:
                bindGroupViewHolder((GroupViewHolder) viewHolder, position);
                break;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        switch (viewType) {
            case 2:
                return createEmptyViewHolder(viewGroup, R.layout.entity_list_empty_row_new);
            case 0:
                // thumbAlignRight picks between right-thumbnail and left-thumbnail layouts for
                // both entity and group rows.
                if (thumbAlignRight) {
                    return createEntityViewHolder(viewGroup, R.layout.entity_list_item_row_right);
                }
                return createEntityViewHolder(viewGroup, R.layout.entity_list_item_row_left);
            case 1:
                if (thumbAlignRight) {
                    return createGroupViewHolder(viewGroup, R.layout.entity_list_group_row_right);
                }
                return createGroupViewHolder(viewGroup, R.layout.entity_list_group_row_left);
        }
        // Any view type other than 0, 1 or 2 is rejected.
        throw new IllegalArgumentException();
    }

    /**
     * ViewHolder for entities
     */
    public class EntityViewHolder extends RecyclerView.ViewHolder {
        /**
         * These fields are filled by ButterKnife in the constructor from the inflated row.
         */
        @BindView(R.id.image_layout)
        ViewGroup imageLayout;
        @BindView(R.id.image_view)
        ImageView imageView;
        @BindView(R.id.text_layout)
        ViewGroup textLayout;
        @BindView(R.id.item_name)
        TextView itemName;
        @BindView(R.id.other_name)
        TextView otherName;

        /**
         * Constructor
         */
        public EntityViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The position is read when the click happens, so it reflects any moves since binding.
            itemView.setOnClickListener(v -> dispatchItemClick(getAdapterPosition(), v));
        }
    }

    /**
     * ViewHolder for groups
     */
    public class GroupViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.image_layout)
        ViewGroup imageLayout;
        @BindView(R.id.image_view)
        ImageView imageView;
        @BindView(R.id.item_name)
        TextView itemName;
        @BindView(R.id.other_name)
        TextView otherName;

        /**
         * Constructor
         */
        public GroupViewHolder(View itemView) {
            super(itemView);
            // Group rows register no row click listener here; only their image layout gets one, in
            // createGroupViewHolder.
            ButterKnife.bind(this, itemView);
        }
    }
}
