package app.keys.mobile.player.data.util;

/**
 * Text presence tests.
 */
public final class StringHelper {

	/**
	 * @return true when the text holds at least one non-whitespace character
	 */
	public static boolean hasText(CharSequence text) {
		return text != null && text.toString().trim().length() > 0;
	}

	/**
	 * @return true when the value is neither null nor empty
	 */
	public static boolean hasValue(String value) {
		return value != null && !value.isEmpty();
	}
}
