/*
 * Builds and serves one key's SQLite database. The first open reads the key's SQL script from
 * assets, splits it into statements and runs them in one transaction. A higher database version
 * drops every user table and reruns that same build. The getters hand out ORMLite DAOs for the
 * model classes, typed by the DAO class the caller expects.
 */
package com.belbeza.lucid.mobile.app.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.belbeza.lucid.mobile.core.model.Entity;
import com.belbeza.lucid.mobile.core.model.Feature;
import com.belbeza.lucid.mobile.core.model.Image;
import com.belbeza.lucid.mobile.core.model.NormalScore;
import com.belbeza.lucid.mobile.core.model.NumericScore;
import com.belbeza.lucid.mobile.core.model.State;
import com.belbeza.lucid.mobile.core.model.Subset;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * The database of one key, built on first open from the key's SQL file in assets
 * ("&lt;keyName&gt;/key.sql"). A new database version rebuilds it from that file.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

	private final Context context;
	private final String keyName;

	public DatabaseHelper(Context context, String keyName, int databaseVersion) {
		// The database file is named after the key, so "birds" gives "birds.db"; a version above
		// the stored one makes the framework call onUpgrade.
		super(context, keyName + ".db", null, databaseVersion);
		this.context = context;
		this.keyName = keyName;
	}

	/**
	 * @return the asset path of the SQL file that builds the key's database
	 */
	public static String getSqlPath(String keyName) {
		return keyName + "/key.sql";
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		String script;
		try {
			script = readAsset(getSqlPath(keyName));
		} catch (IOException e) {
			// A missing or unreadable script stops the open with an unchecked exception, before
			// any table is created.
			throw new IllegalStateException("cannot read " + getSqlPath(keyName), e);
		}

		// If any statement throws, setTransactionSuccessful is skipped, so endTransaction rolls
		// back everything run so far.
		database.beginTransaction();
		try {
			for (String statement : splitStatements(script)) {
				database.execSQL(statement);
			}
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		List<String> tables = new ArrayList<>();
		// Lists only user tables, leaving out SQLite's own sqlite_ tables and the android_metadata
		// table the framework keeps.
		Cursor cursor = database.rawQuery("SELECT name FROM sqlite_master WHERE type = ? AND name NOT LIKE ? AND name <> ?",
				new String[] { "table", "sqlite_%", "android_metadata" });
		try {
			while (cursor.moveToNext()) {
				tables.add(cursor.getString(0));
			}
		} finally {
			cursor.close();
		}
		for (String table : tables) {
			database.execSQL("DROP TABLE IF EXISTS \"" + table + "\"");
		}
		// Rebuilds from the current script, so data not in that script is lost on upgrade.
		onCreate(database, connectionSource);
	}

	public FeatureDao getFeatureDao() throws SQLException {
		return getDao(Feature.class);
	}

	public StateDao getStateDao() throws SQLException {
		return getDao(State.class);
	}

	public EntityDao getEntityDao() throws SQLException {
		return getDao(Entity.class);
	}

	/**
	 * @return the images of entities, features and states
	 */
	public ImageDao getEntityImageDao() throws SQLException {
		return getDao(Image.class);
	}

	public NormalScoreDao getNormalScoreDao() throws SQLException {
		return getDao(NormalScore.class);
	}

	public NumericScoreDao getNumericScoreDao() throws SQLException {
		return getDao(NumericScore.class);
	}

	public SubsetDao getSubsetDao() throws SQLException {
		return getDao(Subset.class);
	}

	private String readAsset(String path) throws IOException {
		try (InputStream in = context.getAssets().open(path)) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
			// All bytes are gathered before decoding, so a multi-byte UTF-8 character split across
			// two reads still decodes correctly.
			return new String(out.toByteArray(), StandardCharsets.UTF_8);
		}
	}

	/**
	 * Splits a script into statements at semicolons outside quotes, dropping "--" comment lines.
	 */
	static List<String> splitStatements(String script) {
		List<String> result = new ArrayList<>();
		StringBuilder current = new StringBuilder();
		boolean quoted = false;
		for (String line : script.split("\n")) {
			// Only whole lines whose first non-blank text is "--" are dropped, and not while a
			// quote is open, where such a line is string data.
			if (!quoted && line.trim().startsWith("--")) {
				continue;
			}
			for (int i = 0; i < line.length(); i++) {
				char c = line.charAt(i);
				if (c == '\'') {
					// A doubled quote inside a string ('') flips the state twice, so the string
					// stays open.
					quoted = !quoted;
				}
				if (c == ';' && !quoted) {
					String statement = current.toString().trim();
					if (statement.length() > 0) {
						result.add(statement);
					}
					current.setLength(0);
				} else {
					current.append(c);
				}
			}
			// Line breaks are kept inside statements; "CREATE TABLE t (x);\nINSERT INTO t VALUES
			// ('a;b');" yields two statements, the second keeping 'a;b' whole.
			current.append('\n');
		}
		String rest = current.toString().trim();
		// A last statement with no closing semicolon is still kept.
		if (rest.length() > 0) {
			result.add(rest);
		}
		return result;
	}
}
