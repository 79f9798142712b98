package com.belbeza.lucid.mobile.app.views.features.adapter.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.belbeza.lucid.mobile.app.views.features.adapter.listener.OnItemTapListener;

public abstract class AbstractClickViewHolder extends RecyclerView.d0 {

    private OnItemTapListener listener;

    public AbstractClickViewHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener((view) -> {
            // Read once into a local so a listener cleared concurrently cannot be called after the
            // check. A null listener drops taps.
            OnItemTapListener listener = this.listener;
            if (listener != null) {
                listener.onItemTap(j(), view);
            }
        });
    }

    public void setListener(OnItemTapListener listener) {
        this.listener = listener;
    }

}
