/*
 * Persists Session objects as JSON text in a private SharedPreferences file, one entry per store
 * key. save builds the JSON through toJson and commits it, load reads the text back and rebuilds
 * the session through fromJson, listKeys scans every stored key for one key name's prefix followed
 * by a digits-only suffix and orders the matches by that number, and delete removes a single
 * entry. JSON errors are logged and reported as false or null rather than thrown to the caller.
 */
package app.key.mobile.core.data.util;

import android.content.Context;
import android.content.SharedPreferences;

import app.key.mobile.core.data.model.Session;
import app.rennotia.LucidApplication;

import com.belbeza.lucid.mobile.core.model.NumericInputHolder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import timber.log.Timber;

/**
 * Saved sessions, one JSON entry per store key in the "sessions" preferences. The store keys are
 * "&lt;keyName&gt;_&lt;timestamp&gt;", so listKeys finds the sessions of one key by prefix.
 */
public final class SessionStore {

	private static final String FILE_NAME = "sessions";

	private SessionStore() {
	}

	private static SharedPreferences getPreferences() {
		// MODE_PRIVATE makes the file readable only by this app.
		return LucidApplication.getAppContext().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * @return true when the session was written
	 */
	public static boolean save(String storeKey, Session session) {
		try {
			// commit writes synchronously and returns whether the values reached storage, and that
			// becomes the result; a JSONException from toJson yields false instead.
			return getPreferences().edit().putString(storeKey, toJson(session).toString()).commit();
		} catch (JSONException e) {
			Timber.e(e, "save, %s: %s", storeKey, e.getMessage());
			return false;
		}
	}

	/**
	 * @return the store keys of the key's sessions, newest first
	 */
	public static Collection<String> listKeys(String keyName) {
		final String prefix = keyName + "_";
		List<String> result = new ArrayList<>();
		for (String storeKey : getPreferences().getAll().keySet()) {
			// A key qualifies only when everything after the prefix is digits: for key name "k",
			// "k_1700" is listed but "k_" and "k_a_5" are not, while key name "k_a" (prefix
			// "k_a_") does list "k_a_5".
			if (storeKey.startsWith(prefix) && isTimestamp(storeKey.substring(prefix.length()))) {
				result.add(storeKey);
			}
		}
		// Compares b before a on the numeric suffix, so the largest timestamp comes first: "k_100"
		// sorts ahead of "k_20", where a plain descending string sort would put "k_20" first.
		Collections.sort(result, (a, b) -> Long.compare(
				Long.parseLong(b.substring(prefix.length())), Long.parseLong(a.substring(prefix.length()))));
		return result;
	}

	/**
	 * @return the session, or null when there is none under this store key
	 */
	public static Session load(String storeKey) {
		// A missing entry returns null here, before any parsing.
		String text = getPreferences().getString(storeKey, null);
		if (text == null) {
			return null;
		}
		try {
			// Text that is not valid JSON, or that lacks "timestamp" (read with getLong in
			// fromJson), is logged and yields null.
			return fromJson(new JSONObject(text));
		} catch (JSONException e) {
			Timber.e(e, "load, %s: %s", storeKey, e.getMessage());
			return null;
		}
	}

	/**
	 * @return true when a session was deleted
	 */
	public static boolean delete(String storeKey) {
		SharedPreferences preferences = getPreferences();
		// The contains check lets the result tell a missing entry (false) apart from a removal
		// that was committed.
		if (!preferences.contains(storeKey)) {
			return false;
		}
		return preferences.edit().remove(storeKey).commit();
	}

	private static boolean isTimestamp(String text) {
		// An empty suffix would pass the digit loop below unchanged, so "k_" has to be rejected
		// here.
		if (text.isEmpty()) {
			return false;
		}
		for (int i = 0; i < text.length(); i++) {
			if (!Character.isDigit(text.charAt(i))) {
				return false;
			}
		}
		return true;
	}

	private static JSONObject toJson(Session session) throws JSONException {
		JSONObject json = new JSONObject();
		json.put("timestamp", session.getTimestamp());
		// A null name is stored as "", so load gives back "" rather than null for it.
		json.put("name", session.getName() != null ? session.getName() : "");
		json.put("keyId", session.getKeyId());
		json.put("keyVersion", session.getKeyVersion());
		json.put("states", new JSONArray(session.getStateIds()));
		JSONObject values = new JSONObject();
		for (java.util.Map.Entry<Integer, NumericInputHolder> entry : session.getNumericValues().entrySet()) {
			// Each numeric value becomes a two-element array [min, max] stored only through getMin
			// and getMax; fromJson rebuilds it with the two-argument NumericInputHolder
			// constructor.
			JSONArray range = new JSONArray();
			range.put(entry.getValue().getMin());
			range.put(entry.getValue().getMax());
			// JSON object keys are strings, so the Integer feature id is written as its decimal
			// text and read back with Integer.valueOf.
			values.put(String.valueOf(entry.getKey()), range);
		}
		json.put("values", values);
		json.put("subsets", new JSONArray(session.getSubsetIds()));
		return json;
	}

	private static Session fromJson(JSONObject json) throws JSONException {
		Session session = new Session();
		session.setTimestamp(json.getLong("timestamp"));
		// Every field except timestamp is optional on read: a missing name becomes "", and a
		// missing keyId or keyVersion becomes -1, the same as Session's defaults.
		session.setName(json.optString("name", ""));
		session.setKeyId(json.optInt("keyId", -1));
		session.setKeyVersion(json.optInt("keyVersion", -1));
		// A missing "states" or "subsets" array yields an empty list through toList, not null.
		session.setStateIds(toList(json.optJSONArray("states")));
		JSONObject values = json.optJSONObject("values");
		if (values != null) {
			Iterator<String> names = values.keys();
			while (names.hasNext()) {
				String name = names.next();
				JSONArray range = values.getJSONArray(name);
				session.getNumericValues().put(Integer.valueOf(name),
						new NumericInputHolder(range.getDouble(0), range.getDouble(1)));
			}
		}
		session.setSubsetIds(toList(json.optJSONArray("subsets")));
		return session;
	}

	private static List<Integer> toList(JSONArray array) throws JSONException {
		List<Integer> result = new ArrayList<>();
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				result.add(array.getInt(i));
			}
		}
		return result;
	}
}
