/*
 * Re-exports configuration string resource ids from R.string under the same names; each field
 * holds a resource id, not the text, so callers still resolve it through resources.
 */
package app.rennotia;

/**
 * Configuration string resource IDs.
 */
public final class ConfigStrings {

	public static final int default_subsets = R.string.default_subsets;
	public static final int intro_action_name = R.string.intro_action_name;
	public static final int remote_path_prefix = R.string.remote_path_prefix;
	public static final int report_list_action_name = R.string.report_list_action_name;
	public static final int reporting_action_name = R.string.reporting_action_name;
	public static final int search_action_name = R.string.search_action_name;
	public static final int share_factsheet_action_name = R.string.share_factsheet_action_name;
	public static final int tutorial_action_name = R.string.tutorial_action_name;
}
