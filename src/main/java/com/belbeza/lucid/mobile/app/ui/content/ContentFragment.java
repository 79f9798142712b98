/*
 * Shows one WebView, built in code, for a content path and connects it to whichever activity hosts
 * the fragment. newInstance stores the path in the arguments. onCreateView builds the view, then
 * restores saved history or else loads the path as turned into a URL by toUrl. The inner client
 * sends each link first to a UrlInterceptor host and then, if set, to the system viewer for
 * non-asset URLs. It also passes page start and finish to a WebPageListener host. The webView
 * field is null outside the view's lifetime, which goBack, scrollToTop, getStorage and state
 * saving check.
 */
package com.belbeza.lucid.mobile.app.ui.content;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;

import app.keys.mobile.player.ui.state.model.ScrollPosition;
import app.keys.mobile.shared.ui.callbacks.ScrollListener;
import app.keys.mobile.shared.ui.callbacks.ScrollToTop;
import app.rennotia.AppConfig;
import app.rennotia.R;
import app.ui.listener.BackPressListener;
import app.ui.mvp.HasStorage;
import keys.mobile.app.core.ui.listeners.BackNavigable;
import lucid.keys.app.core.ui.listeners.UrlInterceptor;
import lucid.keys.app.core.ui.util.AssetUtils;

import com.example.keys.core.ui.callback.WebPageListener;

import timber.log.Timber;

/**
 * Shows a content page (a path relative to the assets folder) in a web view. Links go first to
 * the host's {@link UrlInterceptor}; page loads are reported to a {@link WebPageListener} host and
 * scrolling to a {@link ScrollListener} host. Back steps through the page history.
 */
public class ContentFragment extends Fragment implements BackPressListener, BackNavigable, ScrollToTop, HasStorage {

    /**
     * Key of the content path in the argument bundle.
     */
    private static final String ARG_CONTENT_PATH = "_content_path";

    private WebView webView;

    public static ContentFragment newInstance(String contentPath) {
        Bundle args = new Bundle();
        args.putString(ARG_CONTENT_PATH, contentPath);
        ContentFragment fragment = new ContentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * @return the URL of the content path; a path that is already a URL is kept
     */
    private static String toUrl(String contentPath) {
        // Any colon marks a path that already has a scheme, such as file:, and it is kept; a plain
        // relative path such as "help/intro.html", or null, goes through AssetUtils.
        if (contentPath != null && contentPath.contains(":")) {
            return contentPath;
        }
        return AssetUtils.toAssetUrl(contentPath);
    }

    @SuppressLint({"SetJavaScriptEnabled", "JavascriptInterface"})
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        webView = new WebView(requireContext());
        webView.setId(R.id.web_view);
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        webView.setHorizontalScrollBarEnabled(false);
        // The "gallery" object is added only when JavaScript is on, since pages can only reach it
        // from script.
        if (AppConfig.isWebviewJavascriptEnabled()) {
            webView.getSettings().setJavaScriptEnabled(true);
            if (AppConfig.isWebviewGalleryEnabled()) {
                webView.addJavascriptInterface(new GalleryJavascriptInterface(requireContext()), "gallery");
            }
        }
        webView.setWebViewClient(new ContentWebViewClient());
        // setOnScrollChangeListener exists only from API 23, so older devices report no scroll
        // changes to the host.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            webView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // The host is checked on every event, because the fragment may be detached or
                    // hosted by an activity without the listener.
                    if (getActivity() instanceof ScrollListener) {
                        ((ScrollListener) getActivity()).onScrollChanged(scrollX, scrollY);
                    }
                }
            });
        }

        // restoreState returns null when the bundle holds no web view state; the page is then
        // loaded fresh from the arguments, and otherwise the saved history comes back after
        // recreation.
        if (savedInstanceState == null || webView.restoreState(savedInstanceState) == null) {
            String contentPath = getArguments() != null ? getArguments().getString(ARG_CONTENT_PATH) : null;
            Timber.d("loading content: %s", contentPath);
            webView.loadUrl(toUrl(contentPath));
        }
        return webView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (webView != null) {
            // Puts the back and forward list into the fragment state that onCreateView later
            // restores.
            webView.saveState(outState);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the reference keeps the destroyed view from being held while the fragment lives
        // on, for example on the back stack.
        webView = null;
    }

    public WebView getWebView() {
        return webView;
    }

    /**
     * Takes one step back in the page history, when there is one.
     */
    @Override
    public boolean goBack() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        // Returning false lets the caller handle back itself when there is no page history.
        return false;
    }

    @Override
    public boolean handleBackPress() {
        return goBack();
    }

    @Override
    public void scrollToTop() {
        if (webView != null) {
            webView.scrollTo(0, 0);
        }
    }

    @Override
    public ScrollPosition getStorage() {
        // Without a view the position is reported as 0, 0.
        return webView != null ? new ScrollPosition(webView.getScrollX(), webView.getScrollY()) : new ScrollPosition(0, 0);
    }

    private class ContentWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Timber.d("shouldOverrideUrlLoading: %s", url);
            Context host = getActivity();
            // A host that returns true consumes the link, and no other check runs.
            if (host instanceof UrlInterceptor && ((UrlInterceptor) host).shouldInterceptUrlLoading(view, url)) {
                return true;
            }
            // Non-asset links open in another app through ACTION_VIEW when the config asks for it;
            // asset links always stay in the web view.
            if (!AssetUtils.isAssetUrl(url) && AppConfig.isWebviewExternalUrlsSystemViewer()) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return true;
            }
            // The default WebViewClient returns false, so the web view loads the link itself.
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (getActivity() instanceof WebPageListener) {
                ((WebPageListener) getActivity()).onPageLoadStarted(view, url, favicon);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (getActivity() instanceof WebPageListener) {
                ((WebPageListener) getActivity()).onPageLoadFinished(view, url);
            }
        }
    }
}
