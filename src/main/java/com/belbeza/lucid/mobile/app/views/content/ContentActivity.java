/*
 * Shows one tree of content pages in a ContentFragment, taking its starting path and title from
 * intent extras. As the fragment's web page listener, it tracks the path of the last finished
 * page. That path decides whether back and up navigate within the content or leave the activity,
 * and it is saved across recreation. It also routes action: URLs to IntroActionHandler, keeps the
 * toolbar title in step with the page, reports screen names when tracking is on, and reloads the
 * page on resume once one has loaded.
 */
package com.belbeza.lucid.mobile.app.views.content;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.rennotia.LucidApplication;
import app.rennotia.R;
import app.ui.util.StringUtils;
import keys.mobile.app.core.ui.listeners.BackNavigable;
import keys.mobile.app.core.ui.listeners.ToolbarHost;
import lucid.keys.app.core.ui.listeners.UrlInterceptor;
import app.key.mobile.core.ui.tracking.Tracking;
import lucid.keys.app.core.ui.util.PathUtils;
import keys.mobile.app.core.ui.util.UrlBuilder;

import com.belbeza.lucid.mobile.app.ui.base.BaseActivity;
import com.belbeza.lucid.mobile.app.ui.content.ContentFragment;
import com.belbeza.lucid.mobile.app.views.intro.IntroActionHandler;

import timber.log.Timber;

/**
 * Hosts {@link com.belbeza.lucid.mobile.app.ui.content.ContentFragment}.
 * The content path is passed as an intent extra.
 *
 */
public class ContentActivity extends BaseActivity implements UrlInterceptor, com.example.keys.core.ui.callback.WebPageListener, ToolbarHost {
    /**
     * Root path from the _content_path extra; an up press on a page whose path starts with it
     * leaves the activity instead of going back.
     */
    private String contentPath;
    private String contentTitle;
    /**
     * Path of the most recently finished page. It stays null until a page finishes, unless it is
     * restored from saved state.
     */
    private String lastPagePath;
    /**
     * Set once any page has finished. It is not saved, so after recreation onResume skips the
     * reload until a page loads again.
     */
    private boolean pageLoaded;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    /**
     * Returns true if it went back in content, false if not
     */
    private boolean goBackInContent(boolean homeButton) {
        // Nothing has finished loading, so there is no content history to go back through.
        if (lastPagePath == null) {
            return false;
        }
        // content root page is loaded, so home/up button will end the activity
        if (homeButton && lastPagePath.startsWith(contentPath)) {
            return false;
        }
        // activity has content fragment
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        // Only a BackNavigable fragment can consume the press; if its goBack returns false, the
        // caller falls through to leaving the activity.
        return fragment instanceof BackNavigable && ((BackNavigable) fragment).goBack();
    }

    /**
     * Return the content fragment
     */
    private ContentFragment getContentFragment() {
        // Casts whatever fragment occupies the container, which onCreate fills with a
        // ContentFragment; returns null if the container is empty.
        return (ContentFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /**
     * Update the toolbars with valid values (for use with up-button)
     */
    private void setupToolbar() {
        // Relies on ButterKnife having bound mToolbar earlier in onCreate.
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean shouldInterceptUrlLoading(WebView view, String url) {
        Timber.d("shouldInterceptUrlLoading: %s", url);
        // "action:" URLs go to IntroActionHandler, whose result decides whether the load is
        // intercepted. All other URLs load normally.
        if (url.startsWith("action:")) {
            return IntroActionHandler.handleActionUrl(this, url);
        }
        return false;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onPageLoadStarted(WebView view, String url, Bitmap favicon) {
        Timber.d("onPageLoadStarted: %s", url);
        // Replaces the title only when the WebView already reports a non-blank one, so the bar is
        // not blanked while loading.
        if (StringUtils.isNotBlank(view.getTitle())) {
            setTitle(view.getTitle());
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onPageLoadFinished(WebView view, String url) {
        Timber.d("onPageFinished: %s", url);
        pageLoaded = true;
        // Converted by PathUtils, whose base URL onCreate sets to the content URL, so it can be
        // compared with contentPath.
        lastPagePath = PathUtils.getPath(url);
        setTitle(view.getTitle());
        if (Tracking.isEnabled()) {
            // For example, a last path of intro/page gives the screen name /content/intro/page.
            String screenName = String.format("/content/%s", lastPagePath);
            LucidApplication.getInstance().createDataStore().setCurrentScreen(screenName);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onBackPressed() {
        // if there's content that we can navigate back through, send back
        if (goBackInContent(false)) {
            return;
        }
        // perform default back button action (e.g. finish activity)
        super.onBackPressed();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);
        ButterKnife.bind(this);

        contentPath = getIntent().getStringExtra("_content_path");
        // The base URL must be set before any page finishes, because onPageLoadFinished converts
        // URLs with it.
        PathUtils.setBaseUrl(UrlBuilder.getContentUrl(""));
        contentTitle = getIntent().getStringExtra("_title");

        setupToolbar();
        // Falls back to an empty title when no _title extra is given.
        setTitle(StringUtils.isNotEmpty(contentTitle) ? contentTitle : "");

        // Only a fresh start adds the fragment, because after recreation the fragment manager
        // restores it; in that case only the last path is restored here.
        if (savedInstanceState == null) {
            ContentFragment fragment = ContentFragment.newInstance(contentPath);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fragment_container, fragment);
            transaction.commit();
        } else {
            lastPagePath = savedInstanceState.getString("_last_path");
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        Timber.d("onOptionsItemSelected, itemId: " + itemId);
        // Up first tries to go back within the content and closes the activity only when that
        // fails.
        if (itemId == android.R.id.home) {
            if (goBackInContent(true)) {
                // go to previous content page
                return true;
            }
            // finish the ContentActivity
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Skipped until the first page has finished, so the initial load is not repeated.
        if (pageLoaded) {
            ContentFragment fragment = getContentFragment();
            if (fragment != null) {
                // reload the page to clear focus
                Timber.d("reloading page to clear focus...");
                fragment.getWebView().reload();
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Blank paths are not saved, so a restored activity keeps lastPagePath null and back
        // leaves at once.
        if (StringUtils.isNotBlank(lastPagePath)) {
            outState.putString("_last_path", lastPagePath);
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setTitle(CharSequence title) {
        Timber.d("setTitle: %s", title);
        super.setTitle(title);
        // An empty title reaches the activity but leaves the toolbar's current title unchanged.
        if (StringUtils.isNotEmpty(title)) {
            mToolbar.setTitle(title);
        }
    }
}
