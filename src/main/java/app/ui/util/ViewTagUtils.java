/*
 * Reads view tags as numbers, returning -1 when a tag is absent or not numeric, and toggles
 * visibility only when it changes.
 */
package app.ui.util;

import android.view.View;

public class ViewTagUtils {

	public static byte getTagAsByte(View view, int key) {
		return parseByte(view.getTag(key));
	}

	private static byte parseByte(Object object) {
		byte value = -1;
		try {
			if (object != null) {
				value = Byte.valueOf(object.toString());
			}
		} catch (NumberFormatException nfe) { }

		return value;
	}

	public static int getTagAsInt(View view, int key) {
		return parseInt(view.getTag(key));
	}

	private static int parseInt(Object object) {
		// -1 stands for both "no tag" and "not a number". For example, "12" gives 12 and "abc"
		// gives -1.
		int value = -1;
		try {
			if (object != null) {
				value = Integer.valueOf(object.toString());
			}
		} catch (NumberFormatException nfe) { }

		return value;
	}


	public static String toStringOrEmpty(Object object) {
		return (object != null) ? object.toString() : "";
	}

	/**
	 * setVisibility is called only on an actual change. Hiding uses GONE, so the view stops taking
	 * layout space.
	 */
	public static void setVisible(View view, boolean visible) {
		if (visible && view.getVisibility() != View.VISIBLE) {
			view.setVisibility(View.VISIBLE);

		} else if (!visible && view.getVisibility() != View.GONE) {
			view.setVisibility(View.GONE);
		}
	}
}
