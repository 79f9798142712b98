/*
 * Hosts DiscardedFragment in fragment_container under a toolbar whose up button shows a close icon
 * and acts as back. onCreate binds views before setupToolbar uses mToolbar. It adds a fragment
 * only when none is already in the container, so a restored fragment is reused rather than
 * duplicated. It then sets the title from the "_title" extra, falling back to the discarded string
 * when that is empty.
 */
package com.belbeza.lucid.mobile.app.views.entities.discarded;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import app.rennotia.R;
import app.ui.util.StringUtils;
import app.keys.mobile.core.ui.fragment.FragmentUtils;
import app.ui.mvp.BaseActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

public class DiscardedActivity extends BaseActivity {

	@BindView(R.id.toolbar) Toolbar mToolbar;

	private String title;

	private DiscardedFragment getFragment() {
		return ((DiscardedFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_container));
	}

	private void setupToolbar() {
		setSupportActionBar(mToolbar);
		final ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setHomeButtonEnabled(true);
			actionBar.setHomeAsUpIndicator(R.drawable.ic_close_black_24dp);
		}
	}

	@Override public boolean onSupportNavigateUp() {
		onBackPressed();
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_discarded);
		ButterKnife.bind(this); //bind to view
		setupToolbar();

		DiscardedFragment fragment = getFragment();
		if (fragment == null) {
			// create!
			fragment = new DiscardedFragment();
			FragmentUtils.addFragment(getSupportFragmentManager(), fragment, R.id.fragment_container);
		}

		// set title from intent
		final Intent intent = getIntent();
		// DiscardedFragment.showEntities later replaces this title with one that includes the item
		// count.
		title = intent.getStringExtra("_title");
		if (StringUtils.isEmpty(title)) {
			title = getString(R.string.discarded);
		}
		setTitle(title);
	}
}
