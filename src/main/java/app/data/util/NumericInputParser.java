package app.data.util;

import com.belbeza.lucid.mobile.core.model.NumericInputHolder;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads what the user types for a numeric feature: a number ("5", "2.5", "-1", ",5" with a comma
 * as decimal mark) or a range of two numbers joined by "-" or "to" ("2-5", "2 to 5").
 */
public final class NumericInputParser {

	private static final String NUMBER = "(-?(?:\\d+(?:[.,]\\d*)?|[.,]\\d+))";

	private static final Pattern VALUE = Pattern.compile("^\\s*" + NUMBER + "\\s*$");

	private static final Pattern RANGE = Pattern.compile(
			"^\\s*" + NUMBER + "\\s*(?:-|to|\u2013)\\s*" + NUMBER + "\\s*$", Pattern.CASE_INSENSITIVE);

	private NumericInputParser() {
	}

	/**
	 * @return true when the text is a number or a range
	 */
	public static boolean isNumericInput(String text) {
		return parse(text) != null;
	}

	/**
	 * @return the value or range (bounds in ascending order), or null when the text is neither
	 */
	public static NumericInputHolder parse(String text) {
		if (text == null) {
			return null;
		}
		Matcher value = VALUE.matcher(text);
		if (value.matches()) {
			return new NumericInputHolder(toDouble(value.group(1)));
		}
		Matcher range = RANGE.matcher(text);
		if (range.matches()) {
			double first = toDouble(range.group(1));
			double second = toDouble(range.group(2));
			return new NumericInputHolder(Math.min(first, second), Math.max(first, second));
		}
		return null;
	}

	private static double toDouble(String number) {
		return Double.parseDouble(number.replace(',', '.'));
	}
}
