package com.belbeza.lucid.mobile.app.ui.base;

import androidx.appcompat.app.AppCompatActivity;

import app.keys.mobile.core.data.AppRepository;
import app.rennotia.LucidApplication;
import com.belbeza.lucid.mobile.app.database.DatabaseHelper;

/**
 * Base of the app's screens: hands out the selected key's database and the player state.
 */
public abstract class BaseActivity extends AppCompatActivity {

	protected DatabaseHelper getDatabaseHelper() {
		return LucidApplication.getInstance().getDatabaseHelper();
	}

	/**
	 * @return the player state of the selected key
	 */
	protected AppRepository getSessionState() {
		return LucidApplication.getInstance().getPlayerKey();
	}
}
