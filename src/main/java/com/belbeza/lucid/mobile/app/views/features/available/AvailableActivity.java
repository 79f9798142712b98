package com.belbeza.lucid.mobile.app.views.features.available;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import common.mobile.app.core.Drawables;
import common.mobile.app.core.Ids;
import common.mobile.app.core.Layouts;
import common.mobile.app.core.Strings;
import common.mobile.app.core.ui.fragment.FragmentUtils;
import common.mobile.app.core.util.lang.StringUtils;
import app.ui.mvp.BaseActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

/**
 * Hosts AvailableFragment under a toolbar with a close icon.
 */
public class AvailableActivity extends BaseActivity {

    @BindView
    Toolbar mToolbar;

    private String title;

    private AvailableFragment getAvailableFragment() {
        return (AvailableFragment) Y().c(Ids.fragment_container);
    }

    private void setupToolbar() {
        o0(mToolbar);
        androidx.appcompat.app.a_2 actionBar = h0();
        if (actionBar != null) {
            actionBar.s(true);
            actionBar.y(true);
            actionBar.w(Drawables.ic_close_black_24dp);
        }
    }

    @Override
    public boolean m0() {
        // Up navigation behaves like the back button
        onBackPressed();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layouts.activity_available);
        ButterKnife.a(this);
        setupToolbar();

        // Adds the fragment only when none is present, so after recreation the restored fragment
        // is kept instead of a second one being stacked.
        if (getAvailableFragment() == null) {
            AvailableFragment fragment = new AvailableFragment();
            FragmentUtils.addFragment(Y(), fragment, Ids.fragment_container);
        }

        // A missing or empty "_title" extra falls back to the features title.
        title = getIntent().getStringExtra("_title");
        if (StringUtils.isEmpty(title)) {
            title = getString(Strings.title_features);
        }
        setTitle(title);
    }

}
