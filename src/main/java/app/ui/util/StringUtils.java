package app.ui.util;

import android.widget.TextView;

import org.jsoup.Jsoup;

public class StringUtils {

	/**
	 * Capitalize the first letter of a String
	 *
	 * @param s incoming String
	 * @return capitalized String
	 */
	public static String capitalize(CharSequence s) {
		// Null and empty input both give "", so this never returns null.
		if (s == null || s.length() == 0) return "";
		final int strLen = s.length();
		final StringBuilder b = new StringBuilder(strLen);
		// Only the first char is title-cased and the rest is copied unchanged, so "hELLO" becomes
		// "HELLO". A leading surrogate pair is left as is.
		b.append(Character.toTitleCase(s.charAt(0)));
		if (strLen > 1) {
			b.append(s.subSequence(1, strLen));
		}
		return b.toString();
	}

	/**
	 * Does the incoming text appear to be a html paragraph.
	 * Minimal implementation that just checks for a leading <p> and ending </p> tag
	 */
	public static boolean isHtmlParagraph(final String text) {
		if (text != null) {
			// Lower-casing lets "<P>...</P>" match, and trimming ignores surrounding whitespace,
			// so " <p>a</p>\n" counts.
			final String check = text.toLowerCase().trim();
			return check.startsWith("<p>") && check.endsWith("</p>");
		}

		return false;
	}

	/**
	 * Set text into a {@link TextView}.
	 * If the incoming text is detected as html we deal with that and otherwise,
	 * set it normally with no conversion
	 */
	public static void setHtmlText(TextView view, String text) {
		view.setText(HtmlUtils.isHtml(text) ? HtmlUtils.fromHtml(text) : text);
	}

	/**
	 * Parses the trimmed incoming text and returns the html of its first "p" element.
	 *
	 * @param text incoming text
	 * @return html of the first paragraph, or null for null input
	 */
	public static String toHtml(String text) {
		return text != null ? Jsoup.parse(text.trim()).select("p").first().html() : text;
	}

	/**
	 * @return true when the text is null or has no characters
	 */
	public static boolean isEmpty(CharSequence text) {
		return text == null || text.length() == 0;
	}

	public static boolean isNotEmpty(CharSequence text) {
		return !isEmpty(text);
	}

	/**
	 * @return true when the text is null, empty or only whitespace
	 */
	public static boolean isBlank(CharSequence text) {
		return text == null || text.toString().trim().isEmpty();
	}

	public static boolean isNotBlank(CharSequence text) {
		return !isBlank(text);
	}

	/**
	 * @return true when the text holds at least one non-whitespace character
	 */
	public static boolean hasText(CharSequence text) {
		return isNotBlank(text);
	}
}
