/*
 * Shows a menu inside a bottom sheet dialog, built from the entries passed in the arguments under
 * "_menu_items". The adapter is created and filled in onCreate, then attached to the inflated
 * RecyclerView in onCreateView, which runs later. Clicks go to the host context when it implements
 * MenuItemListener, which onAttach records before onCreate runs; otherwise they go to the target
 * fragment if it implements MenuItemListener.
 */
package com.belbeza.lucid.mobile.app.views.menu;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.client.base.core.Layouts;
import app.player.mobile.common.Ids;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.belbeza.lucid.mobile.app.views.menu.item.BottomMenuEntry;

import java.util.ArrayList;

public class MenuFragment extends AppCompatDialogFragment {

    @BindView(Ids.recycler_view)
    RecyclerView recyclerView;

    private MenuAdapter adapter;
    private MenuItemListener listener;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the interface leaves listener null, so clicks fall
        // through to the target fragment.
        if (context instanceof MenuItemListener) {
            listener = (MenuItemListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new MenuAdapter(getActivity());
        // clicks go to the attached context, or else to the parent fragment
        adapter.setListener((position, item) -> {
            // Both listener and the target fragment are read when the click happens, not when the
            // adapter is set up.
            if (listener != null) {
                listener.onItemClick(position, item);
            } else {
                if (getTargetFragment() != null && getTargetFragment() instanceof MenuItemListener) {
                    ((MenuItemListener) getTargetFragment()).onItemClick(position, item);
                }
            }
        });

        // Missing arguments or a missing list leave the menu empty instead of failing.
        Bundle args = getArguments();
        if (args != null) {
            // The entries must be Parcelable and stored under exactly this key by whoever builds
            // the arguments.
            ArrayList<BottomMenuEntry> menuItems = args.getParcelableArrayList("_menu_items");
            if (menuItems != null) {
                adapter.setItems(menuItems);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(Layouts.fragment_menu, container, false);
        ButterKnife.bind(this, v);

        // The adapter already holds its entries from onCreate, so the list shows them as soon as
        // it is attached.
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        return v;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Returning a BottomSheetDialog makes the fragment show as a bottom sheet, with the view
        // from onCreateView as its content.
        BottomSheetDialog dialog = new BottomSheetDialog(getActivity(), getTheme());
        return dialog;
    }

}
