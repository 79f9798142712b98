package com.example.keys.core.ui.callback;

import android.view.View;

/**
 * Receives taps on the pages of an image pager.
 */
public interface ImageClickListener {

    void onPageClick(int position, View view);
}
