/*
 * Row holder that passes taps on its whole item view to an OnGroupClickListener, with the tapped
 * row's adapter position. The listener is set after construction; while it is unset or null, taps
 * do nothing.
 */
package com.belbeza.lucid.mobile.app.views.features.adapter.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.belbeza.lucid.mobile.app.views.features.adapter.listener.OnGroupClickListener;

public abstract class AbstractClickViewHolder extends RecyclerView.ViewHolder {

    private OnGroupClickListener listener;

    /**
     * The row root: it carries the item tags and takes the row tap.
     */
    public final View clickView;

    public AbstractClickViewHolder(View itemView) {
        super(itemView);
        clickView = itemView;
        itemView.setOnClickListener((view) -> {
            // Reading the field once means the null check and the call use the same listener, even
            // if setListener runs in between.
            OnGroupClickListener listener = this.listener;
            if (listener != null) {
                // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the row is being
                // removed or rebound.
                listener.onGroupClicked(getAdapterPosition(), view);
            }
        });
    }

    public void setListener(OnGroupClickListener listener) {
        this.listener = listener;
    }

}
