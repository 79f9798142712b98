/*
 * Gathers layout resource ids under short names, each field copying the generated R.layout value
 * of the same name, so a layout renamed or removed in the resources stops this class from
 * compiling until the field follows.
 */
package app.client.base.core;

import app.rennotia.R;

/**
 * Layout resource IDs.
 */
public final class Layouts {

	public static final int activity_available = R.layout.activity_available;
	public static final int activity_factsheet = R.layout.activity_factsheet;
	public static final int activity_splash_screen = R.layout.activity_splash_screen;
	public static final int activity_state = R.layout.activity_state;
	public static final int activity_state_pager = R.layout.activity_state_pager;
	public static final int dialog_custom_view = R.layout.dialog_custom_view;
	public static final int dialog_input = R.layout.dialog_input;
	public static final int dialog_prompt = R.layout.dialog_prompt;
	/**
	 * Layouts.dialog_warning is a layout id, while Strings.dialog_warning, despite the same name,
	 * is a string id; the two values cannot stand in for each other.
	 */
	public static final int dialog_warning = R.layout.dialog_warning;
	public static final int fragment_menu = R.layout.fragment_menu;
	public static final int menu_list_action_item = R.layout.menu_list_action_item;
	public static final int menu_list_button_item = R.layout.menu_list_button_item;
	public static final int menu_list_header_item = R.layout.menu_list_header_item;
	public static final int menu_list_toggle_item = R.layout.menu_list_toggle_item;
	public static final int state_fragment = R.layout.state_fragment;
}
