package com.example.keys.core.ui.util;

import lucid.keys.app.core.ui.util.ContentNames;

/**
 * Entity lookups by id for the screens.
 */
public class EntityUtils {

	/**
	 * @return the entity's name, or "" when it is unknown
	 */
	public static String getEntityName(int entityId) {
		return ContentNames.getEntityName(entityId);
	}
}
