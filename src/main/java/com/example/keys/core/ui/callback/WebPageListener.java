package com.example.keys.core.ui.callback;

import android.graphics.Bitmap;
import android.webkit.WebView;

/**
 * Host of a web content fragment: told when a page starts and finishes loading.
 */
public interface WebPageListener {

    void onPageLoadStarted(WebView view, String url, Bitmap favicon);

    void onPageLoadFinished(WebView view, String url);
}
