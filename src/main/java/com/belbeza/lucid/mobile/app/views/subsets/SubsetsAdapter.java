/*
 * Shows a list of rows in a RecyclerView, where view type 0 is a header and type 1 is a checkable
 * subset row. The adapter keeps its own copy of the items, which setSubsets refills. A tap on a
 * subset row flips that item's flag, reports the subset id and new state to the selection
 * listener, and redraws the row. The activity uses getSubsetIds to act on every loaded subset.
 */
package com.belbeza.lucid.mobile.app.views.subsets;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.keys.mobile.core.DrawableResources;
import app.keys.IdResources;
import app.keys.LayoutResources;
import app.keys.mobile.core.ui.listeners.OnItemSelectedListener;

import com.belbeza.lucid.mobile.app.views.subsets.items.HeaderItem;
import com.belbeza.lucid.mobile.app.views.subsets.items.ListItem;
import com.belbeza.lucid.mobile.app.views.subsets.items.SubsetItem;

import java.util.ArrayList;
import java.util.List;

public class SubsetsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	
	private final Context context;
	private final LayoutInflater inflater;
	/**
	 * The adapter owns this list; setSubsets copies into it instead of keeping the caller's list.
	 */
	private List<SubsetItem> items = new ArrayList<>();
	private OnItemSelectedListener selectionListener;
	
	public SubsetsAdapter(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
	}
	
	private void bindHeader(HeaderViewHolder holder, final int position) {
		ListItem item = items.get(position);
		// This guards against a holder being bound to an item of another type, which would
		// otherwise fail on the cast below.
		if  (0 != item.getType()) {
			return;
		}
		
		HeaderItem headerItem = (HeaderItem) item;
		holder.textView.setText(headerItem.getText());
	}
	
	private void bindSubset(SubsetViewHolder holder, final int position) {
		ListItem item = items.get(position);
		if  (1 != item.getType()) {
			return;
		}
		
		SubsetItem subsetItem = (SubsetItem) item;
		holder.textView.setText(subsetItem.getSubset().getName());
		
		// The checkmark image comes from the item's own flag, which onSubsetClicked flips on each
		// tap.
		int resId = subsetItem.isSelected() ? DrawableResources.ic_checkmark_checked : DrawableResources.ic_checkmark_unchecked;
		holder.checkBox.setImageDrawable(androidx.core.content.ContextCompat.getDrawable(context, resId));
	}
	
	private HeaderViewHolder createHeaderViewHolder(ViewGroup parent, int viewType) {
		View view = inflater.inflate(LayoutResources.subsets_list_header_item, parent, false);
		HeaderViewHolder holder = new HeaderViewHolder(view);
		return holder;
	}
	
	private SubsetViewHolder createSubsetViewHolder(ViewGroup parent, int viewType) {
		View view = inflater.inflate(LayoutResources.subsets_list_subset_item, parent, false);
		final SubsetViewHolder holder = new SubsetViewHolder(view);
		holder.container.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The position is read when the click happens, not when the holder is created, so
				// it stays correct after the rows have shifted.
				onSubsetClicked(holder.getAdapterPosition());
			}
		});
		
		return holder;
	}
	
	private void onSubsetClicked(int position) {
		ListItem item = items.get(position);
		if  (1 != item.getType()) {
			return;
		}

		SubsetItem subsetItem = (SubsetItem) item;
		// The item is flipped before the listener is told, so the listener receives the new state;
		// notifyItemChanged then rebinds only this row to redraw its checkmark.
		subsetItem.setSelected(!subsetItem.isSelected());
		if (null != selectionListener) {
			selectionListener.onItemSelected(subsetItem.getSubset().getId(), subsetItem.isSelected());
		}
		
		notifyItemChanged(position);
	}

	public int getSubsetCount() {
		return items != null ? items.size() : 0;
	}
	
	/**
	 * Returns ids in list order. The result is a new list, so callers can loop over it while
	 * selections change.
	 */
	public List<Integer> getSubsetIds() {
		List<Integer> ids = new ArrayList<>();
		if (null != items) {
			for (SubsetItem subsetItem : items) {
				ids.add(subsetItem.getSubset().getId());
			}
		}
		return ids;
	}

	public void setSelectionListener(OnItemSelectedListener listener) {
		this.selectionListener = listener;
	}

	public void setSubsets(List<SubsetItem> updatedItems) {
		// Items are copied into the adapter's own list, so later changes to updatedItems do not
		// affect what is shown; notifyDataSetChanged then rebinds every row.
		this.items.clear();
		this.items.addAll(updatedItems);
		notifyDataSetChanged();
	}
	
	@Override
	public int getItemCount() {
		return getSubsetCount();
	}
	
	@Override
	public int getItemViewType(int position) {
		// A position outside 0..count-1 throws IllegalArgumentException instead of returning a
		// type.
		if (position < 0 || position >= getItemCount()) {
			throw new IllegalArgumentException();
		}
		
		return items.get(position).getType();
	}
	
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		int viewType = getItemViewType(position);
		switch(viewType) {
			case 0:
				bindHeader((HeaderViewHolder) holder, position);
				break;
				
			case 1:
				bindSubset((SubsetViewHolder) holder, position);
				break;
		}
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		switch(viewType) {
			case 0:
				return createHeaderViewHolder(parent, viewType);
				
			case 1:
				return createSubsetViewHolder(parent, viewType);
		}
		
		// Any view type other than 0 or 1 throws, matching the two holder kinds this adapter
		// creates.
		throw new IllegalArgumentException();
	}
	
	public static class HeaderViewHolder extends RecyclerView.ViewHolder  {
		
		@BindView(IdResources.text_view)
		TextView textView;

		public HeaderViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
		
	}
	
	public static class SubsetViewHolder extends RecyclerView.ViewHolder {
		
		@BindView(IdResources.check_box)
		ImageView checkBox;
		
		@BindView(IdResources.container)
		ViewGroup container;
		
		@BindView(IdResources.text_view)
		TextView textView;

		public SubsetViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
		
	}
	
}
