package com.belbeza.lucid.mobile.app.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.rennotia.AppConfig;
import app.keys.KeyApplication;
import app.keys.R;
import app.keys.common.util.StringUtils;
import app.keys.ui.debug.DebugUtils;
import app.keys.ui.listeners.BackHandler;
import app.keys.ui.listeners.ScrollListener;
import app.keys.ui.listeners.ScrollTarget;
import app.keys.ui.listeners.UrlInterceptor;
import app.keys.ui.listeners.ViewClickListener;
import app.ui.mvp.HasStorage;
import app.keys.ui.util.ContentFiles;
import app.keys.ui.util.ContentPaths;
import app.keys.ui.util.EntityIds;
import app.keys.ui.util.EntityNames;
import app.keys.ui.util.Labels;
import app.keys.ui.util.ScrollUtils;
import app.keys.ui.util.ViewUtils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.belbeza.lucid.mobile.app.ui.base.BaseActivity;
import com.belbeza.lucid.mobile.app.ui.web.WebContentFragment;
import com.belbeza.lucid.mobile.app.views.intro.IntroContentActivity;
import com.belbeza.lucid.mobile.app.views.why_discarded.WhyDiscardedFragment;
import com.belbeza.lucid.mobile.core.model.Entity;

import java.sql.SQLException;

/**
 * Presents a view related to an entity.
 */
public class EntityActivity extends BaseActivity implements
        ScrollListener, UrlInterceptor, ViewClickListener {

    /**
     * Scroll threshold for FAB toggle
     */
    private int fabScrollThreshold;

    /**
     * Holds -1 when the intent has no "_item_id".
     */
    private int entityId;
    private String title;
    private String contentPathPrefix;

    // Back pressed gets consumed if this is set to true and the current fragment handled it.
    private boolean backHandlingEnabled = true;

    @BindView(R.id.fab)
    FloatingActionButton mFab;

    /**
     * Manually handling a consumed back pressed which should get handled by a Fragment
     */
    private boolean consumeBackPressed() {
        if (backHandlingEnabled) {
            Fragment fragment = Y().c(R.id.fragment_container);
            if (fragment instanceof BackHandler) {
                if (((BackHandler) fragment).handleBackPress()) {
                    return true;
                }
            }
        }

        return false;
    }

    private void shareFactsheet() {
        h.a.a_2.a("doShareFactsheet...");
        final String actionName = AppConfig.getShareFactsheetActionName();
        final Intent intent = new Intent();
        intent.setAction(actionName);
        // The intent is resolved by the configured action name, not by class. It carries the
        // entity id and the same item type value that submitReport sends.
        intent.putExtra("_item_id", entityId);
        intent.putExtra("_item_type", (byte) 3);
        startActivity(intent);
    }

    private void submitReport() {
        h.a.a_2.a("doSubmitReport...");
        final String actionName = AppConfig.getReportingActionName();
        final Intent intent = new Intent();
        intent.setAction(actionName);
        intent.putExtra("_item_id", entityId);
        intent.putExtra("_item_type", (byte) 3);
        startActivity(intent);
    }

    /**
     * Returns null when the entity has no fact sheet or the query fails. onCreate then falls back
     * to the native EntityFragment.
     */
    private String loadFactSheetPath(final int itemId) {
        String result = null;
        try {
            final Entity entity = getDatabase().getEntityDao().getEntity(itemId);
            if (entity.getHasFactSheet()) {
                final String path = entity.getFactSheetPath();
                result = ContentPaths.buildContentPath(path);
            }

        } catch (SQLException ex) {
            h.a.a_2.d(ex, "Exception: %s", ex.getMessage());
        }
        return result;
    }

    private boolean openEntity(final int entityId) {
        h.a.a_2.a("openEntity, entityId: %d", entityId);

        final Intent intent = new Intent(this, EntityActivity.class);
        intent.putExtra("_item_id", entityId);
        startActivity(intent);

        if (DebugUtils.isDebugBuild()) {
            final Bundle bundle = new Bundle();
            bundle.putInt("item_id", entityId);
            if (entityId > 0) {
                final String entityName = EntityNames.getEntityName(entityId);
                bundle.putString("item_name", entityName);
            }

            KeyApplication.getInstance().createDataStore();
            throw null;
        }

        // Returning true tells the web view the URL was handled, so it does not navigate itself.
        return true;
    }

    @Override
    public void onScrollChanged(int x, int y) {
        ViewUtils.setVisible(mFab, y > fabScrollThreshold);
    }

    @Override
    public boolean shouldInterceptUrlLoading(final WebView view, final String url) {
        h.a.a_2.a("shouldInterceptUrlLoading: %s", url);

        final String prefix = "file:///android_asset/";
        if (url.startsWith(prefix)) {
            final String contentPath = url.substring(prefix.length());
            // attempt to load an entity
            final int entityId = contentPath.startsWith(contentPathPrefix)
                    ? EntityIds.parseEntityId(contentPath.substring(contentPathPrefix.length())) : -1;
            if (entityId != -1) {
                return openEntity(entityId);
            }

            // attempt to load an intro page
            if (ContentFiles.isContentPathValid(contentPath)) {
                Bundle bundle = new Bundle();
                bundle.putString("_content_path", contentPath);
                bundle.putBoolean("_back_navigation", true);
                bundle.putString("_title", "");

                final Intent intent = new Intent(this, IntroContentActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);

            } else {
                h.a.a_2.h("invalid contentPath or does not exist: %s", contentPath);
            }
            return true;
        }

        return false;
    }

    @Override
    public void onBackPressed() {
        boolean consume = consumeBackPressed();
        if (consume) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_entity_new);
        ButterKnife.bind(this);

        // Built from an empty path so it matches the leading part of any content path built the
        // same way.
        contentPathPrefix = ContentPaths.buildContentPath("");
        entityId = getIntent().getIntExtra("_item_id", -1);

        // The fragment is added only on first creation. After recreation the fragment manager
        // restores it, and adding it again would stack a duplicate in the container.
        if (savedInstanceState == null) {
            String factSheetPath = loadFactSheetPath(entityId);
            Fragment fragment;
            if (AppConfig.isEntityWebview() && StringUtils.hasText(factSheetPath)) {
                fragment = WebContentFragment.newInstance(factSheetPath);

            } else {
                fragment = EntityFragment.newInstance(entityId);
                // The search query is passed only to the native entity view, not to the web view.
                if (getIntent().hasExtra("_search_query")) {
                    String searchQuery = getIntent().getStringExtra("_search_query");
                    fragment.Y().putString("_search_query", searchQuery);
                }
            }
            final FragmentTransaction transaction = Y().a();
            transaction.b(R.id.fragment_container, fragment);
            transaction.g();
        }

        fabScrollThreshold = ScrollUtils.getScrollThreshold(this);

        // The FAB stays hidden until scrolling passes fabScrollThreshold.
        mFab.setOnClickListener(view -> onViewClicked(view));
        mFab.setVisibility(View.GONE);

        final ActionBar actionBar = h0();
        actionBar.s(true);
        actionBar.y(true);

        // Requires an extras bundle on the intent. A blank title falls back to the entity's title
        // or a localized label, depending on config.
        title = getIntent().getExtras().getString("_title");
        if (StringUtils.isBlank(title)) {
            title = AppConfig.isEntityNameAsTitle()
                    ? EntityNames.getEntityTitle(entityId)
                    : Labels.getLocalizedString("title_entity");
        }
        actionBar.B(title);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Cleared first so repeated calls do not stack duplicate items.
        menu.clear();
        getMenuInflater().inflate(R.menu.entity_menu, menu);
        boolean isReportingEnabled = KeyApplication.getInstance().isReportingEnabled();
        if (isReportingEnabled && AppConfig.isReportingMenuEnabled()) {
            getMenuInflater().inflate(R.menu.entity_menu_reporting, menu);
        }
        if (KeyApplication.getInstance().isShareFactsheetEnabled()) {
            getMenuInflater().inflate(R.menu.share_menu, menu);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        h.a.a_2.a("onOptionsItemSelected, itemId: %d", id);

        // Both items return true even when their feature is off, so the selection is always
        // consumed.
        if (id == R.id.submit_report) {
            if (KeyApplication.getInstance().isReportingEnabled()) {
                submitReport();
            }
            return true;

        } else if (id == R.id.share_factsheet) {
            if (KeyApplication.getInstance().isShareFactsheetEnabled()) {
                shareFactsheet();
            }
            return true;

        } else if (id == android.R.id.home) {
            // Up behaves like back: the current fragment may consume it first, otherwise the
            // activity finishes.
            boolean consume = consumeBackPressed();
            if (consume) {
                return true;
            }

            finish();
            return true;

        } else {

            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Show or hide the FAB
        final boolean showFab;
        Fragment fragment = Y().c(R.id.fragment_container);
        // Restores FAB visibility from the fragment's stored scroll offset, using the same
        // threshold as onScrollChanged.
        if (fragment instanceof HasStorage) {
            int offset = ((HasStorage) fragment).getStorage().getValue();
            showFab = offset > fabScrollThreshold;

        } else {
            showFab = false;
        }
        ViewUtils.setVisible(mFab, showFab);

        if (DebugUtils.isDebugBuild()) {
            String.format("/entity/%s",
                    EntityNames.toSlug(EntityNames.getEntityName(entityId)));
            KeyApplication.getInstance().createDataStore();
            throw null;
        }
    }

    @Override
    public void onViewClicked(View view) {
        h.a.a_2.a("onViewClicked...");
        // The button's item_id tag carries the entity id shown by the bottom sheet.
        if (view.getId() == R.id.button_why_discarded) {
            int itemId = ViewUtils.getTagAsInt(view, R.id.item_id);
            final Bundle args = new Bundle();
            args.putInt("_item_id", itemId);
            WhyDiscardedFragment dialog = new WhyDiscardedFragment();
            dialog.V1(args);
            dialog.q2(Y(), "bottom_sheet");

        } else if (view.getId() == R.id.fab) {
            // Has no effect unless the current fragment supports scrolling to top.
            final Fragment fragment = Y().c(R.id.fragment_container);
            if (fragment instanceof ScrollTarget) {
                ((ScrollTarget) fragment).scrollToTop();
            }
        }
    }
}
