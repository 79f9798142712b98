package app.keys.mobile.core.ui.util;

import android.content.Context;
import android.content.res.Resources;

import androidx.core.content.ContextCompat;

import app.rennotia.LucidApplication;

/**
 * Resources of the application, by id or by name.
 */
public class ResourceUtils {

	private static Context getContext() {
		return LucidApplication.getAppContext();
	}

	private static Resources getResources() {
		return getContext().getResources();
	}

	public static boolean getBool(int resId) {
		return getResources().getBoolean(resId);
	}

	public static int getColor(int resId) {
		return ContextCompat.getColor(getContext(), resId);
	}

	/**
	 * @return the dimension in whole pixels
	 */
	public static int getDimen(int resId) {
		return getResources().getDimensionPixelSize(resId);
	}

	public static int getInteger(int resId) {
		return getResources().getInteger(resId);
	}

	/**
	 * Without args the text is returned as it stands, not used as a format.
	 */
	public static String getString(int resId, Object... args) {
		return args.length == 0 ? getContext().getString(resId) : getContext().getString(resId, args);
	}

	/**
	 * Looks a string up by its resource name, e.g. "title_entity", and formats it with the args.
	 */
	public static String getStringByName(String name, Object... args) {
		Context context = getContext();
		return getString(getResources().getIdentifier(name, "string", context.getPackageName()), args);
	}
}
