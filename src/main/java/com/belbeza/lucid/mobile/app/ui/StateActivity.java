/*
 * Hosts one State screen. It reads the state id from the intent and looks up its feature. On first
 * creation it adds either a web ContentFragment for the state's fact sheet or a
 * StateContentFragment to the fragment container. Back presses and the home button go to that
 * fragment first through handleFragmentBack. As the UrlInterceptor, it opens links to bundled
 * assets in IntroContentActivity instead of letting the web view load them. In debug mode it
 * reports a screen name built from the feature and state names on each resume.
 */
package com.belbeza.lucid.mobile.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.rennotia.AppConfig;
import app.player.mobile.common.Ids;
import app.client.base.core.Layouts;
import app.rennotia.LucidApplication;
import app.player.mobile.common.support.util.LogUtils;
import app.ui.util.StringUtils;
import app.ui.listener.BackPressListener;
import lucid.keys.app.core.ui.listeners.UrlInterceptor;
import app.player.mobile.common.ui.debug.DebugSettings;
import lucid.keys.app.core.ui.util.AssetUtils;
import app.player.mobile.common.ui.util.ContentPathUtils;
import app.player.mobile.common.ui.util.NameUtils;

import com.belbeza.lucid.mobile.app.ui.base.BaseActivity;
import com.belbeza.lucid.mobile.app.ui.content.ContentFragment;
import com.belbeza.lucid.mobile.app.views.intro.IntroContentActivity;
import com.belbeza.lucid.mobile.core.model.State;

import java.sql.SQLException;

/**
 * Activity to show a State {@link Fragment}.
 */
public class StateActivity extends BaseActivity implements UrlInterceptor {

    private final String TAG = StateActivity.class.getSimpleName();
    /**
     * Never changed in this class, so the content fragment is always offered the back press first.
     */
    private boolean interceptBackNavigation = true;
    private int featureId;
    private int itemId;
    private String title;

    /**
     * Handle fragment-specific back behaviour.
     * @return true if handled
     */
    private boolean handleFragmentBack() {
        if (interceptBackNavigation) {
            // Only a fragment that implements BackPressListener can consume back. If it returns
            // false, the default handling applies.
            Fragment contentFragment = getSupportFragmentManager().findFragmentById(Ids.fragment_container);
            if (contentFragment instanceof BackPressListener) {
                if (((BackPressListener) contentFragment).handleBackPress()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Get the path to the webview html file for the specified item.
     * @param itemId the item to check
     * @return the path or null
     */
    private String getFactSheetPath(int itemId) {
        // Returns null when the state has no fact sheet or the query throws; onCreate then falls
        // back to StateContentFragment.
        try {
            State item = getDatabaseHelper().getStateDao().getState(itemId);
            if (item.getHasFactSheet()) {
                return ContentPathUtils.toContentPath(item.getFactSheetPath());
            }
        } catch (SQLException e) {
            LogUtils.logError(TAG, "Exception: " + e.getMessage(), e);
        }
        return null;
    }

    // ---------------------------------------------------------------------------------------------------------
    // UrlInterceptor implementation

    @Override
    public boolean shouldInterceptUrlLoading(WebView view, String url) {
        timber.log.Timber.d("shouldInterceptUrlLoading: %s", url);

        String assetPrefix = "file:///android_asset/";
        if (url.startsWith(assetPrefix)) {
            String contentPath = url.substring(assetPrefix.length());
            if (!AssetUtils.assetExists(contentPath)) {
                LogUtils.logWarning(TAG, "invalid contentPath or does not exist: " + contentPath);
            } else {
                Intent intent = new Intent(this, IntroContentActivity.class);
                intent.putExtra("_content_path", contentPath);
                intent.putExtra("_back_navigation", true);
                intent.putExtra("_title", "");
                startActivity(intent);
            }
            // Every asset URL is consumed, even a missing one, so the web view never loads it
            // itself; other URLs return false and load normally.
            return true;
        }

        return false;
    }

    // ---------------------------------------------------------------------------------------------------------

    @Override
    public void onBackPressed() {
        // special back handling
        if (handleFragmentBack()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(Layouts.activity_state);

        // get the itemId
        itemId = getIntent().getIntExtra("_item_id", -1);
        try {
            // If the query throws, featureId keeps its default of 0, and the title lookup and
            // screen tracking then use that value.
            featureId = getDatabaseHelper().getStateDao().getFeatureId(itemId);
        } catch (SQLException e) {
            // ignored
        }

        // Skipped on recreation because the fragment manager restores the fragment it already
        // holds; adding again would stack a second one in the container.
        if (savedInstanceState == null) {
            Fragment fragment;
            String contentPath = getFactSheetPath(itemId);
            if (AppConfig.isStateWebview() && StringUtils.isNotEmpty(contentPath)) {
                fragment = ContentFragment.newInstance(contentPath);
            } else {
                fragment = StateContentFragment.newInstance(itemId);
            }
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(Ids.fragment_container, fragment);
            transaction.commit();
        }

        // set title
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        // An empty or absent _title extra falls back to the feature name.
        title = getIntent().getExtras().getString("_title");
        if (StringUtils.isEmpty(title)) {
            // get the feature name
            title = NameUtils.getFeatureName(featureId);
        }
        actionBar.setTitle(title);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        LogUtils.log(TAG, "onOptionsItemSelected, itemId: " + itemId);

        if (itemId == android.R.id.home) {
            // Home acts like back for the fragment first; otherwise it finishes this activity.
            if (handleFragmentBack()) {
                return true;
            }
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Screen names are reported only in debug mode.
        if (!DebugSettings.isDebugMode()) {
            return;
        }

        // screen tracking
        String featureName = NameUtils.getFeatureName(featureId);
        String stateName = NameUtils.getStateName(itemId);
        // Produces /feature/<feature>/state/<state>, with each name passed through
        // NameUtils.encodeSegment.
        String screenName = String.format("/feature/%s/state/%s",
                NameUtils.encodeSegment(featureName),
                NameUtils.encodeSegment(stateName));
        LucidApplication.getInstance().createDataStore().setCurrentScreen(screenName);
    }
}
