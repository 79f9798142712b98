/*
 * Hosts the intro home page in a ContentFragment and routes link taps from it. The page comes from
 * the "_content_path" extra or, when that is empty, the intro_path string.
 * shouldInterceptUrlLoading leaves the home pages to the WebView, opens other asset pages in
 * IntroContentActivity and passes "action:" URLs to IntroActionHandler. On a fresh start with
 * remote images it may show a one-time downloads prompt, whose answer arrives in onDialogResult.
 * pageLoaded, set after a finished load, lets onResume reload the page.
 */
package com.belbeza.lucid.mobile.app.views.intro;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import app.rennotia.AppConfig;
import app.rennotia.LucidApplication;
import app.rennotia.R;
import app.ui.util.StringUtils;
import lucid.keys.app.core.ui.listeners.UrlInterceptor;
import app.client.base.core.ui.listener.ResultListener;
import com.example.keys.core.ui.callback.WebPageListener;
import lucid.keys.app.core.ui.debug.DebugUtils;
import com.example.keys.core.ui.prefs.AppPrefs;
import com.example.keys.core.ui.util.UrlUtils;

import com.belbeza.lucid.mobile.app.ui.content.ContentFragment;
import com.belbeza.lucid.mobile.app.ui.dialog.ConfirmDialogFragment;

import timber.log.Timber;

import java.io.Serializable;

public class IntroHomeActivity extends AppCompatActivity implements ResultListener,
        UrlInterceptor, WebPageListener {

    private String contentPath;
    private boolean pageLoaded = false;
    /**
     * Never changed in this class, so only pageLoaded decides whether onResume reloads.
     */
    private boolean reloadOnResume = true;

    private ContentFragment getContentFragment() {
        return (ContentFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /**
     * The dialog uses request code 3000, which onDialogResult matches. It cannot be cancelled and
     * offers download-now and later buttons.
     */
    private void showDownloadsMessage() {
        // check whether we should display the message
        boolean hideMessage = AppPrefs.getInstance().getBoolean("hide_downloads_message");
        if (hideMessage) {
            Timber.v("downloads message hidden...");
            return;
        }
        Timber.d("showDownloadsMessage...");

        ConfirmDialogFragment confirmDialogFragment = ConfirmDialogFragment.newInstance(
                3000,
                getString(R.string.confirm_downloads_message));
        confirmDialogFragment.getArguments().putBoolean("_cancelable", false);
        confirmDialogFragment.getArguments().putString("_positive_text",
                getString(R.string.button_download_now));
        confirmDialogFragment.getArguments().putString("_negative_text",
                getString(R.string.button_later));
        confirmDialogFragment.show(getSupportFragmentManager(), "_confirm_dialog");
    }

    @Override
    public boolean shouldInterceptUrlLoading(WebView webView, String url) {
        Timber.d("shouldInterceptUrlLoading, url: " + url);
        boolean handled = false;

        // Home page URLs are left unhandled, so the WebView loads them normally.
        if (url.endsWith("intro/home_2.html") || url.endsWith("intro/home.html")) {
            // ignore load request for actual html file
        } else if (url.startsWith("file:///android_asset/")) {
            String contentPath = url.substring("file:///android_asset/".length());
            if (UrlUtils.isValidContentPath(contentPath)) {
                Intent intent = new Intent(this, IntroContentActivity.class);
                intent.putExtra("_content_path", contentPath);
                intent.putExtra("_title", "");
                startActivity(intent);
            } else {
                Timber.w("invalid contentPath or does not exist: " + contentPath);
            }

            handled = true;
        } else if (url.startsWith("action:")) {
            handled = IntroActionHandler.handleActionUrl(this, url);
        }

        return handled;
    }

    @Override
    public void onPageLoadFinished(WebView webView, String url) {
        Timber.d("onPageLoadFinished: %s", url);
        pageLoaded = true;

        String path = UrlUtils.extractPath(url);
        Timber.v("path: %s", path);

        if (DebugUtils.isDebug()) {
            String screenName = String.format("/content/%s", path);
            LucidApplication.getInstance().createDataStore().setCurrentScreen(screenName);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_intro_home);

        contentPath = getIntent().getStringExtra("_content_path");
        if (StringUtils.isEmpty(contentPath)) {
            contentPath = getResources().getString(R.string.intro_path);
        }
        Timber.d("mContentPath: " + contentPath);

        // The fragment manager restores the fragment after recreation, so adding it again would
        // stack a second copy.
        if (savedInstanceState == null) {
            ContentFragment contentFragmentFragment = ContentFragment.newInstance(contentPath);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fragment_container, contentFragmentFragment);
            transaction.commit();
        }

        // show downloads message if appropriate
        if (AppConfig.hasRemoteImages() && savedInstanceState == null) {
            // Limited to a fresh start, so rotating the screen does not show the prompt again.
            showDownloadsMessage();
        }
    }

    @Override
    protected void onResume() {
        Timber.d("onResume...");
        super.onResume();

        // reload the home page to clear any focus, once a page has loaded
        if (reloadOnResume && pageLoaded) {
            // A resume before the first finished load does nothing; returning from a content page
            // or the downloads screen is a typical reload case.
            ContentFragment contentFragment = getContentFragment();
            if (contentFragment != null) {
                Timber.d("reloading page to clear focus...");
                contentFragment.getWebView().reload();
            }
        }
    }

    @Override
    public void onDialogResult(int request, int result, Serializable data) {
        Timber.d("onDialogResult, request: %d, result: %d", request, result);
        // The preference is set whatever the result, so the prompt keeps appearing only until it
        // is first answered; only RESULT_OK opens the downloads screen.
        if (request == 3000) {
            if (result == AppCompatActivity.RESULT_OK) {
                // open the downloads on ok
                IntroActionHandler.handleActionUrl(this, "action:downloads");
            }
            // hide the message
            AppPrefs.getInstance().putBoolean("hide_downloads_message", true);
        }
    }

    @Override
    public void onPageLoadStarted(WebView webView, String url, Bitmap favicon) {
        Timber.d("onPageLoadStarted: %s", url);
    }
}
