package app.ui.util;

import android.text.Html;
import android.widget.TextView;

/**
 * Html text helpers.
 */
public class HtmlUtils {

	/**
	 * Does the text hold an html tag or entity.
	 */
	public static boolean isHtml(String text) {
		return text != null && text.matches("(?s).*(<[a-zA-Z/][^>]*>|&[a-zA-Z#0-9]+;).*");
	}

	public static CharSequence fromHtml(String text) {
		return Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY);
	}

	/**
	 * Set text into a {@link TextView}, converting it when it is html.
	 */
	public static void setHtmlText(TextView view, String text) {
		StringUtils.setHtmlText(view, text);
	}
}
