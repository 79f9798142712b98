/*
 * Hosts the detail screen for one feature. On first creation it picks web content when web view
 * mode is on and the feature has a fact sheet, otherwise a native FeatureFragment, and adds it to
 * the fragment container. Back and Up presses are offered first to the hosted fragment when it
 * implements BackPressListener. Asset links from the content open an intro content screen, and in
 * debug mode each resume reports a screen name built from the feature's name.
 */
package com.belbeza.lucid.mobile.app.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.rennotia.AppConfig;
import app.keys.IdResources;
import app.keys.LayoutResources;
import app.rennotia.LucidApplication;
import app.ui.util.StringUtils;
import lucid.keys.app.core.ui.debug.DebugUtils;
import app.ui.listener.BackPressListener;
import lucid.keys.app.core.ui.listeners.UrlInterceptor;
import lucid.keys.app.core.ui.util.AssetUtils;
import lucid.keys.app.core.ui.util.ContentNames;
import lucid.keys.app.core.ui.util.PathUtils;
import logging.core.Logger;

import com.belbeza.lucid.mobile.app.ui.base.BaseActivity;
import com.belbeza.lucid.mobile.app.ui.content.ContentFragment;
import com.belbeza.lucid.mobile.app.views.intro.IntroContentActivity;
import com.belbeza.lucid.mobile.core.model.Feature;

import java.sql.SQLException;

@SuppressLint("DefaultLocale")
public class FeatureActivity extends BaseActivity implements UrlInterceptor {

    /**
     * Set to -1 when the intent carries no id.
     */
    private int itemId;
    private String title;
    /**
     * Guards handleFragmentBack; nothing in this class changes it from true.
     */
    private boolean fragmentBackEnabled = true;

    /**
     * Returns true only when the fragment in the container consumed the back press, and callers
     * then skip their default action.
     */
    private boolean handleFragmentBack() {
        if (fragmentBackEnabled) {
            Fragment fragment = getSupportFragmentManager().findFragmentById(IdResources.fragment_container);

            if (fragment instanceof BackPressListener) {
                BackPressListener backListener = (BackPressListener) fragment;

                if (backListener.handleBackPress()) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Works like the entity lookup but for features; returning null tells onCreate to use
     * FeatureFragment.
     */
    private String getFactSheetPath(int itemId) {
        try {
            Feature feature = getDatabaseHelper().getFeatureDao().getFeature(itemId);

            if (feature.getHasFactSheet()) {
                return PathUtils.normalizePath(feature.getFactSheetPath());
            }
        } catch (SQLException e) {
            Logger.error(e, "Exception: %s", e.getMessage());
        }
        return null;
    }

    /**
     * Unlike the pager's version, this one does not look for entity links. Every asset URL is
     * consumed and opens IntroContentActivity if the asset exists, while other URLs return false.
     */
    @Override
    public boolean shouldInterceptUrlLoading(WebView view, String url) {
        Logger.info("shouldInterceptUrlLoading, url: %s", url);

        if (url.startsWith("file:///android_asset/")) {
            // 22 is the length of "file:///android_asset/"
            String contentPath = url.substring(22);

            if (!AssetUtils.assetExists(contentPath)) {
                Logger.warn("invalid contentPath or does not exist: %s", contentPath);
            } else {
                Intent intent = new Intent(this, IntroContentActivity.class);
                intent.putExtra("_content_path", contentPath);
                intent.putExtra("_back_navigation", true);
                intent.putExtra("_title", "");
                startActivity(intent);
            }

            return true;
        }

        return false;
    }

    @Override
    public void onBackPressed() {
        if (handleFragmentBack()) {
            return;
        }

        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutResources.activity_feature);

        Fragment fragment = null;

        itemId = getIntent().getIntExtra("_item_id", -1);

        // Ensure fragment doesn't already exist
        if (savedInstanceState == null) {
            // After recreation the fragment manager restores the earlier fragment itself, so
            // fragment stays null here and nothing is added twice.
            String contentPath = getFactSheetPath(itemId);

            if (AppConfig.isFeatureWebview() && StringUtils.isNotEmpty(contentPath)) {
                fragment = ContentFragment.newInstance(contentPath);
            } else {
                fragment = FeatureFragment.newInstance(itemId);
            }
        }

        if (fragment != null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(IdResources.fragment_container, fragment);
            transaction.commit();
        }

        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        title = getIntent().getStringExtra("_title");

        // Falls back to the feature's name when the intent passes no title.
        if (StringUtils.isEmpty(title)) {
            title = ContentNames.getFeatureName(itemId);
        }

        actionBar.setTitle(title);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Up behaves like Back: the fragment may consume it, and otherwise the activity finishes.
        if (id == android.R.id.home) {
            if (handleFragmentBack()) {
                return true;
            }

            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();

        // In debug mode, reports the screen as a name built from the feature name's slug.
        if (DebugUtils.isDebug()) {
            String screenName = String.format("/feature/%s", ContentNames.encodeSlug(ContentNames.getFeatureName(itemId)));

            LucidApplication.getInstance().createDataStore().setCurrentScreen(screenName);
        }
    }
}
