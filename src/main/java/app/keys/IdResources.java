/*
 * Collects view ids under short names, each field copying the generated R.id value of the same
 * name, so an id renamed or removed in the resources stops this class from compiling until the
 * field follows. Because each comes from R.id, any of them may also serve as a key for
 * View.setTag(int, Object), which accepts only keys declared as resource ids.
 */
package app.keys;

import app.rennotia.R;

/**
 * View ids and view tag keys.
 */
public final class IdResources {

	/**
	 * Distinct R.id names receive distinct values, so no two fields here share a value and a
	 * lookup by one id never finds a view declared with another.
	 */
	public static final int action_find_best = R.id.action_find_best;
	public static final int action_menu = R.id.action_menu;
	public static final int action_restart = R.id.action_restart;
	public static final int action_save_session = R.id.action_save_session;
	public static final int action_select = R.id.action_select;
	public static final int action_subsets = R.id.action_subsets;
	public static final int apply_button = R.id.apply_button;
	public static final int button_right = R.id.button_right;
	public static final int button_toolbar = R.id.button_toolbar;
	public static final int button_why_discarded = R.id.button_why_discarded;
	public static final int caption = R.id.caption;
	public static final int caption_layout = R.id.caption_layout;
	public static final int card_view = R.id.card_view;
	public static final int check_box = R.id.check_box;
	public static final int close_button = R.id.close_button;
	public static final int close_container = R.id.close_container;
	public static final int comments_row_item = R.id.comments_row_item;
	public static final int container = R.id.container;
	public static final int content_frame = R.id.content_frame;
	public static final int data_type = R.id.data_type;
	public static final int email_input = R.id.email_input;
	public static final int email_layout = R.id.email_layout;
	public static final int fab = R.id.fab;
	public static final int filter_view = R.id.filter_view;
	/**
	 * container, content_frame and fragment_container are three separate ids; a findViewById or a
	 * fragment transaction finds only the one the target layout declares.
	 */
	public static final int fragment_container = R.id.fragment_container;
	public static final int gallery_container = R.id.gallery_container;
	public static final int grouping_row_item = R.id.grouping_row_item;
	public static final int history_row_item = R.id.history_row_item;
	public static final int image_layout = R.id.image_layout;
	/**
	 * GalleryPagerAdapter gives this id to the ImageView of every page it creates.
	 */
	public static final int image_view = R.id.image_view;
	public static final int input_row_item = R.id.input_row_item;
	public static final int item_id = R.id.item_id;
	public static final int item_type = R.id.item_type;
	public static final int key = R.id.key;
	public static final int message_input = R.id.message_input;
	public static final int message_layout = R.id.message_layout;
	public static final int name = R.id.name;
	public static final int name_input = R.id.name_input;
	public static final int name_layout = R.id.name_layout;
	public static final int name_text_view = R.id.name_text_view;
	public static final int navigation_layout = R.id.navigation_layout;
	public static final int numeric_input = R.id.numeric_input;
	public static final int overlay = R.id.overlay;
	public static final int parent_id = R.id.parent_id;
	public static final int position = R.id.position;
	public static final int recycler_view = R.id.recycler_view;
	public static final int report_button = R.id.report_button;
	public static final int share_factsheet = R.id.share_factsheet;
	/**
	 * Unlike the other fields this name is in camel case, exactly as the R.id entry is declared.
	 */
	public static final int snackbarLayout = R.id.snackbarLayout;
	public static final int state_row_item = R.id.state_row_item;
	public static final int submit_button = R.id.submit_button;
	public static final int submit_report = R.id.submit_report;
	public static final int tab_layout = R.id.tab_layout;
	public static final int text_view = R.id.text_view;
	public static final int time_text_view = R.id.time_text_view;
	public static final int title_layout = R.id.title_layout;
	public static final int toggle = R.id.toggle;
	public static final int toolbar = R.id.toolbar;
	public static final int trash_icon = R.id.trash_icon;
	public static final int view_pager = R.id.view_pager;
	/**
	 * web_view and web_view_layout are distinct ids, so looking up one never returns the view that
	 * carries the other.
	 */
	public static final int web_view = R.id.web_view;
	public static final int web_view_layout = R.id.web_view_layout;
}
