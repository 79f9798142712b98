/*
 * Screen that hosts a SelectionsFragment in its fragment container under a toolbar whose close
 * icon acts as back. The title comes from the launching intent, with a string resource as the
 * fallback.
 */
package com.belbeza.lucid.mobile.app.views.features.selections;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.rennotia.R;
import app.ui.util.StringUtils;
import app.ui.mvp.BaseActivity;
import app.keys.mobile.core.ui.fragment.FragmentUtils;

public class SelectionsActivity extends BaseActivity {

  @BindView(R.id.toolbar)
  Toolbar mToolbar;

  private String title;

  private SelectionsFragment findFragment() {
    return (SelectionsFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container);
  }

  private void setUpToolbar() {
    setSupportActionBar(mToolbar);

    ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setDisplayHomeAsUpEnabled(true);
      actionBar.setHomeButtonEnabled(true);
      actionBar.setHomeAsUpIndicator(R.drawable.ic_close_black_24dp);
    }
  }

  @Override
  public boolean onSupportNavigateUp() {
    // Returning true marks the up press as handled after the back behaviour has run.
    onBackPressed();
    return true;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.activity_selections);
    // Must follow setContentView, because binding looks the toolbar up in the inflated layout.
    ButterKnife.bind(this);

    setUpToolbar();

    // After recreation, the fragment manager may already hold the restored fragment, so a new one
    // is added only when the container is empty.
    if (findFragment() == null) {
      SelectionsFragment fragment = new SelectionsFragment();
      FragmentUtils.addFragment(getSupportFragmentManager(), fragment, R.id.fragment_container);
    }

    title = getIntent().getStringExtra("_title");
    // The fallback covers both a missing extra and an empty one, as judged by StringUtils.isEmpty.
    if (StringUtils.isEmpty(title)) title = getString(R.string.title_selections);
    setTitle(title);
  }
}
