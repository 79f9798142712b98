package app.keys.mobile.core.data.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Null-safe list helpers.
 */
public final class ListUtils {

	private ListUtils() {
	}

	/**
	 * @return a new, modifiable empty list
	 */
	public static <T> List<T> emptyList() {
		return new ArrayList<>();
	}

	/**
	 * @return the number of elements, 0 for null
	 */
	public static int count(Collection<?> items) {
		return items == null ? 0 : items.size();
	}
}
