package app.keys.mobile.shared.ui.callbacks;

import android.webkit.WebView;

/**
 * Decides about a link tapped in a web view: true when it was handled and must not load.
 */
public interface Navigable {

    boolean shouldInterceptUrlLoading(WebView view, String url);
}
