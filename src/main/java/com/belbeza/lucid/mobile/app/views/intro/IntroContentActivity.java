package com.belbeza.lucid.mobile.app.views.intro;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.rennotia.AppConfig;
import app.rennotia.LucidApplication;
import app.rennotia.R;
import app.ui.util.StringUtils;
import lucid.keys.app.core.ui.listeners.UrlInterceptor;
import app.ui.listener.ViewClickListener;
import com.example.keys.core.ui.callback.WebPageListener;
import lucid.keys.app.core.ui.debug.DebugUtils;
import lucid.keys.app.core.ui.util.AssetUtils;
import com.example.keys.core.ui.util.EntityLookup;
import com.example.keys.core.ui.util.EntityUtils;
import lucid.keys.app.core.ui.util.PathUtils;
import app.keys.mobile.core.ui.util.ResourceUtils;
import com.example.keys.core.ui.util.UrlUtils;
import app.ui.util.ViewTagUtils;
import com.example.keys.core.ui.util.WebUtils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.belbeza.lucid.mobile.app.ui.EntityActivity;
import com.belbeza.lucid.mobile.app.ui.content.GalleryJavascriptInterface;

import timber.log.Timber;

import java.io.IOException;
import java.io.InputStream;

public class IntroContentActivity extends AppCompatActivity implements ViewClickListener,
        UrlInterceptor, WebPageListener {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.web_view)
    WebView mWebView;
    @BindView(R.id.fab)
    FloatingActionButton mFab;

    /**
     * Prefix that marks links which may point at an entity; computed in onCreate.
     */
    private String baseUrl;
    private String contentPath;

    /**
     * Scroll offset above which the floating button is shown.
     */
    private int scrollThreshold;
    /**
     * Path of the most recently finished page, or null before the first load.
     */
    private String lastPath;

    /**
     * Returns true only when it stepped back in WebView history. With homePressed it always
     * returns false. It also returns false while lastPath begins with contentPath, so back then
     * leaves the activity instead of walking the page history.
     */
    private boolean handleBack(boolean homePressed) {
        if (homePressed) {
            return false;
        }
        if (lastPath != null && lastPath.startsWith(contentPath)) {
            return false;
        } else if (mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    /**
     * Always returns true. In debug builds it also logs an "open_entity" event, and the entity
     * name is looked up only for positive ids.
     */
    private boolean openEntity(int entityId) {
        Timber.d("openEntity, entityId: %d", entityId);
        Intent intent = new Intent(this, EntityActivity.class);
        intent.putExtra("_item_id", entityId);
        startActivity(intent);

        if (DebugUtils.isDebug()) {
            Bundle params = new Bundle();
            params.putInt("item_id", entityId);
            if (entityId > 0) {
                params.putString("item_name", EntityUtils.getEntityName(entityId));
            }
            LucidApplication.getInstance().createDataStore().logEvent("open_entity", params);
        }

        return true;
    }

    private void setupToolbar() {
        setSupportActionBar(mToolbar);
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }

    }

    /**
     * Runs before the first load so the client and settings apply to it. The "gallery" interface
     * is exposed to page scripts as a global object and can only be called when JavaScript is
     * enabled.
     */
    private void setupWebView() {
        mWebView.setBackgroundColor(ContextCompat.getColor(this, R.color.main_background_color));
        mWebView.setWebViewClient(new ContentWebViewClient());
        if (AppConfig.isWebviewJavascriptEnabled()) {
            mWebView.getSettings().setJavaScriptEnabled(true);
        }

        // support zooming
        if (AppConfig.isWebviewZoomEnabled()) {
            mWebView.getSettings().setSupportZoom(true);
            mWebView.getSettings().setBuiltInZoomControls(true);
            mWebView.getSettings().setDisplayZoomControls(false);
        }

        // enable javascript gallery interface
        if (AppConfig.isWebviewGalleryEnabled()) {
            mWebView.addJavascriptInterface(new GalleryJavascriptInterface(this), "gallery");
        }

    }

    @Override
    public boolean shouldInterceptUrlLoading(WebView webView, String url) {
        Timber.d("shouldInterceptUrlLoading: %s", url);
        if (url.startsWith("action:")) {
            return IntroActionHandler.handleActionUrl(this, url);
        } else if (url.startsWith(baseUrl)) {
            String relPath = url.substring(baseUrl.length());
            relPath = relPath.toLowerCase();
            int entityId = EntityLookup.findEntityId(relPath);
            if (entityId != -1) {
                openEntity(entityId);
                return true;
            }
        }

        return false;
    }

    @Override
    public void onPageLoadFinished(WebView webView, String url) {
        Timber.d("onPageFinished: %s", url);
        lastPath = UrlUtils.extractPath(url);
        Timber.d("lastPath: %s", lastPath);
        setTitle(webView.getTitle());

        // Any page other than the start page swaps the up arrow for a home icon tinted with the
        // primary text colour; nothing here puts the original arrow back.
        if (lastPath != null && !lastPath.equals(contentPath)) {
            Drawable upArrow = ContextCompat.getDrawable(this, R.drawable.ic_home_black_24dp);
            upArrow.setColorFilter(ResourceUtils.getColor(R.color.textColorPrimary), PorterDuff.Mode.SRC_ATOP);
            getSupportActionBar().setHomeAsUpIndicator(upArrow);
        }

        if (DebugUtils.isDebug()) {
            String screenName = String.format("/content/%s", lastPath);
            LucidApplication.getInstance().createDataStore().setCurrentScreen(screenName);
        }
    }

    @Override
    public void onBackPressed() {
        boolean handled = handleBack(false);
        if (handled) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro_content);

        ButterKnife.bind(this);

        setupToolbar();
        setupWebView();

        contentPath = getIntent().getStringExtra("_content_path");
        // Set before any link can be tapped, since shouldInterceptUrlLoading compares every URL
        // against it.
        baseUrl = UrlUtils.toBaseUrl(PathUtils.normalizePath(""));

        scrollThreshold = WebUtils.getScrollThreshold(this);
        // Shows the button only while the page is scrolled past scrollThreshold; it starts hidden
        // just below.
        mWebView.getViewTreeObserver().addOnScrollChangedListener(() -> {
            ViewTagUtils.setVisible(mFab, mWebView.getScrollY() > scrollThreshold);
        });
        mFab.setOnClickListener(view -> onViewClicked(view));
        mFab.setVisibility(View.GONE);

        // setup title
        String title = getIntent().getStringExtra("_title");
        setTitle(StringUtils.hasText(title) ? title : "");

        // On recreation the WebView restores its own history and page instead of reloading
        // contentPath. lastPath comes back from the bundle, or stays null when none was saved.
        if (savedInstanceState != null) {
            mWebView.restoreState(savedInstanceState);
            lastPath = savedInstanceState.getString("_last_path");
        } else {
            Timber.v("contentPath: %s", contentPath);
            // With no content path nothing is loaded and the WebView stays blank.
            if (StringUtils.isNotEmpty(contentPath)) {
                String url = "file:///android_asset/" + contentPath;
                mWebView.loadUrl(url);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        Timber.d("onOptionsItemSelected, itemId: " + itemId);

        // Because handleBack(true) returns false, the home button always finishes the activity
        // rather than going back in web history.
        if (itemId == android.R.id.home) {
            boolean handled = handleBack(true);
            if (handled) {
                return true;
            } else {
                finish();
                return true;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-applies the scroll-listener rule so the button matches the scroll position on return.
        ViewTagUtils.setVisible(mFab, mWebView.getScrollY() > scrollThreshold);

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // lastPath is stored only when set, and getString then yields null on restore, matching
        // the initial state.
        mWebView.saveState(outState);
        if (lastPath != null) {
            outState.putString("_last_path", lastPath);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewClicked(View view) {
        int viewId = view.getId();
        if (viewId == R.id.fab) {
            mWebView.scrollTo(0, 0);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        Timber.d("setTitle: %s", title);
        super.setTitle(title);
        // A page with an empty title leaves the toolbar showing the previous title, though the
        // activity title still changes.
        if (StringUtils.hasText(title)) {
            mToolbar.setTitle(title);
        }
    }

    @Override
    public void onPageLoadStarted(WebView webView, String url, Bitmap favicon) {
        Timber.d("onPageLoadStarted: %s", url);
    }

    public class ContentWebViewClient extends WebViewClient {

        @Override
        public void onPageFinished(WebView view, String url) {
            onPageLoadFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            onPageLoadStarted(view, url, favicon);
        }

        /**
         * For content URLs whose asset exists, returns the asset stream with a MIME type taken
         * from the path and no encoding. If opening fails, or the URL is anything else, the
         * default WebView loading is used.
         */
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
            Timber.d("shouldInterceptRequest: %s", url);
            if (UrlUtils.isContentUrl(url)) {
                String path = UrlUtils.extractPath(url);
                Timber.v("path: %s", path);
                if (AssetUtils.assetExists(path)) {
                    try {
                        InputStream is = AssetUtils.open(path);
                        String mimeType = WebUtils.getMimeType(path);
                        return new WebResourceResponse(mimeType, null, is);
                    } catch (IOException e) {
                        // do nothing;
                    }
                }
            }
            return super.shouldInterceptRequest(view, url);
        }

        /**
         * Order matters: app interception wins, then external URLs go to the system viewer when
         * the config allows it, and only then does the WebView load the URL itself.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            Timber.d("shouldOverrideUrlLoading: %s", url);
            boolean handled;
            handled = shouldInterceptUrlLoading(webView, url);
            if (handled) {
                return handled;
            } else if (WebUtils.isExternalUrl(url) && AppConfig.isWebviewExternalUrlsSystemViewer()) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return true;
            } else {
                return super.shouldOverrideUrlLoading(webView, url);
            }
        }
    }
}
