/*
 * Draws a divider along the top edge of each visible feature row backed by an
 * AbstractClickViewHolder. Other holder types get none. The row at adapter position 0 is skipped,
 * so no line sits above the first row.
 */
package app.ui.mvp.feature;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.keys.mobile.core.DrawableResources;

import com.belbeza.lucid.mobile.app.views.features.adapter.holder.AbstractClickViewHolder;

public class FeatureDividerDecoration extends RecyclerView.ItemDecoration {

	// insets for the divider decoration, in pixels
	private final int leftPadding;
	private final int rightPadding;

	// drawable containing divider
	private final Drawable divider;

	// option on whether to draw the first item
	private boolean drawFirstItem = false;

	/**
	 * Constructor.
	 */
	public FeatureDividerDecoration(final Context context, int left, int right) {
		divider = ContextCompat.getDrawable(context, DrawableResources.feature_list_divider);
		leftPadding = left;
		rightPadding = right;
	}

	private boolean isFirstPosition(RecyclerView parent, int position) {
		return position == 0;
	}

	@Override
	public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {

		// default insets
		final int left = parent.getPaddingLeft() + leftPadding;
		final int right = parent.getWidth() - parent.getPaddingRight() - rightPadding;

		final int childCount = parent.getChildCount();
		for (int i = 0; i < childCount; i++) {
			final View child = parent.getChildAt(i);
			final RecyclerView.ViewHolder viewHolder = parent.getChildViewHolder(child);

			// Only clickable feature holders are given a divider.
			if (!(viewHolder instanceof AbstractClickViewHolder)) {
				continue;
			}

			// drawFirstItem is never changed in the code shown, so position 0 is always skipped.
			// During animations getAdapterPosition can return NO_POSITION (-1), and such rows are
			// not treated as first.
			if (!drawFirstItem && isFirstPosition(parent, viewHolder.getAdapterPosition())) {
				continue;
			}

			// The divider hangs down from the child's top edge. For a top of 120 and a drawable
			// height of 1, it covers 120 to 121.
			final int top = child.getTop();
			final int bottom = divider.getIntrinsicHeight() + top;

			divider.setBounds(left, top, right, bottom);
			divider.draw(c);
		}
	}
}
