package app.rennotia;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Build;

import androidx.appcompat.app.AppCompatDelegate;

import com.belbeza.lucid.mobile.app.database.DatabaseHelper;
import com.belbeza.lucid.mobile.app.database.DatabaseManager;
import com.belbeza.lucid.mobile.app.expansion.ExpansionFile;

import app.keys.mobile.core.data.AppRepository;
import app.rennotia.data.model.Key;
import app.rennotia.data.model.KeyList;
import app.rennotia.log.LogTree;
import app.rennotia.parse.KeyParser;
import app.rennotia.store.DataStore;
import timber.log.Timber;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Holds process-wide state: the key list parsed from assets, the selected key and a single
 * AppRepository. The static accessors throw IllegalStateException until onCreate has run.
 */
public class LucidApplication extends Application {

	private static LucidApplication instance;
	private boolean ready;
	private int selectedIndex;
	/**
	 * Null when keys.xml could not be read. Every accessor that calls requireKeys then throws.
	 */
	private KeyList keys;
	private AppRepository playerKey;

	/**
	 * Cached value. getSelectedKey fills it from preferences, and applyKey replaces it.
	 */
	private Key selectedKey;

	/**
	 * Load keys from assets.
	 * @return a KeyList, or null if keys.xml could not be read.
	 */
	private KeyList loadKeys() {
		Timber.d("loadKeysFromAssets...");
		KeyList result;

		try {
			AssetManager assets = getAssets();
			// Only IOException is caught here. Any other exception from the parser escapes
			// loadKeys and onCreate.
			InputStream stream = assets.open("keys.xml");
			KeyParser parser = new KeyParser();
			result = parser.parse(stream);
			stream.close();
			Timber.v("keys: %s", result);
		} catch (IOException e) {
			result = null;
			Timber.w(e, "Exception parsing keys: %s", e.getMessage());
		}

		return result;
	}

	/**
	 * Last selected Key if known, or a default Key if not.
	 * @return the Key
	 */
	private Key loadSelectedKey() {
		int index;
		Key result;

		// Falls back to 1 when nothing has been saved. The stored value comes from
		// Key.getPosition, so getPosition must match the index that KeyList.get expects.
		index = getPrefs().getInt("selected_key", 1);
		result = keys.get(index);
		return result;
	}

	/**
	 *
	 * @param what The Key to be saved
	 */
	private void saveSelectedKey(Key what) {
		SharedPreferences prefs;
		SharedPreferences.Editor editor;

		prefs = getPrefs();
		editor = prefs.edit();
		editor.putInt("selected_key", what.getPosition());
		// commit writes synchronously, so the value is stored before this method returns.
		editor.commit();
	}

	private static void requireInstance() {
		if (instance == null) {
			throw new IllegalStateException("null instance");
		}
	}

	/**
	 * Ensure the keys property has a valid value.
	 */
	private void requireKeys() {

		if (keys == null) {
			throw new IllegalStateException("null keys, keys.xml not found?");
		}
	}

	/**
	 * @return the application Context
	 */
	public static Context getAppContext() {
		requireInstance();
		return instance.getApplicationContext();
		}

	/**
	 * Open a database scoped to the settings for the current Key.
	 * @param context the Context to be used
	 * @return a DatabaseHelper
	 */
	private DatabaseHelper createDatabaseHelper(Context context) {
		DatabaseHelper result;
		// The database is chosen by key name and version, so changing the selected key switches to
		// a different database.
		String keyName = getSelectedKey().getName();
		int dbVersion = getSelectedKey().getDatabaseVersion();

		result = DatabaseManager.getHelper(context, keyName, dbVersion);
		return result;
		}

	/**
	 * @return the LucidApplication instance
	 */
	public static LucidApplication getInstance() {
		requireInstance();
		return instance;
	}

	private SharedPreferences getPrefs() {
		SharedPreferences result;
		final int mode = Context.MODE_PRIVATE;

		// Renaming this file discards the saved key selection.
		result = getSharedPreferences("LucidPrefs", mode);
		return result;
	}

	/**
	 * @return true or false
	 */
	public boolean isShareFactsheetEnabled() {
		boolean result;

		// Decided by the app-wide flag alone. The selected key is not consulted.
		if (!AppConfig.isShareFactsheetEnabled()) {
			result = false;
		} else {
			result = true;
		}

		return result;
	}

	/**
	 * @return true or false
	 */
	public boolean isTermsEnabled() {
		boolean result;

		// The key's own flag is read only when the app-wide flag is on, so a disabled flag never
		// causes the selected key to load.
		if (!AppConfig.isTermsEnabled()) {
			result = false;
		} else {
			result = getSelectedKey().isTermsEnabled();
		}

		return result;
	}

	/**
	 * @return true or false
	 */
	public boolean isTutorialEnabled() {
		boolean result;

		if (!AppConfig.isTutorialEnabled()) {
			result = false;
		} else {
			result = getSelectedKey().isTutorialEnabled();
		}

		return result;
	}

	/**
	 * @return true or false
	 */
	public boolean isReady() {
		boolean result;

		result = this.ready;
		return result;
		}

	/**
	 * @param to can be zero
	 */
	public void setSelectedIndex(int to) {
		this.selectedIndex = to;
		}

	public void setReady(boolean ready) {
		this.ready = ready;
	}

	/**
	 * @return a DataStore, the tracking stand-in
	 */
	public DataStore createDataStore() {
		return new DataStore();
	}

	/**
	 * @return a DatabaseHelper for the selected Key
	 */
	public DatabaseHelper getDatabaseHelper() {
		Context context = getAppContext();
		DatabaseHelper result = createDatabaseHelper(context);

		return result;
	}

	/**
	 * @param index the Key's index
	 * @return a Key
	 */
	public Key getKey(int index) {
		Key result;

		requireKeys();
		result = keys.get(index);
		return result;
	}

	public Key findKeyByName(String name) {
		Key result = null;

		requireKeys();
		for (Key temp : keys.getAll()) {
			// The match ignores case and the first match wins. Returns null when nothing matches,
			// and a null name throws NullPointerException.
			if (name.equalsIgnoreCase(temp.getName())) {
				result = temp;
				break;
			}
		}

		return result;
	}

	/**
	 * @return the number of Keys
	 */
	public int getKeyCount() {
		int result;

		requireKeys();
		result = keys.size();
		return result;
	}

	/**
	 * @return all the Keys as a List
	 */
	public List<Key> getKeys() {
		List<Key> result;

		requireKeys();
		result = keys.getAll();
		return result;
		}

	/**
	 * @return 0 by default before the selected index is set.
	 */
	public int getSelectedIndex() {
		return this.selectedIndex;
	}

	/**
	 * @return an AppRepository
	 */
	public AppRepository getPlayerKey() {
		AppRepository result;

		result = this.playerKey;
		// Assigned only in onCreate, so this throws if called before then.
		if (result == null) {
			throw new IllegalStateException("null playerKey");
			}

		return result;
		}

	public Key getSelectedKey() {
		Key result;

		result = this.selectedKey;
		// The first call reads the saved index. Later calls return the cached key until applyKey
		// replaces it.
		if (result == null) {
			result = loadSelectedKey();
			this.selectedKey = result;
		}

		return result;
		}

	@Override
	public void onCreate() {
		super.onCreate();
		// Set first so that code reached from here can call getAppContext, which every AppConfig
		// read depends on.
		instance = this;

		Timber.plant(new LogTree());

		// Vector drawables from resources on pre-Lollipop devices
		if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
			AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
		}

		if (this.playerKey == null) {
			Timber.d("Initialising playerKey...");
			this.playerKey = new AppRepository();
		}

		// Loaded last. A failed read leaves keys null without stopping startup.
		keys = loadKeys();
	}

	/**
	 * @return the name of the selected Key
	 */
	public String getSelectedKeyName() {
		Key temp = getSelectedKey();
		String result = temp.getName();
		return result;
	}

	/**
	 * @return an empty array of ExpansionFile objects
	 */
	public ExpansionFile[] getExpansionFiles() {
		return new ExpansionFile[0];
	}

	/**
	 * Initialise the selected Key based on the size of the keys List.
	 */
	public void initSelectedKey() {
		Key selectedKey;
		Timber.d("initKey, entered..");

		// With a single key the saved preference is ignored. With no keys, get(0) throws
		// IndexOutOfBoundsException.
		if (getKeyCount() > 1) {
			// Find last-used key.
			selectedKey = loadSelectedKey();
		} else {
			selectedKey = getKeys().get(0);
		}

		applyKey(selectedKey);
	}

	/**
	 * Applies the given Key to the player key and saves it as the selected Key.
	 * @param selected
	 */
	public void applyKey(Key selected) {
		Timber.d("initKey, key: " + selected);

		// Set before the repository work so that the field and the saved preference reflect the
		// new key even if an update below throws.
		this.selectedKey = selected;

		try {
			AppRepository playerKey = getPlayerKey();
			// Closed before its key fields are rewritten and committed.
			if (playerKey.isOpen()) {
				playerKey.close();
			}

			KeyEditor keyEditor = playerKey.getKeyEditor();
			keyEditor.setId(selected.getId());
			keyEditor.setTitle(selected.getTitle());
			keyEditor.setIndex(selected.getIndex());

			playerKey.setKeyId(selected.getId());
			playerKey.setKeyTitle(selected.getTitle());
			playerKey.setKeyIndex(selected.getIndex());

			playerKey.commit();

		} finally {
			// Runs even when the repository update throws, so the selection is saved either way.
			saveSelectedKey(selected);
		}
	}

	public boolean isAboutEnabled() {
		boolean result;

		// Same two-level gate as isTermsEnabled: app-wide flag first, then the selected key's
		// flag.
		if (!AppConfig.isAboutEnabled()) {
			result = false;
		} else {
			result = getSelectedKey().isAboutEnabled();
		}

		return result;
		}

	public boolean isBestEnabled() {
		boolean result;

		if (!AppConfig.isBestEnabled()) {
			result = false;
		} else {
			result = getSelectedKey().isBestEnabled();
		}

		return result;
		}

	public boolean isDifferencesEnabled() {
		boolean result;

		if (!AppConfig.isDifferencesEnabled()) {
			result = false;
		} else {
			result = getSelectedKey().isDifferencesEnabled();
		}

		return result;
	}

	public boolean isGlossaryEnabled() {
		boolean result;

		if (!AppConfig.isGlossaryEnabled()) {
			result = false;
		} else {
			result = getSelectedKey().isGlossaryEnabled();
			}

		return result;
		}

	public boolean isHistoryEnabled() {
		boolean result;

		if (!AppConfig.isHistoryEnabled()) {
			result = false;
		} else {
			result = getSelectedKey().isHistoryEnabled();
			}

		return result;
		}

	public boolean isHowtoEnabled() {
		boolean result;

		if (!AppConfig.isHowtoEnabled()) {
			result = false;
		} else {
			result = getSelectedKey().isHowtoEnabled();
			}

		return result;
		}

	public boolean isReportingEnabled() {
		boolean result;

		if (!AppConfig.isReportingEnabled()) {
			result = false;
		} else {
			result = getSelectedKey().isReportingEnabled();
			}

		return result;
		}
}
