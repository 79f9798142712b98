/*
 * Hosts the feedback form. On first creation it puts a FeedbackFragment into the content frame and
 * passes it the last segment of the package name as the app name. The toolbar's up button closes
 * the screen. Views must be bound before setupToolbar runs, because that method reads the bound
 * toolbar.
 */
package com.belbeza.lucid.mobile.app.views.feedback;

import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.keys.IdResources;
import app.keys.LayoutResources;
import app.keys.mobile.core.ui.fragment.FragmentUtils;

public class FeedbackActivity extends AppCompatActivity {

	@BindView(IdResources.toolbar) Toolbar mToolbar;

	/**
	 * Keeps the text from the last dot onward, dot included, so a package "a.b.feedback" yields
	 * ".feedback". A name with no dot, or with only a leading one, gives "other".
	 */
	private String getPackageSuffix() {

		String packageName = getApplicationContext().getPackageName();
		if (packageName.lastIndexOf('.') > 0){
			return packageName.substring(packageName.lastIndexOf('.'));
		}
		return "other";
	}

	private Fragment getContentFragment() {
		return getSupportFragmentManager().findFragmentById(IdResources.content_frame);
	}

	private void setupToolbar()
	{
		setSupportActionBar(mToolbar);

		ActionBar actionBar = getSupportActionBar();
		if (actionBar != null) {
			actionBar.setDisplayHomeAsUpEnabled(true);
			actionBar.setHomeButtonEnabled(true);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(LayoutResources.activity_feedback);
		ButterKnife.bind(this);

		setupToolbar();
		// After a configuration change the fragment manager restores the existing fragment, so a
		// new one is added only when the frame is empty.
		if (getContentFragment() == null) {
			Bundle arguments = new Bundle();
			// This key must equal ARG_APP_NAME in FeedbackFragment, which reads it in onCreate.
			arguments.putString("_app_name", getPackageSuffix());
			Fragment f = new FeedbackFragment();
			f.setArguments(arguments);
			FragmentUtils.addFragment(getSupportFragmentManager(), f, IdResources.content_frame);
		}
	}

	@Override
	public boolean onSupportNavigateUp() {
		finish();
		return true;
	}
}
