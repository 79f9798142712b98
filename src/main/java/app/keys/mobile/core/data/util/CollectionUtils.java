/*
 * Null-safe collection checks: a null collection counts as empty with size 0, and isNotEmpty
 * simply negates isEmpty.
 */
package app.keys.mobile.core.data.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Null-safe collection helpers.
 */
public final class CollectionUtils {

	public static boolean isEmpty(Collection<?> collection) {
		return collection == null || collection.isEmpty();
	}

	public static boolean isNotEmpty(Collection<?> collection) {
		return !isEmpty(collection);
	}

	public static int size(Collection<?> collection) {
		return collection == null ? 0 : collection.size();
	}

	/**
	 * @return a new, modifiable empty list
	 */
	public static <T> List<T> emptyList() {
		// A new ArrayList on each call, so callers may add to it without sharing state.
		return new ArrayList<>();
	}
}
