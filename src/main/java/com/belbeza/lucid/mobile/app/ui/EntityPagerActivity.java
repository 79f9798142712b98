/*
 * Shows one page per entity id in a ViewPager so the user can swipe between entities; the ids come
 * from the launching intent or, failing that, from the session's entity ids. Each page is a web
 * content fragment when web view mode is on and the entity has a fact sheet, otherwise an
 * EntityFragment. The page listener records the current position, and the share and report actions
 * read it to find the entity id. The adapter tracks the primary fragment so the floating button
 * can appear once that page is scrolled past a threshold, and can scroll the page back to the top
 * when tapped. Asset links inside the content either open another entity or open an intro content
 * screen.
 */
package com.belbeza.lucid.mobile.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.rennotia.AppConfig;
import app.keys.IdResources;
import app.rennotia.IntResources;
import app.keys.LayoutResources;
import app.rennotia.LucidApplication;
import app.rennotia.MenuResources;
import app.keys.mobile.core.data.util.CollectionUtils;
import app.ui.util.StringUtils;
import lucid.keys.app.core.ui.debug.DebugUtils;
import app.keys.mobile.shared.ui.callbacks.ScrollListener;
import app.keys.mobile.shared.ui.callbacks.ScrollToTop;
import lucid.keys.app.core.ui.listeners.UrlInterceptor;
import app.ui.listener.ViewClickListener;
import app.ui.mvp.HasStorage;
import lucid.keys.app.core.ui.prefs.PrefsStore;
import lucid.keys.app.core.ui.util.AssetUtils;
import lucid.keys.app.core.ui.util.ContentNames;
import lucid.keys.app.core.ui.util.IdParser;
import lucid.keys.app.core.ui.util.PathUtils;
import app.keys.mobile.core.ui.util.ResourceUtils;
import lucid.keys.app.core.ui.util.ScreenUtils;
import app.ui.util.ViewTagUtils;
import logging.core.Logger;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.belbeza.lucid.mobile.app.ui.base.BaseActivity;
import com.belbeza.lucid.mobile.app.ui.content.ContentFragment;
import com.belbeza.lucid.mobile.app.views.intro.IntroContentActivity;
import com.belbeza.lucid.mobile.app.views.why_discarded.WhyDiscardedFragment;
import com.belbeza.lucid.mobile.core.model.Entity;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements the scroll, click and URL callbacks that drive the floating button, the hint card and
 * navigation from links in the content.
 */
public class EntityPagerActivity extends BaseActivity implements ScrollListener, ViewClickListener, UrlInterceptor {

    /**
     * Bound by ButterKnife in onCreate, so it is null before the bind call.
     */
    @BindView(IdResources.fab)
    FloatingActionButton mFab;

    /**
     * Ids in page order, so a page index is an index into this list; set once in onCreate and read
     * by the adapter's getCount and getItem.
     */
    private List<Integer> entityIds;

    /**
     * Index of the selected page, written only by PageChangeListener; starts at 0 by Java default.
     */
    private int currentPosition;
    private EntityPagerAdapter pagerAdapter;
    private PageChangeListener pageChangeListener;
    private ViewPager viewPager;

    private ViewGroup buttonToolbar;
    private ViewGroup cardView;

    /**
     * Scroll offset above which the floating button shows, read once from ScreenUtils in onCreate.
     */
    private int fabThreshold;

    private String title;

    /**
     * Asset-path prefix that marks a link as an entity link; the rest of the path after it is
     * parsed as the id.
     */
    private String entityPathPrefix;

    /**
     * Sends an implicit intent whose action comes from AppConfig, carrying the current entity id
     * and item type byte 3; only logs and returns when no valid page is selected.
     */
    private void shareFactsheet() {
        Logger.info("doShareFactsheet...");

        int itemId = getEntityId();
        if (itemId == -1) {
            Logger.warn("unable to determine entityId");
            return;
        }

        String action = AppConfig.getShareFactsheetActionName();

        Intent intent = new Intent();
        intent.setAction(action);
        intent.putExtra("_item_id", itemId);
        intent.putExtra("_item_type", (byte) 3);
        startActivity(intent);
    }

    /**
     * Same as shareFactsheet but with the reporting action name; both are skipped when getEntityId
     * returns -1.
     */
    private void submitReport() {
        Logger.info("doSubmitReport...");

        int itemId = getEntityId();
        if (itemId == -1) {
            Logger.warn("unable to determine entityId");
            return;
        }

        String action = AppConfig.getReportingActionName();

        Intent intent = new Intent();
        intent.setAction(action);
        intent.putExtra("_item_id", itemId);
        intent.putExtra("_item_type", (byte) 3);
        startActivity(intent);
    }

    /**
     * Looks up the entity and returns its normalized fact sheet path, or null when it has none or
     * the query throws SQLException; the adapter treats null as "use EntityFragment".
     */
    private String getFactSheetPath(int itemId) {
        try {
            Entity entity = getDatabaseHelper().getEntityDao().getEntity(itemId);

            if (entity.getHasFactSheet()) {
                return PathUtils.normalizePath(entity.getFactSheetPath());
            }
        } catch (SQLException e) {
            Logger.error(e, "Exception: %s, " + e.getMessage());
        }
        return null;
    }

    /**
     * Maps currentPosition to an id, returning -1 for any position outside the list; for example,
     * an empty list gives -1 at position 0.
     */
    private int getEntityId() {
        int itemId = -1;

        if (currentPosition >= 0 && currentPosition < entityIds.size()) {
            itemId = entityIds.get(currentPosition);
        }

        return itemId;
    }

    /**
     * Only a fragment that is added and implements HasStorage can change the button; for others
     * the visibility is left as it was. With threshold 300, a stored scroll position of 301 shows
     * the button and 300 hides it.
     */
    private void updateFabVisibility(Fragment fragment) {
        if (fragment instanceof HasStorage) {
            if (fragment.isAdded()) {
                HasStorage hasStorage = (HasStorage) fragment;

                boolean visibility = hasStorage.getStorage().getScrollPosition() > fabThreshold;
                ViewTagUtils.setVisible(mFab, visibility);
            }
        }
    }

    /**
     * Always starts a separate EntityActivity, even when the id is also one of this pager's pages.
     * When DebugUtils.isDebug() is true it also logs an open_entity event, adding the name only
     * for positive ids.
     */
    private boolean openEntity(int entityId) {
        Logger.info("openEntity, entityId: %d", entityId);

        Intent intent = new Intent(this, EntityActivity.class);
        intent.putExtra("_item_id", entityId);
        startActivity(intent);

        if (DebugUtils.isDebug()) {
            Bundle payload = new Bundle();
            payload.putInt("item_id", entityId);

            if (entityId > 0) {
                payload.putString("item_name", ContentNames.getEntityName(entityId));
            }

            LucidApplication.getInstance().createDataStore().logEvent("open_entity", payload);
        }

        return true;
    }

    /**
     * Only the vertical offset t decides visibility, using the same threshold rule as
     * updateFabVisibility.
     */
    @Override
    public void onScrollChanged(int l, int t) {
        boolean visibility = t > fabThreshold;
        ViewTagUtils.setVisible(mFab, visibility);
    }

    /**
     * Returns true for every asset URL, so the WebView never loads asset links itself; non-asset
     * URLs return false and are left to the caller. An asset path that starts with
     * entityPathPrefix and parses to an id opens that entity; any other existing asset opens in
     * IntroContentActivity, and a missing one is only logged.
     */
    @Override
    public boolean shouldInterceptUrlLoading(WebView view, String url) {
        Logger.info("shouldInterceptUrlLoading: %s", url);

        if (AssetUtils.isAssetUrl(url)) {
            // 22 is the length of "file:///android_asset/"
            String contentPath = url.substring(22);

            if (contentPath.startsWith(entityPathPrefix)) {
                String fragment = contentPath.substring(entityPathPrefix.length());
                int entityId = IdParser.parseId(fragment);

                // A result of -1 means no id was found, so the link falls through and is handled
                // as a plain content path.
                if (entityId != -1) {
                    openEntity(entityId);
                    return true;
                }
            }

            if (!AssetUtils.assetExists(contentPath)) {
                Logger.warn("invalid contentPath or does not exist: " + contentPath);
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

    /**
     * Order matters here. ButterKnife must bind before mFab is touched, and entityIds must be set
     * before the adapter is attached, because getCount reads it. The listener must be added before
     * setCurrentItem so that a nonzero start page is reported to it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutResources.activity_entity_pager);
        ButterKnife.bind(this);

        entityPathPrefix = PathUtils.normalizePath("");

        int initialPosition = -1;
        // The -1 default means no entity id was given, which is checked before choosing the start
        // page.
        int initialEntityId = getIntent().getIntExtra("_item_id", initialPosition);
        entityIds = getIntent().getIntegerArrayListExtra("_item_ids");

        // Without an id list the pager uses a new ArrayList built from the session's entity ids,
        // so the adapter holds its own list.
        if (entityIds == null) {
            Logger.warn("entityIds not specified, using remaining set");
            entityIds = new ArrayList<>(getSessionState().getEntityIds());
        }

        fabThreshold = ScreenUtils.getFabThreshold(this);

        // A tap is routed to onViewClicked, which scrolls the primary page to the top.
        mFab.setOnClickListener(v -> onViewClicked(v));
        // Stays hidden until a scroll or page change finds the offset past fabThreshold.
        mFab.setVisibility(View.GONE);

        pagerAdapter = new EntityPagerAdapter(getSupportFragmentManager());
        pageChangeListener = new PageChangeListener();

        viewPager = findViewById(IdResources.view_pager);
        viewPager.addOnPageChangeListener(pageChangeListener);
        viewPager.setAdapter(pagerAdapter);
        // Keeps one page alive on each side of the current one, so at most three page fragments
        // exist at a time.
        viewPager.setOffscreenPageLimit(1);

        cardView = findViewById(IdResources.card_view);
        if (cardView != null) {
            // The hint card shows only when there is more than one page and the stored dismiss
            // count is at most the threshold; with threshold 2 it shows after 0, 1 or 2 dismissals
            // and is hidden from the third on.
            boolean showHint = CollectionUtils.size(entityIds) > 1
                    && PrefsStore.getInstance().getInt("pager_hint_dismiss_count")
                    <= ResourceUtils.getInteger(IntResources.hint_dismiss_threshold);

            cardView.setVisibility(showHint ? View.VISIBLE : View.GONE);

            if (showHint) {
                Button button = cardView.findViewById(IdResources.button_right);
                button.setOnClickListener(v -> onViewClicked(v));
            }
        }

        buttonToolbar = findViewById(IdResources.button_toolbar);
        if (buttonToolbar != null) {
            // The report toolbar needs reporting enabled both in the application and in AppConfig.
            boolean visibility = LucidApplication.getInstance().isReportingEnabled();
            visibility = visibility && AppConfig.isReportingToolbarEnabled();

            buttonToolbar.setVisibility(visibility ? View.VISIBLE : View.GONE);

            if (visibility) {
                View view = buttonToolbar.findViewById(IdResources.report_button);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        submitReport();
                    }
                });
            }
        }

        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        title = getIntent().getStringExtra("_title");

        // Falls back to the title_entity string resource; this title is also used when a
        // per-entity title is empty.
        if (StringUtils.isEmpty(title)) {
            title = ResourceUtils.getStringByName("title_entity");
        }

        setTitle(title);

        int position = 0;

        // Starts on the requested entity's page if it is in the list, otherwise on the first page;
        // for ids [7, 9, 12] and requested id 12, the pager starts at position 2.
        if (initialEntityId != -1 && entityIds.contains(initialEntityId)) {
            position = entityIds.indexOf(initialEntityId);
        }

        viewPager.setCurrentItem(position);

        // ViewPager reports onPageSelected only when the item changes, and it already starts at 0,
        // so position 0 would otherwise never reach the listener; the empty check avoids calling
        // get(0) on an empty list.
        if (position == 0 && !entityIds.isEmpty()) {
            // Select the first page explicitly
            pageChangeListener.onPageSelected(position);
        }
    }

    /**
     * Builds the menu from up to three parts: the base entity menu, the report item when reporting
     * is enabled and AppConfig allows it in the menu, and the share item when sharing is enabled.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(MenuResources.entity_menu, menu);

        LucidApplication application = LucidApplication.getInstance();

        if (application.isReportingEnabled() && AppConfig.isReportingMenuEnabled()) {
            getMenuInflater().inflate(MenuResources.entity_menu_reporting, menu);
        }

        if (application.isShareFactsheetEnabled()) {
            getMenuInflater().inflate(MenuResources.share_menu, menu);
        }

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Report and share check the application flags again before acting and return true either way,
     * so the item is consumed even when the feature is off; Home simply finishes the activity.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        Logger.info("onOptionsItemSelected, itemId: %d", id);

        if (id == IdResources.submit_report) {
            if (LucidApplication.getInstance().isReportingEnabled()) {
                submitReport();
            }

            return true;
        } else if (id == IdResources.share_factsheet) {
            if (LucidApplication.getInstance().isShareFactsheetEnabled()) {
                shareFactsheet();
            }

            return true;
        } else if (id == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Recomputes the button from the primary fragment, whose scroll position may have changed
     * while the activity was paused. Unlike updateFabVisibility, it hides the button when the
     * primary fragment is missing, for example while primaryFragment is still null.
     */
    @Override
    protected void onResume() {
        super.onResume();

        Fragment fragment = pagerAdapter.getPrimaryFragment();

        boolean visibility = false;

        if (fragment instanceof HasStorage) {
            HasStorage hasStorage = (HasStorage) fragment;

            visibility = hasStorage.getStorage().getScrollPosition() > fabThreshold;
        }

        ViewTagUtils.setVisible(mFab, visibility);

        if (DebugUtils.isDebug()) {
            int entityId = -1;
            // In debug mode, reports the shown page as a screen name built from the entity name's
            // slug, or from "unknown" when there are no ids.
            if (CollectionUtils.isNotEmpty(entityIds)) {
                entityId = entityIds.get(viewPager.getCurrentItem());
            }

            String name = entityId != -1 ? ContentNames.getEntityName(entityId) : "unknown";

            String screenName = String.format("/entity/%s", ContentNames.encodeSlug(name));

            LucidApplication.getInstance().createDataStore().setCurrentScreen(screenName);
        }
    }

    /**
     * Handles three sources: a why-discarded button that carries its entity id in a view tag, the
     * hint card's dismiss button, and the floating button; any other id is ignored.
     */
    @Override
    public void onViewClicked(View v) {
        int resId = v.getId();
        Logger.info("onViewClicked...");

        if (resId == IdResources.button_why_discarded) {
            int entityId = ViewTagUtils.getTagAsInt(v, IdResources.item_id);

            Bundle args = new Bundle();
            args.putInt("_item_id", entityId);

            WhyDiscardedFragment fragment = new WhyDiscardedFragment();
            fragment.setArguments(args);
            fragment.show(getSupportFragmentManager(), "bottom_sheet");
        } else if (resId == IdResources.button_right) {
            // Each dismissal adds one to the persisted count that onCreate compares with the hint
            // threshold, so after enough dismissals the card stops appearing.
            PrefsStore prefs = PrefsStore.getInstance();
            int dismissCount = prefs.getInt("pager_hint_dismiss_count");
            dismissCount++;

            PrefsStore.getInstance().putInt("pager_hint_dismiss_count", dismissCount);

            cardView.setVisibility(View.GONE);

        } else if (resId == IdResources.fab) {
            Fragment fragment = pagerAdapter.getPrimaryFragment();

            if (fragment != null && fragment instanceof ScrollToTop) {
                ((ScrollToTop) fragment).scrollToTop();
            }
        }
    }

    /**
     * Keeps currentPosition in step with the pager for share and report. When AppConfig asks for
     * entity names as titles, it shows the entity's title and falls back to the activity title
     * when that title is empty.
     */
    private class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            Logger.info("onPageSelected: %d", position);

            currentPosition = position;

            int entityId = entityIds.get(position);

            if (AppConfig.isEntityNameAsTitle()) {
                final String name = ContentNames.getEntityTitle(entityId);

                if (StringUtils.isNotEmpty(name)) {
                    getSupportActionBar().setTitle(name);
                } else {
                    getSupportActionBar().setTitle(title);
                }
            }

            if (DebugUtils.isDebug()) {
                String name = ContentNames.getEntityName(entityId);

                String screenName = String.format("/entity/%s", ContentNames.encodeSlug(name));

                LucidApplication.getInstance().createDataStore().setCurrentScreen(screenName);
            }
        }
    }

    /**
     * Creates a fragment for each entity id on demand and remembers the primary one, so the
     * activity can drive the floating button from that page's scroll state.
     */
    private class EntityPagerAdapter extends FragmentStatePagerAdapter {

        private Fragment primaryFragment;

        public EntityPagerAdapter(androidx.fragment.app.FragmentManager fm) {
            super(fm);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            Logger.info("destroyItem: %d", position);

            super.destroyItem(container, position, object);
        }

        @Override
        public int getCount() {
            // Reports zero pages while no id list is set.
            return entityIds != null ? entityIds.size() : 0;
        }

        @Override
        public Fragment getItem(int position) {
            Logger.info("getItem: %d", position);

            int entityId = entityIds.get(position);

            Fragment fragment;

            // Web content is used only when the config enables it and the entity has a non-empty
            // fact sheet path; otherwise the native EntityFragment is built.
            String contentPath = getFactSheetPath(entityId);
            if (AppConfig.isEntityWebview() && StringUtils.isNotEmpty(contentPath)) {
                fragment = ContentFragment.newInstance(contentPath);
            } else {
                fragment = EntityFragment.newInstance(entityId);

                // The launching search query is added only to native pages, by putting it into the
                // fragment's existing argument bundle.
                if (getIntent().hasExtra("_search_query")) {
                    String searchQuery = getIntent().getStringExtra("_search_query");
                    Bundle options = fragment.getArguments();
                    options.putString("_search_query", searchQuery);
                }
            }

            return fragment;
        }

        /**
         * Removes the saved per-page fragment states from the base adapter's bundle, so
         * restoreState finds none; every other entry in the bundle is kept.
         */
        @Override
        public Parcelable saveState() {
            Parcelable state = super.saveState();

            if (state instanceof Bundle) {
                Bundle bundle = (Bundle) state;

                // Drop the saved fragment states from the adapter state
                bundle.putParcelableArray("states", null);
            }

            return state;
        }

        /**
         * ViewPager calls this repeatedly, and the identity check updates the button only when the
         * primary page actually changes.
         */
        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            Logger.info("setPrimaryItem: %d", position);

            if (primaryFragment != object && object instanceof Fragment) {
                primaryFragment = (Fragment) object;

                updateFabVisibility(primaryFragment);
            }

            super.setPrimaryItem(container, position, object);
        }

        public Fragment getPrimaryFragment() {
            return primaryFragment;
        }
    }
}
