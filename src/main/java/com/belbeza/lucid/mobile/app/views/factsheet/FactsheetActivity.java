package com.belbeza.lucid.mobile.app.views.factsheet;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.m;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.p;

import app.rennotia.AppConfig;
import common.mobile.app.core.Drawables;
import common.mobile.app.core.Ids;
import common.mobile.app.core.Layouts;
import common.mobile.app.core.Strings;
import common.mobile.app.core.util.lang.StringUtils;
import app.ui.mvp.BaseActivity;
import common.mobile.app.core.ui.util.EntityUtils;
import common.mobile.app.core.ui.util.ResourceUtils;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belbeza.lucid.mobile.app.ui.EntityFragment;

/**
 * Shows one entity's factsheet. The entity is picked from a link whose path the presenter resolves
 * to an entity id.
 */
public class FactsheetActivity extends BaseActivity implements FactsheetView {

    @BindView
    Toolbar mToolbar;

    private String linkPrefix;
    private String title;

    private FactsheetPresenter presenter;

    private Fragment getContentFragment() {
        return Y().c(Ids.content_frame);
    }

    private void setupToolbar() {
        o0(mToolbar);
        androidx.appcompat.app.a_2 actionBar = h0();
        if (actionBar != null) {
            actionBar.s(true);
            actionBar.y(true);
            actionBar.w(Drawables.ic_home_black_24dp);
        }
    }

    /**
     * Adds a fragment when none is found. Otherwise it replaces the current one, unless that
     * already shows this entity id, so a repeated link does not rebuild the view.
     */
    @Override public void showEntity(int entityId) {
        h.a.a_2.a("onGetEntity: %d", entityId);
        Fragment fragment = getContentFragment();
        if (fragment == null) {
            Fragment newFragment = EntityFragment.newInstance(entityId);
            p transaction = Y().a();
            transaction.b(Ids.fragment_container, newFragment);
            transaction.g();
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
                p transaction = Y().a();
                transaction.n(Ids.fragment_container, newFragment);
                transaction.g();
            }
        }

        // The entity name replaces the title only if the config allows it and the name is not
        // empty. Otherwise the title set in onCreate stays.
        if (AppConfig.isEntityNameAsTitle()) {
            String entityName = EntityUtils.getEntityName(entityId);
            if (StringUtils.isNotEmpty(entityName)) {
                h0().B(entityName);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        h.a.a_2.a("onCreate...");

        super.onCreate(savedInstanceState);

        setContentView(Layouts.activity_factsheet);
        ButterKnife.a(this);

        setupToolbar();

        // The presenter must be attached before onNewIntent below starts a load, because results
        // go to the attached view.
        presenter = new FactsheetPresenterImpl();
        presenter.attachView(this);

        // Must be read before onNewIntent below, which cuts links by the prefix length.
        linkPrefix = getString(Strings.app_link_prefix);

        // A "_title" extra overrides the localized default.
        title = ResourceUtils.getLocalizedString("title_entity");
        if (getIntent().hasExtra("_title")) {
            title = getIntent().getStringExtra("_title");
        }
        h0().B(title);

        // The launch intent goes through the same path as intents delivered later.
        onNewIntent(getIntent());
    }

    @Override
    protected void onDestroy() {
        presenter.detachView();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        h.a.a_2.a("onNewIntent...");
        // Only ACTION_VIEW intents with data load an entity. Any other intent leaves the content
        // as it is.
        String action = intent.getAction();
        String data = intent.getDataString();
        if (
                Intent.ACTION_VIEW.equals(action) &&
                data != null
        ) {
            // The factsheet path is the part of the link after the app link prefix
            String id = data.substring(linkPrefix != null ? linkPrefix.length() : data.lastIndexOf('/'));

            // With a 5-character prefix, "abcdefgh" gives "fgh". With no prefix, the path starts
            // at the last '/', slash included. Data shorter than the prefix makes substring throw.
            presenter.loadEntityByPath(id);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            Intent upIntent = androidx.core.app.f_2.a(this);
            h.a.a_2.a("upIntent: %s", upIntent);
            // When this activity is the task root, the parent is started from a freshly built task
            // stack, so Back from the parent does not leave the app.
            if (!androidx.core.app.f_2.f(this, upIntent) && !isTaskRoot()) {
                androidx.core.app.f_2.e(this, upIntent);
            } else {
                h.a.a_2.a("creating task stack...");
                m taskBuilder = m.e(this);
                taskBuilder.b(upIntent);
                taskBuilder.f();
            }
            return true;
        }

        // Items other than home fall through to the default handling.
        return super.onOptionsItemSelected(item);
    }
}
