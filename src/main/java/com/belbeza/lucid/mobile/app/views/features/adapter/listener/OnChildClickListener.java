package com.belbeza.lucid.mobile.app.views.features.adapter.listener;

import android.view.View;

public interface OnChildClickListener {

    /**
     * Reports a tap on the detail row at the given flat position.
     */
    void onChildClicked(int flatPosition, View view);

}
