/*
 * Shows one entity picked by a view link. onCreate binds the toolbar, attaches a new presenter,
 * sets a first title and then runs the launch intent through onNewIntent. onNewIntent cuts the
 * factsheet path out of a VIEW link and asks the presenter to resolve it. The presenter answers
 * through showEntity, which puts an EntityFragment for that id into the container and may retitle
 * the screen. The presenter stays attached until onDestroy.
 */
package com.belbeza.lucid.mobile.app.views.factsheet;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.TaskStackBuilder;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import app.rennotia.AppConfig;
import common.mobile.app.core.Drawables;
import app.player.mobile.common.Ids;
import app.client.base.core.Layouts;
import app.client.base.core.Strings;
import app.ui.util.StringUtils;
import app.ui.mvp.BaseActivity;
import com.example.keys.core.ui.util.EntityUtils;
import app.keys.mobile.core.ui.util.ResourceUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belbeza.lucid.mobile.app.ui.EntityFragment;

public class FactsheetActivity extends BaseActivity implements FactsheetView {

    /**
     * Package-private so the binding class can set it when ButterKnife.bind runs in onCreate; it
     * is null before that.
     */
    @BindView(Ids.toolbar)
    Toolbar mToolbar;

    /**
     * Read in onCreate before the launch intent is handled, because onNewIntent needs its length
     * to cut the path.
     */
    private String linkPrefix;
    private String title;

    private FactsheetPresenter presenter;

    /**
     * Null on first launch; after recreation it can be the fragment the fragment manager restored.
     */
    private Fragment getContentFragment() {
        return getSupportFragmentManager().findFragmentById(Ids.fragment_container);
    }

    private void setupToolbar() {
        setSupportActionBar(mToolbar);
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setHomeAsUpIndicator(Drawables.ic_home_black_24dp);
        }
    }

    /**
     * Reached from the presenter on the main thread. With no fragment, one is added; otherwise it
     * is replaced unless it is an EntityFragment for the same id. For example, showing 5 while 5
     * is displayed commits nothing, while showing 7 replaces it.
     */
    @Override public void showEntity(int entityId) {
        timber.log.Timber.d("onGetEntity: %d", entityId);
        Fragment fragment = getContentFragment();
        if (fragment == null) {
            Fragment newFragment = EntityFragment.newInstance(entityId);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(Ids.fragment_container, newFragment);
            transaction.commit();
        } else {
            boolean replaceFragment = true;
            if (fragment instanceof EntityFragment) {
                EntityFragment contentFragment = (EntityFragment) fragment;
                if (contentFragment.getEntityId() == entityId) {
                    replaceFragment = false;
                }
            }
            if (replaceFragment) {
                Fragment newFragment = EntityFragment.newInstance(entityId);
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                transaction.replace(Ids.fragment_container, newFragment);
                transaction.commit();
            }
        }

        // The entity name replaces the title only when the config flag is on and the name is not
        // empty; otherwise the title from onCreate stays.
        if (AppConfig.isEntityNameAsTitle()) {
            String entityName = EntityUtils.getEntityName(entityId);
            if (StringUtils.isNotEmpty(entityName)) {
                getSupportActionBar().setTitle(entityName);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        timber.log.Timber.d("onCreate...");

        super.onCreate(savedInstanceState);

        setContentView(Layouts.activity_factsheet);
        ButterKnife.bind(this);

        setupToolbar();

        presenter = new FactsheetPresenterImpl();
        presenter.attachView(this);

        linkPrefix = getString(Strings.app_link_prefix);

        // The title comes from a string resource looked up by name, and a "_title" extra overrides
        // it.
        title = ResourceUtils.getStringByName("title_entity");
        if (getIntent().hasExtra("_title")) {
            title = getIntent().getStringExtra("_title");
        }
        getSupportActionBar().setTitle(title);

        // Handing the launch intent to onNewIntent lets the first link and any later link take the
        // same path.
        onNewIntent(getIntent());
    }

    @Override
    protected void onDestroy() {
        presenter.detachView();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        timber.log.Timber.d("onNewIntent...");
        String action = intent.getAction();
        String data = intent.getDataString();
        if (
                Intent.ACTION_VIEW.equals(action) &&
                data != null
        ) {
            // The factsheet path is the part of the link after the app link prefix
            String id = data.substring(linkPrefix != null ? linkPrefix.length() : data.lastIndexOf('/'));

            // The lookup runs off the main thread; its result returns later through showEntity or
            // an error.
            presenter.loadEntityByPath(id);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            Intent upIntent = androidx.core.app.NavUtils.getParentActivityIntent(this);
            timber.log.Timber.d("upIntent: %s", upIntent);
            // When the parent is in this task and this activity is not the task root, it simply
            // navigates up. Otherwise, for example when a link opened this screen as a new task,
            // it builds and starts the parent's back stack.
            if (!androidx.core.app.NavUtils.shouldUpRecreateTask(this, upIntent) && !isTaskRoot()) {
                androidx.core.app.NavUtils.navigateUpTo(this, upIntent);
            } else {
                timber.log.Timber.d("creating task stack...");
                TaskStackBuilder taskBuilder = TaskStackBuilder.create(this);
                taskBuilder.addNextIntentWithParentStack(upIntent);
                taskBuilder.startActivities();
            }
            // Returning true marks the up tap as handled so the superclass does not act on it too.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }
}
