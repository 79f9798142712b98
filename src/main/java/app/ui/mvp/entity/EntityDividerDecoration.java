/*
 * Draws a horizontal divider under each visible row of an entity list, placed inside the bottom
 * edge of that row. The left edge is inset further for rows tagged with a parent id, and rows
 * tagged with data type 2 get no divider. The first row is drawn by default; the last attached row
 * is skipped.
 */
package app.ui.mvp.entity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.keys.mobile.core.DrawableResources;
import app.keys.IdResources;
import app.ui.util.ViewTagUtils;

public class EntityDividerDecoration extends RecyclerView.ItemDecoration {

	// insets for the divider decoration, in pixels
	private final int leftPadding;
	private final int rightPadding;
	/**
	 * This extra left inset applies only to rows whose parent_id tag reads as something other than
	 * -1.
	 */
	private final int childIndent;

	// drawable containing divider
	private final Drawable divider;

	// options on whether to draw first/last item
	private boolean drawFirstItem = true;
	/**
	 * Nothing shown changes either flag, so the last attached child is always skipped.
	 */
	private boolean drawLastItem = false;

	/**
	 * Constructor.
	 */
	public EntityDividerDecoration(Context context, int left, int indent, int right) {
		divider = ContextCompat.getDrawable(context, DrawableResources.entity_list_divider);
		leftPadding = left;
		childIndent = indent;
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

			// no divider for items of data type 2
			if (2 == ViewTagUtils.getTagAsInt(viewHolder.itemView, IdResources.data_type)) {
				continue;
			}

			if (!drawFirstItem && isFirstPosition(parent, viewHolder.getAdapterPosition())) {
				continue;
			}

			// This tests the last child currently laid out on screen, not the last item in the
			// adapter.
			if (!drawLastItem && i + 1 == childCount) {
				continue;
			}

			// For a child bottom of 200 and a drawable height of 2, the divider covers 198 to 200
			// and overlaps the child's last pixels.
			final int top = child.getBottom() - divider.getIntrinsicHeight();
			final int bottom = child.getBottom();

			// indent the divider for items that have a parent
			int leftInset = 0;
			// getTagAsInt returns -1 for a missing or non-numeric tag, so untagged rows stay
			// unindented. With parent padding 16, leftPadding 72 and indent 24, the divider starts
			// at 112.
			if (ViewTagUtils.getTagAsInt(viewHolder.itemView, IdResources.parent_id) != -1) {
				leftInset = childIndent;
			}

			divider.setBounds(left + leftInset, top, right, bottom);
			divider.draw(c);
		}
	}
}
