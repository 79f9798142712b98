/*
 * Gathers drawable resource ids, each field copying the generated R.drawable value of the same
 * name; a value is only an id, so Resources or ContextCompat has to resolve it to get the drawable
 * itself.
 */
package app.keys.mobile.core;

import app.rennotia.R;

/**
 * Drawable resource IDs.
 */
public final class DrawableResources {

	/**
	 * entity_list_divider and feature_list_divider are distinct ids, so changing one drawable file
	 * leaves the other as it is.
	 */
	public static final int entity_list_divider = R.drawable.entity_list_divider;
	public static final int feature_list_divider = R.drawable.feature_list_divider;
	public static final int ic_broken_image_white_24dp = R.drawable.ic_broken_image_white_24dp;
	public static final int ic_checkmark_checked = R.drawable.ic_checkmark_checked;
	public static final int ic_checkmark_unchecked = R.drawable.ic_checkmark_unchecked;
	public static final int ic_close_black_24dp = R.drawable.ic_close_black_24dp;
	public static final int ic_filter_list_black_24dp = R.drawable.ic_filter_list_black_24dp;
	public static final int ic_find_best2 = R.drawable.ic_find_best2;
	public static final int ic_image_white_24dp = R.drawable.ic_image_white_24dp;
	public static final int ic_refresh_black_24dp = R.drawable.ic_refresh_black_24dp;
	public static final int ic_search_black_24dp = R.drawable.ic_search_black_24dp;
}
