/*
 * Keeps an ordered list of drawer rows for a list view and inflates one layout per row type. add
 * appends an item and notifies the list at once. The type of each row decides its view type,
 * whether it can be clicked and which layout getView fills.
 */
package com.belbeza.lucid.mobile.app.ui.drawer;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.rennotia.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the navigation drawer, each drawn by its type. Texts are read on every bind, so
 * notifyDataSetChanged shows current values.
 */
public class DrawerAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final List<DrawerItem> items = new ArrayList<>();

    public DrawerAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    public void add(DrawerItem item) {
        items.add(item);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable if rows are inserted before
        // others.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // One view type for each of the four TYPE_ constants.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        // Maps types 1 to 4 onto 0 to 3, the range that getViewTypeCount allows; this is why a
        // recycled convertView always has the layout of the row's own type.
        return items.get(position).getType() - 1;
    }

    @Override
    public boolean areAllItemsEnabled() {
        // False makes the list ask isEnabled for each row, so headers and dividers are not
        // clickable.
        return false;
    }

    @Override
    public boolean isEnabled(int position) {
        int type = items.get(position).getType();
        return type == DrawerItem.TYPE_PAGE || type == DrawerItem.TYPE_ACTION;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DrawerItem item = items.get(position);
        switch (item.getType()) {
            case DrawerItem.TYPE_HEADER:
                convertView = inflate(R.layout.drawer_list_header_row, convertView, parent);
                setText(convertView, android.R.id.text1, ((HeaderDrawerItem) item).getLabel());
                break;
            case DrawerItem.TYPE_PAGE:
                convertView = inflate(R.layout.drawer_list_page_row, convertView, parent);
                setText(convertView, android.R.id.text1, ((PageDrawerItem) item).getTitle());
                setText(convertView, android.R.id.text2, ((PageDrawerItem) item).getLabel());
                break;
            case DrawerItem.TYPE_ACTION:
                convertView = inflate(R.layout.drawer_list_action_row, convertView, parent);
                ActionDrawerItem action = (ActionDrawerItem) item;
                ((ImageView) convertView.findViewById(android.R.id.icon)).setImageResource(action.getIcon());
                ((TextView) convertView.findViewById(android.R.id.text1)).setText(action.getLabel());
                break;
            default:
                // Takes TYPE_DIVIDER and any other type value.
                convertView = inflate(R.layout.drawer_list_divider_row, convertView, parent);
        }
        return convertView;
    }

    private View inflate(int layout, View convertView, ViewGroup parent) {
        // A recycled row is reused without checking its layout, which is only sound because of the
        // view type mapping above.
        return convertView != null ? convertView : inflater.inflate(layout, parent, false);
    }

    private static void setText(View row, int id, String text) {
        ((TextView) row.findViewById(id)).setText(text);
    }
}
