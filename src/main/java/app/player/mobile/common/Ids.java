/*
 * Mirrors generated R.id view ids as int constants under the same names, so code in this package
 * can reach them without importing the app's R class.
 */
package app.player.mobile.common;

import app.rennotia.R;

/**
 * View ids.
 */
public final class Ids {

	/**
	 * Each value comes straight from R.id, so an id removed or renamed in the layouts stops this
	 * class compiling instead of failing at run time.
	 */
	public static final int action_id = R.id.action_id;
	public static final int button = R.id.button;
	public static final int check_box = R.id.check_box;
	public static final int edit_text = R.id.edit_text;
	public static final int fragment_container = R.id.fragment_container;
	public static final int image_pager = R.id.image_pager;
	public static final int image_view = R.id.image_view;
	public static final int recycler_view = R.id.recycler_view;
	public static final int snackbarLayout = R.id.snackbarLayout;
	public static final int text_view = R.id.text_view;
	public static final int text_view_1 = R.id.text_view_1;
	public static final int text_view_2 = R.id.text_view_2;
	public static final int toggle = R.id.toggle;
	public static final int toolbar = R.id.toolbar;
	public static final int view_pager = R.id.view_pager;
	public static final int web_view = R.id.web_view;
}
