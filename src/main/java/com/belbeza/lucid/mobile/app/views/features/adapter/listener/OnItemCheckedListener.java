/*
 * Callback for the checked state of the item at a position changing.
 */
package com.belbeza.lucid.mobile.app.views.features.adapter.listener;

public interface OnItemCheckedListener {

    void onItemChecked(int position, boolean isChecked);

}
