package com.belbeza.lucid.mobile.app.ui.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Spaces the rows of a vertical list: a horizontal margin on both sides of each row, and a
 * vertical gap above the first row and below every row.
 */
public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {

    private final int horizontalSpacing;
    private final int verticalSpacing;

    /**
     * @param horizontalSpacing pixels left and right of each row
     * @param verticalSpacing   pixels between rows (and above the first, below the last)
     */
    public ItemSpacingDecoration(Context context, int horizontalSpacing, int verticalSpacing) {
        this.horizontalSpacing = horizontalSpacing;
        this.verticalSpacing = verticalSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.left = horizontalSpacing;
        outRect.right = horizontalSpacing;
        outRect.top = position == 0 ? verticalSpacing : 0;
        outRect.bottom = verticalSpacing;
    }
}
