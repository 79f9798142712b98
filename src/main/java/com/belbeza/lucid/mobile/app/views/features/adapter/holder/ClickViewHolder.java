/*
 * Row holder that passes taps on its whole item view to an OnChildClickListener, with the tapped
 * row's adapter position. Until a listener is set, taps are ignored.
 */
package com.belbeza.lucid.mobile.app.views.features.adapter.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.belbeza.lucid.mobile.app.views.features.adapter.listener.OnChildClickListener;

public class ClickViewHolder extends RecyclerView.ViewHolder {

    private OnChildClickListener listener;

    /**
     * The row root: it carries the item tags and takes the row tap.
     */
    public final View clickView;

    public ClickViewHolder(View itemView) {
        super(itemView);
        clickView = itemView;
        itemView.setOnClickListener((view) -> {
            // Reading the field once keeps the null check and the call on the same listener.
            OnChildClickListener listener = this.listener;
            if (listener != null) {
                // The position can be RecyclerView.NO_POSITION (-1) if the row is leaving the
                // adapter.
                listener.onChildClicked(getAdapterPosition(), view);
            }
        });
    }

    public void setListener(OnChildClickListener listener) {
        this.listener = listener;
    }

}
