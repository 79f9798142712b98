package app.keys.mobile.shared.ui.callbacks;

import android.graphics.Bitmap;
import android.webkit.WebView;

/**
 * Page load hooks of a web view.
 */
public interface Actionable {

    void onPageStarted(WebView view, String url, Bitmap favicon);

    void onPageFinished(WebView view, String url);
}
