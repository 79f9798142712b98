/*
 * Feeds a RecyclerView grid with images pulled from an ImageGridView and shows at most limit cells
 * while a positive limit is set. When more images exist than fit, the last visible cell gets an
 * overlay with the hidden count, and tapping it removes the limit and inserts the remaining cells.
 * Images load through GridImageLoader with shared request options. Cell taps go by adapter
 * position to the ImageGridListener. Count and items come from the view set by setView, so nothing
 * shows before it is set.
 */
package com.belbeza.lucid.mobile.app.views.images.grid;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.RequestOptions;

import app.rennotia.AppConfig;
import app.keys.ColorResources;
import app.keys.mobile.core.DrawableResources;
import app.keys.IdResources;
import app.keys.LayoutResources;
import app.keys.mobile.core.StringResources;
import app.keys.mobile.core.ui.base.BaseView;
import app.keys.ui.mvp.images.ImageGridListener;
import app.keys.ui.mvp.images.ImageGridView;
import app.keys.ui.mvp.images.loader.GridImageLoader;
import app.keys.ui.util.CaptionUtils;

import com.belbeza.lucid.mobile.core.model.Image;

public class ImageGridAdapter
	extends RecyclerView.Adapter<ImageViewHolder>
	implements BaseView<Image> {

	/**
	 * Zero or below means no cap; ImageGridFragment sets it to rows times columns.
	 */
	private int limit = -1;
	private RequestOptions requestOptions;
	private boolean cleanCaptions = false;

	private final Context context;
	private final RequestManager requestManager;
	private final LayoutInflater inflater;

	private ImageGridListener listener;
	private ImageGridView gridView;

	public ImageGridAdapter(Context context, RequestManager requestManager) {

		super();
		this.context = context;
		this.requestManager = requestManager;
		this.inflater = LayoutInflater.from(this.context);

		Drawable placeholder = ContextCompat.getDrawable(this.context, DrawableResources.ic_image_white_24dp);
		DrawableCompat.setTint(placeholder, ContextCompat.getColor(this.context, ColorResources.grey_400));

		Drawable error = ContextCompat.getDrawable(this.context, DrawableResources.ic_broken_image_white_24dp);
		DrawableCompat.setTint(error, ContextCompat.getColor(this.context, ColorResources.grey_400));

		// Both drawables are tinted grey and reused for every load: the placeholder while loading,
		// the broken-image icon on failure.
		requestOptions = new RequestOptions()
			.placeholder(placeholder)
			.error(error);
		// AppConfig decides whether images fit inside the cell or are cropped to fill it.
		requestOptions = AppConfig.isImageGridAspectFit()? requestOptions.fitCenter() : requestOptions.centerCrop();
	}

	private void showOverlay(ImageViewHolder holder, int missing)
	{
		View overlay = holder.imageLayout.findViewById(IdResources.overlay);
		// Holders are recycled, so the overlay is inflated only the first time a holder needs it.
		// It then stays in the layout and is only shown or hidden later.
		if (overlay == null) {

			overlay = inflater.inflate(LayoutResources.image_grid_image_overlay, holder.imageLayout, false);

			View clickable = overlay.findViewById(IdResources.overlay);
			if (clickable != null) {
				clickable.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Worked case: 10 images, limit 6. Clearing the limit rebinds position 5
						// so its overlay hides, then inserts 10 - 6 = 4 cells from position 6. The
						// isLimited check makes later taps do nothing.
						if (isLimited()) {
							int oldLimit = limit;
							setLimit(-1);
							notifyItemChanged(oldLimit - 1);
							notifyItemRangeInserted(oldLimit, getCount() - oldLimit);
						}
					}
				});
			}
			holder.imageLayout.addView(overlay);
		}

		TextView textView = overlay.findViewById(IdResources.text_view);
		textView.setText(context.getString(StringResources.image_overlay_count, missing));
		overlay.setVisibility(View.VISIBLE);
	}

	/**
	 * True only while a positive limit actually hides images, for example limit 6 with 10 images.
	 */
	private boolean isLimited() {
		return limit > 0 && limit < getCount();
	}

	private void hideOverlay(ImageViewHolder holder) {

		View missing = holder.imageLayout.findViewById(IdResources.overlay);
		if (missing != null) {
			missing.setVisibility(View.GONE);
		}
	}

	/* RecyclerView.Adapter<ImageViewHolder> methods */

	@Override
	public int getItemCount()
	{
		int count = getCount();
		// The cap applies only when it is positive and smaller than the real count, so 4 images
		// with limit 6 gives 4.
		return limit > 0 && count > limit? limit : count;
	}

	@Override
	public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

		View v = inflater.inflate(LayoutResources.image_grid_image_view, parent, false);
		final ImageViewHolder holder = new ImageViewHolder(v);
		// Reads the position at click time, not bind time, so it stays right after the overlay tap
		// inserts cells. It can be RecyclerView.NO_POSITION, which ImageGridFragment.getItem turns
		// into null.
		holder.imageLayout.setOnClickListener(clicked -> {
			if (listener != null) {
				listener.onImageSelected(holder.getAdapterPosition());
			}
		});
		return holder;
	}

	@Override
	public void onBindViewHolder(ImageViewHolder holder, int position) {

		Image image = getItem(position);
		if (image != null) {
			String url = cleanCaptions ? CaptionUtils.cleanCaption(image.getFilename()) : image.getFilename();
			GridImageLoader.load(requestManager, holder.imageView, url, image.getSize(), requestOptions);
		} else {
			// Clearing stops a recycled holder from still showing its previous image.
			GridImageLoader.clear(requestManager, holder.imageView);
		}
		// more is the number of hidden images; only the last visible cell, at position limit - 1,
		// shows it.
		int more = getCount() - getItemCount();
		if (position + 1 == getItemCount() && more > 0)  { // show number of additional images
			showOverlay(holder, more);
		} else {
			hideOverlay(holder);
		}
	}

	/* BaseView methods */

	@Override
	public Image getItem(int position)
	{
		// With no view set there is no data: items are null and the count is zero.
		return gridView != null? (Image) gridView.getItem(position) : null;
	}

	@Override
	public int getCount()
	{
		return gridView != null? gridView.getCount() : 0;
	}

	/* config methods */

	public void setView(ImageGridView view) {
		this.gridView = view;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public void setListener(ImageGridListener listener)
	{
		this.listener = listener;
	}
}
