package com.belbeza.lucid.mobile.app.views.features.adapter.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.belbeza.lucid.mobile.app.views.features.adapter.listener.OnItemClickListener;

public class ClickViewHolder extends RecyclerView.d0 {

    private OnItemClickListener listener;

    public ClickViewHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener((view) -> {
            // Copied to a local so the null check and the call see the same listener. While it is
            // null, clicks are ignored.
            OnItemClickListener listener = this.listener;
            if (listener != null) {
                listener.onItemClick(j(), view);
            }
        });
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

}
