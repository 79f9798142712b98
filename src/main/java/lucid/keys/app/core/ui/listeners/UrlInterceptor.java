package lucid.keys.app.core.ui.listeners;

import android.webkit.WebView;

/**
 * Host of a web content fragment: asked first about every link the page opens.
 */
public interface UrlInterceptor {

    /**
     * @return true when the url was handled and the web view must not load it
     */
    boolean shouldInterceptUrlLoading(WebView view, String url);
}
