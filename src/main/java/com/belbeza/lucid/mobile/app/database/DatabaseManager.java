package com.belbeza.lucid.mobile.app.database;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * One DatabaseHelper per key, created on first request and kept while the application lives
 * (a new application context, as in each test, starts a new set).
 */
public final class DatabaseManager {

	private static final Map<String, DatabaseHelper> helpers = new HashMap<>();
	private static Context applicationContext;

	private DatabaseManager() {
	}

	public static synchronized DatabaseHelper getHelper(Context context, String keyName, int databaseVersion) {
		Context appContext = context.getApplicationContext();
		if (appContext != applicationContext) {
			helpers.clear();
			applicationContext = appContext;
		}
		DatabaseHelper helper = helpers.get(keyName);
		if (helper == null) {
			helper = new DatabaseHelper(appContext, keyName, databaseVersion);
			helpers.put(keyName, helper);
		}
		return helper;
	}
}
