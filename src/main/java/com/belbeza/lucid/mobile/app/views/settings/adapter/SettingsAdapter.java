/*
 * Adapts a list of SettingItem rows to a RecyclerView, choosing a plain or switch layout from each
 * row's type. setItems replaces the rows and redraws them. Row and switch clicks go to one
 * NavigationListener, and the caller can read the key tag from the clicked view and pass it to
 * findItem. A switch click writes the new on/off value into its row before the listener runs, so
 * the listener reads the updated value.
 */
package com.belbeza.lucid.mobile.app.views.settings.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.keys.mobile.core.ui.callback.NavigationListener;
import app.rennotia.R;

import com.belbeza.lucid.mobile.app.views.settings.items.SettingItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows setting rows: a name with a hint, plus a switch on toggle rows. A tap on a row reaches the
 * listener with the row view (id {@code container}, tagged with {@code key} and {@code position});
 * a tap on a switch reaches it with the switch (id {@code toggle}, tagged with {@code key}) after
 * the row's value has taken the switch state.
 */
public class SettingsAdapter extends RecyclerView.Adapter<SettingsAdapter.SettingViewHolder> {

    private final LayoutInflater inflater;
    /**
     * Owned by the adapter: setItems copies the given rows into it, so later changes to the
     * caller's list are not shown until setItems is called again.
     */
    private final List<SettingItem> items = new ArrayList<>();
    /**
     * While null, taps still toggle switches and update row values, but no one is told.
     */
    private NavigationListener clickListener;

    public SettingsAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    public void setClickListener(NavigationListener listener) {
        this.clickListener = listener;
    }

    public void setItems(List<SettingItem> updatedItems) {
        items.clear();
        items.addAll(updatedItems);
        // Every row is rebound because the adapter keeps no record of which rows changed.
        notifyDataSetChanged();
    }

    /**
     * @return the row with this key, or null
     */
    public SettingItem findItem(String key) {
        for (SettingItem item : items) {
            // The scan is linear, and the first row with a matching key wins if keys repeat.
            if (item.getKey().equals(key)) {
                return item;
            }
        }
        return null;
    }

    public SettingItem getItem(int position) {
        return items.get(position);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // The row type doubles as the view type, so RecyclerView recycles toggle rows only into
        // toggle holders and other rows only into plain holders.
        return items.get(position).getType();
    }

    @Override
    public SettingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Action and choice rows share the plain layout; only type 3 gets the layout with a
        // switch.
        int layout = SettingItem.TYPE_TOGGLE == viewType ? R.layout.settings_list_toggle_item : R.layout.settings_list_item;
        View view = inflater.inflate(layout, parent, false);
        final SettingViewHolder holder = new SettingViewHolder(view);

        // Listeners are attached once per holder, not on each bind, so they must read row data
        // through the holder position or the view tags set in onBindViewHolder.
        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onViewClicked(v);
                }
            }
        });
        // toggle is null for holders built from the plain layout, which has no switch.
        if (holder.toggle != null) {
            holder.toggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The current adapter position is read at click time. It is NO_POSITION when
                    // the row has been removed or an update is pending; the value is then left
                    // alone, but the listener is still called.
                    int position = holder.getAdapterPosition();
                    if (position != RecyclerView.NO_POSITION) {
                        // Checked maps to 1 and unchecked to 0, the encoding that
                        // SettingItem.isChecked reads back.
                        items.get(position).setValue(holder.toggle.isChecked() ? 1 : 0);
                    }
                    if (clickListener != null) {
                        clickListener.onViewClicked(v);
                    }
                }
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(SettingViewHolder holder, int position) {
        SettingItem item = items.get(position);

        holder.container.setTag(R.id.key, item.getKey());
        // The position is captured at bind time, so it describes the row's place when it was last
        // bound.
        holder.container.setTag(R.id.position, position);
        holder.nameView.setText(item.getName());
        holder.hintView.setText(item.getHint());
        // The hint line is collapsed when the hint is null or empty, so a row without a hint takes
        // only the height of its name.
        holder.hintView.setVisibility(TextUtils.isEmpty(item.getHint()) ? View.GONE : View.VISIBLE);

        if (holder.toggle != null) {
            holder.toggle.setTag(R.id.key, item.getKey());
            // This resets a recycled switch to this row's value. setChecked does not fire the
            // click listener, so binding never writes values back into the rows.
            holder.toggle.setChecked(item.isChecked());
        }
    }

    /**
     * Caches the row's views so binding does no lookups.
     */
    static class SettingViewHolder extends RecyclerView.ViewHolder {

        final ViewGroup container;
        final TextView nameView;
        final TextView hintView;
        final SwitchCompat toggle;

        SettingViewHolder(View itemView) {
            super(itemView);
            container = itemView.findViewById(R.id.container);
            nameView = itemView.findViewById(R.id.setting_name);
            hintView = itemView.findViewById(R.id.setting_hint);
            // This is null when the inflated layout has no view with the toggle id.
            toggle = itemView.findViewById(R.id.toggle);
        }
    }
}
