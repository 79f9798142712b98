/*
 * Exposes string resource ids under short names, each field copying the generated R.string value
 * of the same name.
 */
package app.client.base.core;

import app.rennotia.R;

/**
 * String resource IDs.
 */
public final class Strings {

	public static final int app_link_prefix = R.string.app_link_prefix;
	/**
	 * button_cancel, button_ok and welcome_path read the same R.string fields as the matching
	 * StringResources fields, so both classes give equal ids for them.
	 */
	public static final int button_cancel = R.string.button_cancel;
	public static final int button_enter = R.string.button_enter;
	public static final int button_ok = R.string.button_ok;
	public static final int dialog_error = R.string.dialog_error;
	public static final int dialog_warning = R.string.dialog_warning;
	public static final int numeric_input_title = R.string.numeric_input_title;
	public static final int numeric_input_value = R.string.numeric_input_value;
	public static final int numeric_input_value_range = R.string.numeric_input_value_range;
	public static final int numeric_input_value_units = R.string.numeric_input_value_units;
	public static final int title_features = R.string.title_features;
	public static final int welcome_path = R.string.welcome_path;
}
