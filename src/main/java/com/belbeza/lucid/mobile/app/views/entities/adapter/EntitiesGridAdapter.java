/*
 * Shows a data source's entities as image cells in a RecyclerView grid, keeping only entities that
 * pass shouldDisplay. getItemCount and getDataPosition filter with the same test, so an adapter
 * position maps back to a data-source index by counting displayable items. Binding loads a
 * thumbnail through Glide with shared placeholder and error options, or shows the placeholder when
 * there is none. It then tags the cell with the item type and id that click handlers read back.
 */
package com.belbeza.lucid.mobile.app.views.entities.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.rennotia.R;
import app.keys.mobile.core.ui.adapter.ItemClickListener;
import app.keys.mobile.core.ui.base.BaseView;
import app.ui.mvp.entity.EntityListView;
import app.ui.mvp.entity.item.EntityItem;
import app.keys.mobile.core.ui.mvp.image.loader.ImageLoader;
import app.keys.mobile.core.ui.util.ImageUrls;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import timber.log.Timber;

public class EntitiesGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements BaseView<EntityItem> {
	private static final int TYPE_GRID = 10;

	private final Context context;
	private final RequestManager requestManager;
	private final LayoutInflater inflater;

	/**
	 * Shared by every load; its placeholder and error drawables are also set directly on cells
	 * that load nothing.
	 */
	private final RequestOptions placeholderOptions;

	private EntityListView dataSource;
	private ItemClickListener itemClickListener;

	/**
	 * Neither flag is assigned after its initializer in this class, so filtering is always applied
	 * and entities without thumbnails are kept.
	 */
	private boolean unfiltered = false;

	private boolean includeWithoutImages = true;


	public EntitiesGridAdapter(Context context, RequestManager requestManager) {
		this.context = context;
		this.requestManager = requestManager;
		this.inflater = LayoutInflater.from(context);

		// Both icons are tinted grey_400 before going into the options, so the loading, missing
		// and failed states share one colour.
		final Drawable placeholder = ContextCompat.getDrawable(context, R.drawable.ic_image_white_24dp);
		DrawableCompat.setTint(placeholder, ContextCompat.getColor(context, R.color.grey_400));

		final Drawable errorplaceholder = ContextCompat.getDrawable(context, R.drawable.ic_broken_image_white_24dp);
		DrawableCompat.setTint(errorplaceholder, ContextCompat.getColor(context, R.color.grey_400));

		placeholderOptions = new RequestOptions()
			.transform(new CenterCrop())
			.placeholder(placeholder)
			.error(errorplaceholder);
	}

	// maps an adapter position to a position in the data source, skipping hidden entities
	private int getDataPosition(int position) {
		if (unfiltered) {
			return position; // no mapping required
		} else {
			// Example: with entities of types 0, 1, 0, position 1 gives pos 0 at i=0, pos stays 0
			// at i=1, pos becomes 1 at i=2, and 2 is returned. Each call scans from the start.
			final int sourceCount = getCount();
			int pos = -1;
			for (int i = 0; i < sourceCount; i++) {
				final EntityItem entity = getItem(i);
				if (shouldDisplay(entity)) {
					pos++;
				}
				if (pos == position) {
					return i;
				}
			}
		}
		// Reached when fewer than position+1 entities are displayable, or when the position is
		// negative.
		return -1; // not found
	}

	@Override
	public EntityItem getItem(int position) {
		return dataSource != null ? dataSource.getItem(position) : null;
	}

	@Override
	public int getCount() {
		return dataSource != null ? dataSource.getCount() : 0;
	}

	public void setDataSource(EntityListView dataSource) {
		this.dataSource = dataSource;
	}

	public void setItemClickListener(ItemClickListener itemClickListener) {
		this.itemClickListener = itemClickListener;
	}

	private GridViewHolder createGridViewHolder(ViewGroup parent, int layout) {
		final View itemView = inflater.inflate(layout, parent, false);
		return new GridViewHolder(itemView);
	}

	@Override
	public int getItemCount() {
		final int sourceCount = getCount();
		if (unfiltered) {
			return sourceCount;
		} else {
			// Counts with the same shouldDisplay test as getDataPosition, so every position below
			// this count maps to a real index.
			int actualCount = 0;
			for (int i = 0; i < sourceCount; i++) {
				final EntityItem entity = getItem(i);
				if (shouldDisplay(entity)) {
					actualCount++;
				}
			}
			return actualCount;
		}
	}

	@Override
	public int getItemViewType(int rawPosition) {
		return TYPE_GRID;
	}

	private boolean shouldDisplay(EntityItem entity) {
		// Only entity type 0 is shown; while includeWithoutImages is true, the thumbnail check
		// excludes nothing.
		return entity.getEntityType() == 0 && (includeWithoutImages || entity.hasThumbnail());
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int rawPosition) {
		final int viewType = getItemViewType(rawPosition);
		if (viewType == TYPE_GRID) {
			bindGridViewHolder((GridViewHolder) holder, rawPosition);
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		if (viewType == TYPE_GRID) {
			return createGridViewHolder(parent, R.layout.entity_list_grid_view);
		}
		throw new IllegalArgumentException();
	}

	private void bindGridViewHolder(GridViewHolder holder, int position) {
		Timber.v("bindGridViewHolder, position: %d", position);

		final int dataPosition = getDataPosition(position);
		// An unmapped position still gets a cell, with the error drawable and item_id -1, so a tap
		// reads -1 rather than a recycled holder's old id.
		if (dataPosition == -1) {
			Timber.w("invalid position? %d", position);
			holder.imageView.setImageDrawable(placeholderOptions.getErrorPlaceholder());
			holder.imageLayout.setTag(R.id.item_id, -1);
			return;
		}
		Timber.v("pos: %d, dataPos: %d", position, dataPosition);
		final EntityItem entity = getItem(dataPosition);

		if (entity.hasThumbnail()) {
			final String url = ImageUrls.toUrl(entity.getThumbnailPath());
			ImageLoader.load(requestManager, holder.imageView, url, placeholderOptions);
			// Backgrounds are set in both branches because holders are reused; otherwise a
			// previous cell's grey backing would stay behind a loaded image.
			holder.imageView.setBackgroundColor(ContextCompat.getColor(context, R.color.transparent));
		} else {
			holder.imageView.setImageDrawable(placeholderOptions.getPlaceholderDrawable());
			holder.imageView.setBackgroundColor(ContextCompat.getColor(context, R.color.grey_100));
		}

		// Handlers given the image_layout view read the type and id from these tags, as
		// DiscardedFragment.onViewClicked does.
		holder.imageLayout.setTag(R.id.item_type, (byte) 3);
		holder.imageLayout.setTag(R.id.item_id, entity.getId());
	}

	private void notifyItemClicked(int position, View view) {
		if (itemClickListener != null) {
			itemClickListener.onItemClicked(position, view);
		}
	}

	/**
	 * Non-static so the click lambda can call the adapter's notifyItemClicked.
	 */
	public class GridViewHolder extends RecyclerView.ViewHolder {

		@BindView(R.id.image_layout) ViewGroup imageLayout;
		@BindView(R.id.image_view) ImageView imageView;

		public GridViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
			// Passes the adapter position, not the data position; RecyclerView returns NO_POSITION
			// (-1) here while an update is pending.
			imageLayout.setOnClickListener(v -> notifyItemClicked(getAdapterPosition(), v));
		}
	}
}
