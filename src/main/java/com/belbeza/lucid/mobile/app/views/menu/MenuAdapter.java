/*
 * Shows menu entries as rows in a RecyclerView, in four kinds: header, action, button and toggle,
 * chosen by each entry's getType() code from 0 to 3. getItemViewType hands that code to
 * onCreateViewHolder, which inflates the matching layout into a holder. onBindViewHolder then
 * casts both holder and entry and fills the row. Taps on action rows and buttons, and every switch
 * change, report the position and entry to the one listener set through setListener. A switch
 * change also writes the new state back into its entry first.
 */
package com.belbeza.lucid.mobile.app.views.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.player.mobile.common.Ids;
import app.client.base.core.Layouts;
import app.keys.mobile.core.ui.base.BaseView;
import app.ui.util.StringUtils;

import com.belbeza.lucid.mobile.app.views.menu.item.BottomMenuEntry;
import com.belbeza.lucid.mobile.app.views.menu.item.BottomMenuHeader;
import com.belbeza.lucid.mobile.app.views.menu.item.BottomMenuItem;
import com.belbeza.lucid.mobile.app.views.menu.item.MenuButtonItem;
import com.belbeza.lucid.mobile.app.views.menu.item.MenuToggleItem;

import java.util.ArrayList;
import java.util.List;

public class MenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements BaseView<BottomMenuEntry> {

    /**
     * Owned by the adapter: setItems copies entries into this list rather than keeping the
     * caller's list.
     */
    private List<BottomMenuEntry> items = new ArrayList<>();
    private MenuItemListener listener;

    public MenuAdapter(Context c) {
    }

    /**
     * The single source of the row count; getItemCount and the bounds check in getItem both use
     * it.
     */
    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public BottomMenuEntry getItem(int position) {
        // A position out of range gives null instead of throwing. This includes -1, which
        // getAdapterPosition returns for a row no longer in the adapter.
        if (position >= 0 && position < getCount()) {
            return items.get(position);
        } else {
            return null;
        }
    }

    public void setListener(MenuItemListener l) {
        listener = l;
    }

    /**
     * Replaces the whole contents, then redraws every row, since notifyDataSetChanged carries no
     * per-row change detail.
     */
    public void setItems(List<BottomMenuEntry> items) {
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return getCount();
    }

    /**
     * The entry's own code is the view type, so RecyclerView only reuses a holder between entries
     * of the same kind. For example, an entry returning 2 always gets a ButtonViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        BottomMenuEntry item = getItem(position);
        return item.getType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // RecyclerView binds a holder only to a position of the view type it was created for, so
        // each cast matches the case that onCreateViewHolder chose.
        switch (getItemViewType(position)) {
            case 0: // header
                bindHeaderItem((HeaderViewHolder) holder, position);
                break;
            case 1: // action
                bindActionItem((ActionViewHolder) holder, position);
                break;
            case 2: // button
                bindButtonItem((ButtonViewHolder) holder, position);
                break;
            case 3: // toggle
                bindToggleItem((ToggleViewHolder) holder, position);
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // A type code outside 0 to 3 fails here, when the row is created, so binding never sees an
        // unknown kind.
        switch (viewType) {
            case 0: // header
                return createHeaderViewHolder(parent, Layouts.menu_list_header_item);
            case 1: // action
                return createActionViewHolder(parent, Layouts.menu_list_action_item);
            case 2: // button
                return createButtonViewHolder(parent, Layouts.menu_list_button_item);
            case 3: // toggle
                return createToggleViewHolder(parent, Layouts.menu_list_toggle_item);
            default:
                throw new IllegalArgumentException("unknown view type: " + viewType);
        }
    }

    private HeaderViewHolder createHeaderViewHolder(ViewGroup parent, int layoutId) {
        LayoutInflater li = LayoutInflater.from(parent.getContext());
        // The parent is passed so its layout params apply, but attachToRoot is false because
        // RecyclerView adds the row view itself.
        View v = li.inflate(layoutId, parent, false);
        return new HeaderViewHolder(v);
    }

    private ActionViewHolder createActionViewHolder(ViewGroup parent, int layoutId) {
        LayoutInflater li = LayoutInflater.from(parent.getContext());
        View v = li.inflate(layoutId, parent, false);
        return new ActionViewHolder(v);
    }

    private ButtonViewHolder createButtonViewHolder(ViewGroup parent, int layoutId) {
        LayoutInflater li = LayoutInflater.from(parent.getContext());
        View v = li.inflate(layoutId, parent, false);
        return new ButtonViewHolder(v);
    }

    private ToggleViewHolder createToggleViewHolder(ViewGroup parent, int layoutId) {
        LayoutInflater li = LayoutInflater.from(parent.getContext());
        View v = li.inflate(layoutId, parent, false);
        return new ToggleViewHolder(v);
    }

    private void bindHeaderItem(final HeaderViewHolder holder, int position) {
        BottomMenuEntry item = getItem(position);
        // Checks the code again before the downcast, so a position whose entry is not a header is
        // rejected here instead of being bound as one.
        if (item.getType() != 0) {
            throw new IllegalArgumentException();
        }

        BottomMenuHeader headerItem = (BottomMenuHeader) item;
        holder.bind(headerItem);
    }

    private void bindActionItem(final ActionViewHolder holder, int position) {
        BottomMenuEntry item = getItem(position);
        if (item.getType() != 1) {
            throw new IllegalArgumentException();
        }

        BottomMenuItem menuItem = (BottomMenuItem) item;
        holder.bind(menuItem);
    }

    private void bindButtonItem(final ButtonViewHolder holder, int position) {
        BottomMenuEntry item = getItem(position);
        if (item.getType() != 2) {
            throw new IllegalArgumentException();
        }

        MenuButtonItem buttonItem = (MenuButtonItem) item;
        holder.bind(buttonItem);
    }

    private void bindToggleItem(final ToggleViewHolder holder, int position) {
        BottomMenuEntry item = getItem(position);
        if (item.getType() != 3) {
            throw new IllegalArgumentException();
        }

        MenuToggleItem toggleItem = (MenuToggleItem) item;
        holder.bind(toggleItem);
    }


    /**
     * Declared as an inner, non-static class so it can call the adapter's notifyItemClick, like
     * the other holders.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        @BindView(Ids.text_view)
        TextView textView;

        public HeaderViewHolder(View view) {
            super(view);
            // Fills the @BindView fields through the matching _ViewBinding class; those fields
            // stay null until this runs.
            ButterKnife.bind(this, view);
        }

        public void bind(BottomMenuHeader item) {
            textView.setText(item.getTitle());
        }
    }

    public class ActionViewHolder extends RecyclerView.ViewHolder {

        @BindView(Ids.text_view_1)
        TextView textView1;

        @BindView(Ids.text_view_2)
        TextView textView2;

        @BindView(Ids.image_view)
        ImageView imageView;

        public ActionViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void bind(BottomMenuItem item) {
            textView1.setText(item.getTitle());
            textView2.setText(item.getSubtitle());
            // GONE rather than INVISIBLE, so a row without a subtitle takes no space for it.
            textView2.setVisibility(StringUtils.isNotEmpty(item.getSubtitle()) ? View.VISIBLE : View.GONE);
            // -1 marks an entry with no image; the ImageView is hidden and takes no space.
            if (item.getImageRes() != -1) {
                imageView.setImageResource(item.getImageRes());
                imageView.setVisibility(View.VISIBLE);
            } else {
                imageView.setVisibility(View.GONE);
            }
            // Set again on every bind, replacing the previous entry's listener. The position is
            // read at click time, so a row that has moved reports where it is now.
            itemView.setOnClickListener(view -> {
                notifyItemClick(getAdapterPosition());
            });
        }
    }

    public class ButtonViewHolder extends RecyclerView.ViewHolder {

        @BindView(Ids.button)
        Button button;

        public ButtonViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void bind(MenuButtonItem item) {
            // Stores the entry's id on the button under the Ids.action_id key, so code that holds
            // only the button view can get it back.
            button.setTag(Ids.action_id, item.getId());
            button.setText(item.getText());
            button.setOnClickListener(view -> {
                notifyItemClick(getAdapterPosition());
            });
        }
    }

    public class ToggleViewHolder extends RecyclerView.ViewHolder {

        @BindView(Ids.text_view_1)
        TextView textView1;

        @BindView(Ids.text_view_2)
        TextView textView2;

        @BindView(Ids.toggle)
        SwitchCompat toggle;

        public ToggleViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        public void bind(MenuToggleItem item) {
            textView1.setText(item.getTitle());
            textView2.setText(item.getSubtitle());
            textView2.setVisibility(StringUtils.isNotEmpty(item.getSubtitle()) ? View.VISIBLE : View.GONE);
            // The switch state comes from the entry, so a recycled row shows this entry's state,
            // not the previous one's.
            // The previous entry's listener comes off first, so the new state is no click.
            toggle.setOnCheckedChangeListener(null);
            toggle.setChecked(item.isChecked());
            // tapping the row flips the switch
            itemView.setOnClickListener(view -> {
                // Tapping the row flips the switch, which fires the listener below just as tapping
                // the switch does.
                boolean checked = toggle.isChecked();
                toggle.setChecked(!checked);
            });
            // Updates the entry before reporting, so a later rebind of this position shows the new
            // state. For example, a row at position 3 that is off and gets tapped becomes checked,
            // its entry becomes checked, then onItemClick(3, entry) is called.
            toggle.setOnCheckedChangeListener((compoundButton, checked) -> {
                int position = getAdapterPosition();
                onToggleChanged(position, checked);
                notifyItemClick(position);
            });
        }
    }

    /**
     * Does nothing without a listener. Position -1 reaches the listener with a null entry, because
     * getItem returns null for it.
     */
    private void notifyItemClick(int position) {
        if (listener != null) {
            BottomMenuEntry item = getItem(position);
            listener.onItemClick(position, item);
        }
    }

    /**
     * The instanceof check is false both for null and for an entry that is not a toggle, so
     * neither is changed.
     */
    private void onToggleChanged(int position, boolean isChecked) {
        BottomMenuEntry item = getItem(position);
        if (item instanceof MenuToggleItem) {
            ((MenuToggleItem) item).setChecked(isChecked);
        }
    }
}
