package com.belbeza.lucid.mobile.app.views.features.adapter.listener;

import android.view.View;

public interface OnGroupClickListener {

    /**
     * Reports a tap on the header row at the given flat position.
     */
    void onGroupClicked(int flatPosition, View view);

}
