/*
 * Shows AvailableFragment in the container under a toolbar whose close icon works as back.
 * onCreate binds the toolbar, sets it up, and adds the fragment only when none is there. A
 * recreated activity therefore keeps the fragment that was restored. The title comes from the
 * "_title" extra or a default string.
 */
package com.belbeza.lucid.mobile.app.views.features.available;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import common.mobile.app.core.Drawables;
import app.player.mobile.common.Ids;
import app.client.base.core.Layouts;
import app.client.base.core.Strings;
import app.keys.mobile.core.ui.fragment.FragmentUtils;
import app.ui.util.StringUtils;
import app.ui.mvp.BaseActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

public class AvailableActivity extends BaseActivity {

    @BindView(Ids.toolbar)
    Toolbar mToolbar;

    private String title;

    private AvailableFragment getAvailableFragment() {
        // The cast expects the container to hold only an AvailableFragment; it returns null before
        // the first add.
        return (AvailableFragment) getSupportFragmentManager().findFragmentById(Ids.fragment_container);
    }

    private void setupToolbar() {
        setSupportActionBar(mToolbar);
        androidx.appcompat.app.ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setHomeAsUpIndicator(Drawables.ic_close_black_24dp);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation behaves like the back button
        onBackPressed();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layouts.activity_available);
        ButterKnife.bind(this);
        setupToolbar();

        // Skipping the add when a fragment exists stops a second copy from stacking up after
        // recreation.
        if (getAvailableFragment() == null) {
            AvailableFragment fragment = new AvailableFragment();
            FragmentUtils.addFragment(getSupportFragmentManager(), fragment, Ids.fragment_container);
        }

        title = getIntent().getStringExtra("_title");
        // A missing or empty "_title" extra falls back to the features title.
        if (StringUtils.isEmpty(title)) {
            title = getString(Strings.title_features);
        }
        setTitle(title);
    }

}
