package com.belbeza.lucid.mobile.app.database;

import com.j256.ormlite.stmt.SelectArg;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Query helpers shared by the DAOs: every value goes to SQL as a parameter.
 */
final class DaoUtils {

	private DaoUtils() {
	}

	static SelectArg arg(Object value) {
		return new SelectArg(value);
	}

	static List<SelectArg> args(Collection<Integer> values) {
		List<SelectArg> result = new ArrayList<>(values.size());
		for (Integer value : values) {
			result.add(new SelectArg(value));
		}
		return result;
	}
}
