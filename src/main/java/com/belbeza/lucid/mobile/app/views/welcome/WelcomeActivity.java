package com.belbeza.lucid.mobile.app.views.welcome;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;

import app.rennotia.LucidApplication;
import app.rennotia.R;

import com.belbeza.lucid.mobile.app.ui.MainActivity;
import com.belbeza.lucid.mobile.app.views.content.ContentActivity;

/**
 * Shows the welcome page (the "_content_path" extra, the string welcome_path) before the main
 * screen. Whenever this screen ends (its start action, or Back and Up at the welcome page) it
 * opens MainActivity, which applies the selected key when "_init_on_start" was given here.
 */
public class WelcomeActivity extends ContentActivity {

	private boolean mainStarted;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.welcome_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_continue) {
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void finish() {
		if (!mainStarted) {
			mainStarted = true;
			// The welcome page counts as shown for the rest of the session.
			LucidApplication.getInstance().setReady(true);

			Intent intent = new Intent(this, MainActivity.class);
			intent.putExtra("_init_on_start", getIntent().getBooleanExtra("_init_on_start", false));
			intent.putExtra("_welcome_on_start", true);
			intent.putExtra("_on_start", true);
			startActivity(intent);
		}
		super.finish();
	}
}
