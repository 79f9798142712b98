/*
 * Shows one entity, either as a web fact sheet in ContentFragment or as an EntityFragment, in
 * fragment_container. The choice is made on first creation from the _item_id extra. Asset links in
 * the content are intercepted: links under the entity content prefix open another EntityActivity
 * for that id, and other valid asset paths open IntroContentActivity. A floating button that
 * scrolls the fragment back to the top appears once the scroll position passes a ScrollUtils
 * threshold, checked on live scroll events and on resume. Back and up presses go first to a
 * fragment implementing BackPressListener, and app flags decide which reporting and sharing menu
 * entries appear.
 */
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
import app.rennotia.LucidApplication;
import app.rennotia.R;
import app.ui.util.StringUtils;
import lucid.keys.app.core.ui.debug.DebugUtils;
import app.ui.listener.BackPressListener;
import app.keys.mobile.shared.ui.callbacks.ScrollListener;
import app.keys.mobile.shared.ui.callbacks.ScrollToTop;
import lucid.keys.app.core.ui.listeners.UrlInterceptor;
import app.ui.listener.ViewClickListener;
import app.ui.mvp.HasStorage;
import app.keys.ui.util.ContentFiles;
import app.keys.ui.util.ContentPaths;
import app.keys.ui.util.EntityIds;
import app.keys.ui.util.EntityNames;
import app.keys.ui.util.Labels;
import app.keys.ui.util.ScrollUtils;
import app.ui.util.ViewTagUtils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.belbeza.lucid.mobile.app.ui.base.BaseActivity;
import com.belbeza.lucid.mobile.app.ui.content.ContentFragment;
import com.belbeza.lucid.mobile.app.views.intro.IntroContentActivity;
import com.belbeza.lucid.mobile.app.views.why_discarded.WhyDiscardedFragment;
import com.belbeza.lucid.mobile.core.model.Entity;

import java.sql.SQLException;

import timber.log.Timber;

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
     * Id from the _item_id extra, or -1 when absent. It is sent with report and share intents and
     * used for titles and debug logging.
     */
    private int entityId;
    private String title;
    /**
     * Content path built from an empty relative path; URLs starting with it are treated as links
     * to entity pages.
     */
    private String contentPathPrefix;

    // Back pressed gets consumed if this is set to true and the current fragment handled it.
    private boolean backHandlingEnabled = true;

    @BindView(R.id.fab)
    FloatingActionButton mFab;

    /**
     * Manually handling a consumed back pressed which should get handled by a Fragment
     */
    private boolean consumeBackPressed() {
        // The fragment in fragment_container gets the press only if it implements
        // BackPressListener. When it returns false, normal back handling continues.
        if (backHandlingEnabled) {
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            if (fragment instanceof BackPressListener) {
                if (((BackPressListener) fragment).handleBackPress()) {
                    return true;
                }
            }
        }

        return false;
    }

    private void shareFactsheet() {
        Timber.d("doShareFactsheet...");
        final String actionName = AppConfig.getShareFactsheetActionName();
        // Implicit intent addressed by the configured action name. It carries this entity's id and
        // the item type value 3, the same pair that submitReport sends.
        final Intent intent = new Intent();
        intent.setAction(actionName);
        intent.putExtra("_item_id", entityId);
        intent.putExtra("_item_type", (byte) 3);
        startActivity(intent);
    }

    private void submitReport() {
        Timber.d("doSubmitReport...");
        final String actionName = AppConfig.getReportingActionName();
        final Intent intent = new Intent();
        intent.setAction(actionName);
        intent.putExtra("_item_id", entityId);
        intent.putExtra("_item_type", (byte) 3);
        startActivity(intent);
    }

    /**
     * Returns the full content path of the entity's fact sheet, or null when the entity has none
     * or the database read fails; onCreate then falls back to EntityFragment.
     */
    private String loadFactSheetPath(final int itemId) {
        String result = null;
        try {
            final Entity entity = getDatabaseHelper().getEntityDao().getEntity(itemId);
            if (entity.getHasFactSheet()) {
                final String path = entity.getFactSheetPath();
                result = ContentPaths.buildContentPath(path);
            }

        } catch (SQLException ex) {
            Timber.e(ex, "Exception: %s", ex.getMessage());
        }
        return result;
    }

    /**
     * Each linked entity opens as a new EntityActivity on top of this one, and the true result
     * tells the caller the link was handled. When DebugUtils reports debug mode, an open_entity
     * event is logged, with a name added only for positive ids.
     */
    private boolean openEntity(final int entityId) {
        Timber.d("openEntity, entityId: %d", entityId);

        final Intent intent = new Intent(this, EntityActivity.class);
        intent.putExtra("_item_id", entityId);
        startActivity(intent);

        if (DebugUtils.isDebug()) {
            final Bundle bundle = new Bundle();
            bundle.putInt("item_id", entityId);
            if (entityId > 0) {
                final String entityName = EntityNames.getEntityName(entityId);
                bundle.putString("item_name", entityName);
            }

            LucidApplication.getInstance().createDataStore().logEvent("open_entity", bundle);
        }

        return true;
    }

    @Override
    public void onScrollChanged(int x, int y) {
        // Same rule as in onResume: the button shows only while the vertical offset is strictly
        // above the threshold.
        ViewTagUtils.setVisible(mFab, y > fabScrollThreshold);
    }

    @Override
    public boolean shouldInterceptUrlLoading(final WebView view, final String url) {
        Timber.d("shouldInterceptUrlLoading: %s", url);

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
                // The intro page opens with back navigation on and an empty title.
                bundle.putString("_title", "");

                final Intent intent = new Intent(this, IntroContentActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);

            } else {
                Timber.w("invalid contentPath or does not exist: %s", contentPath);
            }
            return true;
        }

        return false;
    }

    @Override
    public void onBackPressed() {
        // When the fragment handles the press, the activity does not close.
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

        contentPathPrefix = ContentPaths.buildContentPath("");
        entityId = getIntent().getIntExtra("_item_id", -1);

        // On recreation the fragment manager restores the existing fragment, so a new one is added
        // only on first creation. Adding it every time would stack a second fragment in the
        // container.
        if (savedInstanceState == null) {
            String factSheetPath = loadFactSheetPath(entityId);
            Fragment fragment;
            // The fact-sheet web view is used only when the config enables it and the entity has a
            // fact sheet path. The search query extra is passed only to EntityFragment.
            if (AppConfig.isEntityWebview() && StringUtils.hasText(factSheetPath)) {
                fragment = ContentFragment.newInstance(factSheetPath);

            } else {
                fragment = EntityFragment.newInstance(entityId);
                if (getIntent().hasExtra("_search_query")) {
                    String searchQuery = getIntent().getStringExtra("_search_query");
                    fragment.getArguments().putString("_search_query", searchQuery);
                }
            }
            final FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fragment_container, fragment);
            transaction.commit();
        }

        fabScrollThreshold = ScrollUtils.getScrollThreshold(this);

        mFab.setOnClickListener(view -> onViewClicked(view));
        // The button starts hidden; onResume and onScrollChanged decide when it appears.
        mFab.setVisibility(View.GONE);

        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        title = getIntent().getExtras().getString("_title");
        if (StringUtils.isBlank(title)) {
            // With no title extra, the title is either the entity's own title or a localized
            // generic label, whichever AppConfig selects.
            title = AppConfig.isEntityNameAsTitle()
                    ? EntityNames.getEntityTitle(entityId)
                    : Labels.getLocalizedString("title_entity");
        }
        actionBar.setTitle(title);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Clearing first keeps entries from being added twice when the menu is rebuilt. Reporting
        // needs both the application flag and the config flag; sharing needs only the application
        // flag.
        menu.clear();
        getMenuInflater().inflate(R.menu.entity_menu, menu);
        boolean isReportingEnabled = LucidApplication.getInstance().isReportingEnabled();
        if (isReportingEnabled && AppConfig.isReportingMenuEnabled()) {
            getMenuInflater().inflate(R.menu.entity_menu_reporting, menu);
        }
        if (LucidApplication.getInstance().isShareFactsheetEnabled()) {
            getMenuInflater().inflate(R.menu.share_menu, menu);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        Timber.d("onOptionsItemSelected, itemId: %d", id);

        // The enabled flags are checked again when the item is selected, and the item counts as
        // handled either way.
        if (id == R.id.submit_report) {
            if (LucidApplication.getInstance().isReportingEnabled()) {
                submitReport();
            }
            return true;

        } else if (id == R.id.share_factsheet) {
            if (LucidApplication.getInstance().isShareFactsheetEnabled()) {
                shareFactsheet();
            }
            return true;

        } else if (id == android.R.id.home) {
            // Up is offered to the fragment like back. When the fragment does not consume it, the
            // activity finishes directly instead of going through onBackPressed.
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
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (fragment instanceof HasStorage) {
            // Restores the button state from the fragment's stored scroll position. For example,
            // with a threshold of 300, a stored offset of 450 shows the button and 300 keeps it
            // hidden; fragments without storage hide it.
            int offset = ((HasStorage) fragment).getStorage().getScrollPosition();
            showFab = offset > fabScrollThreshold;

        } else {
            showFab = false;
        }
        ViewTagUtils.setVisible(mFab, showFab);

        if (DebugUtils.isDebug()) {
            // In debug mode the current screen is reported as /entity/ followed by the slug of the
            // entity's name.
            String screenName = String.format("/entity/%s",
                    EntityNames.toSlug(EntityNames.getEntityName(entityId)));
            LucidApplication.getInstance().createDataStore().setCurrentScreen(screenName);
        }
    }

    @Override
    public void onViewClicked(View view) {
        Timber.d("onViewClicked...");
        if (view.getId() == R.id.button_why_discarded) {
            // The why-discarded button carries its item id as a view tag under R.id.item_id, and
            // that id is passed to the bottom sheet.
            int itemId = ViewTagUtils.getTagAsInt(view, R.id.item_id);
            final Bundle args = new Bundle();
            args.putInt("_item_id", itemId);
            WhyDiscardedFragment dialog = new WhyDiscardedFragment();
            dialog.setArguments(args);
            dialog.show(getSupportFragmentManager(), "bottom_sheet");

        } else if (view.getId() == R.id.fab) {
            final Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            // The button has an effect only when the hosted fragment implements ScrollToTop.
            if (fragment instanceof ScrollToTop) {
                ((ScrollToTop) fragment).scrollToTop();
            }
        }
    }
}
