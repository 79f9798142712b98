package app.keys.ui.util;

import android.text.Html;

/**
 * Display form of item names for plain text views.
 */
public class NameFormatter {

	/**
	 * @return the name without markup, its runs of white space made single; null gives ""
	 */
	public static String format(String name) {
		if (name == null) {
			return "";
		}
		String text = name.indexOf('<') >= 0 || name.indexOf('&') >= 0
				? Html.fromHtml(name).toString()
				: name;
		return text.replaceAll("\\s+", " ").trim();
	}
}
