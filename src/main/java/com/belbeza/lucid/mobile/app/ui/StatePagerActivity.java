/*
 * Pages through all states of one feature. onCreate finds the feature of the state id in the
 * intent and loads that feature's state ids. A ViewPager shows them, with one page fragment per id
 * from its adapter, and opens on the requested state. While resumed, the activity subscribes to
 * the entity discarded and restored events and shows each one as a snackbar with the count and the
 * session total. In debug mode the visible state is reported as the current screen on resume and
 * on each page change. The adapter, the page listener and onResume all read stateIds, which
 * onCreate sets once.
 */
package com.belbeza.lucid.mobile.app.ui;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.rennotia.AppConfig;
import app.player.mobile.common.Ids;
import app.client.base.core.Layouts;
import app.rennotia.LucidApplication;
import app.key.mobile.core.data.events.Event;
import app.key.mobile.core.data.events.EventBus;
import app.key.mobile.core.data.events.EventListener;
import app.keys.mobile.core.data.util.CollectionUtils;
import app.player.mobile.common.support.util.LogUtils;
import app.ui.util.StringUtils;
import app.player.mobile.common.ui.debug.DebugSettings;
import app.player.mobile.common.ui.util.ContentPathUtils;
import app.player.mobile.common.ui.util.NameUtils;
import app.player.mobile.common.ui.util.StatusMessageUtils;
import app.keys.mobile.core.ui.common.SnackbarUtils;

import com.belbeza.lucid.mobile.app.ui.base.BaseActivity;
import com.belbeza.lucid.mobile.app.ui.content.ContentFragment;
import com.belbeza.lucid.mobile.core.model.State;

import java.sql.SQLException;
import java.util.List;

/**
 * Activity to show a State {@link Fragment} in a {@link ViewPager}.
 */
public class StatePagerActivity extends BaseActivity implements EventListener {

    private final String TAG = StatePagerActivity.class.getSimpleName();
    /** parent feature */
    private int featureId;
    /** the child states */
    private List<Integer> stateIds;
    /** the ViewPager */
    private ViewPager viewPager;
    private StatePagerAdapter adapter;
    private String title;
    /**
     * Set in onCreate and used as the snackbar anchor for every status message.
     */
    private View snackbarLayout;

    /**
     * Show the status message
     * @param text text to show
     */
    private void showStatusMessage(String text) {
        showSnackbar(text, true);
    }
    private void showSnackbar(final String text, final boolean shortDuration) {
        // Posts to the UI thread, so callers on any thread can show a message.
        runOnUiThread(
                new Runnable() {
                    @Override
                    public void run() {
                        int duration = shortDuration ? -1 : 0;
                        SnackbarUtils.show(SnackbarUtils.make(snackbarLayout, text, duration));
                    }
                }
        );
    }

    /**
     * Get the path to the webview html file for the specified item.
     * @param itemId the item to check
     * @return the path or null
     */
    private String getContentPath(int itemId) {
        // Returns null when the state has no fact sheet or the query throws, which makes getItem
        // use a StateContentFragment.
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
    // EventListener implementation

    @Override
    public void onEvent(String eventName, Event event) {
        String message;
        // Example: 3 entities discarded out of a session total of 20 formats
        // status_entities_discarded with 3 and 20; a count of exactly 1 picks the singular key.
        if ("entities_discarded".equals(eventName)) {
            int count = (Integer) event.getData();
            int total = getSessionState().getTotal();
            message = StatusMessageUtils.formatStatus(count == 1
                    ? "status_entity_discarded"
                    : "status_entities_discarded",
                    count, total);
        } else {
            // Any other event name is ignored and shows no message.
            if (!"entities_restored".equals(eventName)) {
                return;
            }
            int count = (Integer) event.getData();
            int total = getSessionState().getTotal();
            message = StatusMessageUtils.formatStatus(count == 1
                            ? "status_entity_restored"
                            : "status_entities_restored",
                    count, total);
        }
        showStatusMessage(message);
    }

    // ---------------------------------------------------------------------------------------------------------

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(Layouts.activity_state_pager);

        // get the itemId
        int itemId = getIntent().getIntExtra("_item_id", -1);
        // If either query throws, stateIds stays null, getCount returns 0 and the pager shows no
        // pages; featureId keeps 0 if the first query fails.
        try {
            this.featureId = getDatabaseHelper().getStateDao().getFeatureId(itemId);
            this.stateIds = getDatabaseHelper().getStateDao().getStateIdsForFeature(featureId);
        } catch (SQLException e) {
            // ignored
        }

        // Pages are created on demand through the adapter's getItem(position), one per entry in
        // stateIds.
        adapter = new StatePagerAdapter(getSupportFragmentManager());
        viewPager = (ViewPager) findViewById(Ids.view_pager);
        viewPager.addOnPageChangeListener(new PageChangeListener());
        // The adapter reads stateIds, so it is attached after the queries above have run.
        viewPager.setAdapter(adapter);

        snackbarLayout = findViewById(Ids.snackbarLayout);

        // set title
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        // getStringExtra gives null for a missing extra, which then falls back to the feature
        // name.
        title = getIntent().getStringExtra("_title");
        if (StringUtils.isEmpty(title)) {
            // get the feature name
            title = NameUtils.getFeatureName(featureId);
        }
        actionBar.setTitle(title);

        // select the state
        int pageIndex = 0;
        // Example: with stateIds [4, 7, 9] and item 7 the pager opens on page 1; a missing or
        // unknown id opens page 0.
        if (itemId != -1 && stateIds != null && stateIds.contains(itemId)) {
            pageIndex = stateIds.indexOf(itemId);
        }

        viewPager.setCurrentItem(pageIndex);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Pairs with the subscriptions in onResume, so status messages appear only while this
        // activity is in the foreground.
        EventBus.getDefault().unsubscribe(this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // subscribe to observe query status events
        EventBus.getDefault().subscribe("entities_discarded", this);
        // Registers both event names that onEvent handles. Any name added there needs a
        // registration here.
        EventBus.getDefault().subscribe("entities_restored", this);

        if (!DebugSettings.isDebugMode()) {
            return;
        }

        // screen tracking
        int itemId = -1;
        // With no state ids, the screen name is built from state id -1.
        if (CollectionUtils.isNotEmpty(stateIds)) {
            itemId = stateIds.get(viewPager.getCurrentItem());
        }
        String featureName = NameUtils.getFeatureName(featureId);
        String stateName = NameUtils.getStateName(itemId);
        String screenName = String.format("/feature/%s/state/%s",
                NameUtils.encodeSegment(featureName),
                NameUtils.encodeSegment(stateName));
        LucidApplication.getInstance().createDataStore().setCurrentScreen(screenName);
    }

    // ---------------------------------------------------------------------------------------------------------

    /**
     * Handler for page changes; tracks the selected screen if enabled.
     */
    private class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            if (DebugSettings.isDebugMode()) {
                int itemId = -1;
                if (CollectionUtils.isNotEmpty(stateIds)) {
                    // The position indexes stateIds directly because the adapter makes one page
                    // for each entry.
                    itemId = stateIds.get(position);
                }
                // screen tracking
                String featureName = NameUtils.getFeatureName(featureId);
                String stateName = NameUtils.getStateName(itemId);
                String screenName = String.format("/feature/%s/state/%s",
                        NameUtils.encodeSegment(featureName),
                        NameUtils.encodeSegment(stateName));
                LucidApplication.getInstance().createDataStore().setCurrentScreen(screenName);
            }
        }
    }

    /**
     * PagerAdapter for the ViewPager holding the states.  Each page is a state content or web content fragment.
     */
    private class StatePagerAdapter extends FragmentPagerAdapter {

        public StatePagerAdapter(androidx.fragment.app.FragmentManager fm) {
            super(fm);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The superclass detaches the fragment rather than removing it, so coming back to this
            // position reuses it instead of calling getItem again.
            LogUtils.log(TAG, "destroyItem, position: " + position);
            super.destroyItem(container, position, object);
        }

        @Override
        public int getCount() {
            // Zero pages when the queries in onCreate failed, which keeps getItem from reading a
            // null list.
            if (stateIds != null) {
                return stateIds.size();
            } else {
                return 0;
            }
        }

        @Override
        public Fragment getItem(int position) {
            timber.log.Timber.d("getItem, position: %d", position);

            // The pager asks only for positions below getCount, so the index is within stateIds.
            int itemId = stateIds.get(position);
            String contentPath = getContentPath(itemId);
            timber.log.Timber.d("contentPath: %s", contentPath);
            // Same choice as StateActivity: web content only when AppConfig enables it and the
            // state has a fact-sheet path.
            if (AppConfig.isStateWebview() && StringUtils.isNotEmpty(contentPath)) {
                // web content
                return ContentFragment.newInstance(contentPath);
            } else {
                return StateContentFragment.newInstance(itemId);
            }
        }
    }
}
