/*
 * Maps each boolean resource to a same-named int constant taken from R.bool, so code can pass
 * BoolResources.x where a boolean resource ID is expected. AppConfig hands these to
 * Resources.getBoolean through its readBool helper, and LucidApplication combines several of the
 * resulting flags with per-Key settings. The table holds IDs only; the true or false values live
 * in the resources and can vary by configuration qualifier.
 */
package app.rennotia;

/**
 * Boolean resource IDs.
 */
public final class BoolResources {

	/**
	 * Read by AppConfig.isAllowMisintDefault as the starting value of the allow-misinterpretations
	 * setting; retain_uncerts_default further down is its counterpart for retaining uncertainties.
	 */
	public static final int allow_misint_default = R.bool.allow_misint_default;
	public static final int analytics_enabled = R.bool.analytics_enabled;
	public static final int can_hide_welcome_message = R.bool.can_hide_welcome_message;
	public static final int clean_image_captions = R.bool.clean_image_captions;
	public static final int color_entity_groups = R.bool.color_entity_groups;
	/**
	 * The two confirm_key flags back AppConfig.isConfirmKeyExit and isConfirmKeyRestart, each read
	 * anew on every call.
	 */
	public static final int confirm_key_exit = R.bool.confirm_key_exit;
	public static final int confirm_key_restart = R.bool.confirm_key_restart;
	public static final int confirm_unselect_dependents = R.bool.confirm_unselect_dependents;
	/**
	 * Backs AppConfig.isDebugExpansionPaths, which sits beside hasExpansionFile and
	 * getExpansionPathPrefixes, the latter reading its prefixes from ArrayResources.
	 */
	public static final int debug_expansion_paths = R.bool.debug_expansion_paths;
	public static final int display_key_title_in_status_bar = R.bool.display_key_title_in_status_bar;
	public static final int download_external_storage = R.bool.download_external_storage;
	/**
	 * Gate flags for optional screens. For about, best, differences, glossary, history, howto,
	 * reporting, terms and tutorial, LucidApplication returns true only when the flag here is true
	 * and the selected Key also enables the feature. enable_share_factsheet is the exception and
	 * is used on its own.
	 */
	public static final int enable_best = R.bool.enable_best;
	public static final int enable_about = R.bool.enable_about;
	public static final int enable_differences = R.bool.enable_differences;
	public static final int enable_downloads = R.bool.enable_downloads;
	public static final int enable_glossary = R.bool.enable_glossary;
	public static final int enable_history = R.bool.enable_history;
	public static final int enable_home = R.bool.enable_home;
	public static final int enable_howto = R.bool.enable_howto;
	public static final int enable_reporting = R.bool.enable_reporting;
	public static final int enable_settings = R.bool.enable_settings;
	public static final int enable_share_factsheet = R.bool.enable_share_factsheet;
	public static final int enable_subsets = R.bool.enable_subsets;
	public static final int enable_terms = R.bool.enable_terms;
	public static final int enable_tutorial = R.bool.enable_tutorial;
	public static final int entity_fast_scroll = R.bool.entity_fast_scroll;
	public static final int entity_image_gallery = R.bool.entity_image_gallery;
	public static final int entity_list_indent_children = R.bool.entity_list_indent_children;
	public static final int entity_name_as_title = R.bool.entity_name_as_title;
	public static final int entity_pager = R.bool.entity_pager;
	public static final int entity_show_title = R.bool.entity_show_title;
	public static final int entity_text_icons = R.bool.entity_text_icons;
	public static final int entity_thumb_align_right = R.bool.entity_thumb_align_right;
	public static final int entity_thumb_aspect_fit = R.bool.entity_thumb_aspect_fit;
	public static final int entity_webview = R.bool.entity_webview;
	/**
	 * AppConfig exposes feature_image_gallery and feature_webview as isFeatureImageGallery and
	 * isFeatureWebview; the entity_ and state_ groups have matching gallery and webview getters.
	 */
	public static final int feature_image_gallery = R.bool.feature_image_gallery;
	public static final int feature_list_comments_expandable = R.bool.feature_list_comments_expandable;
	public static final int feature_list_hightlight_best = R.bool.feature_list_hightlight_best;
	public static final int feature_pager = R.bool.feature_pager;
	public static final int feature_show_title = R.bool.feature_show_title;
	public static final int feature_text_icons = R.bool.feature_text_icons;
	public static final int feature_thumb_aspect_fit = R.bool.feature_thumb_aspect_fit;
	public static final int feature_title_from_group = R.bool.feature_title_from_group;
	public static final int feature_webview = R.bool.feature_webview;
	/**
	 * These has_ flags back AppConfig's getters for the intro page, remote images, splash screen
	 * and welcome page; has_expansion_file sits in the second group below.
	 */
	public static final int has_intro_page = R.bool.has_intro_page;
	public static final int has_remote_images = R.bool.has_remote_images;
	public static final int has_splash_screen = R.bool.has_splash_screen;
	public static final int has_welcome_page = R.bool.has_welcome_page;
	/**
	 * The two history flags are read by separate AppConfig getters, so each can be set without the
	 * other.
	 */
	public static final int history_confirm_remove_old_sessions = R.bool.history_confirm_remove_old_sessions;
	public static final int history_remove_old_sessions = R.bool.history_remove_old_sessions;
	public static final int image_grid = R.bool.image_grid;
	public static final int image_grid_aspect_fit = R.bool.image_grid_aspect_fit;
	public static final int image_pager = R.bool.image_pager;
	public static final int image_pager_captions = R.bool.image_pager_captions;
	public static final int intro_start_key = R.bool.intro_start_key;
	/**
	 * These back AppConfig.isItaliciseNames and isItaliciseOtherNames; the italic separators and
	 * terminators are arrays, kept in ArrayResources.
	 */
	public static final int italicise_names = R.bool.italicise_names;
	public static final int italicise_other_names = R.bool.italicise_other_names;
	public static final int italics_ignore_brackets = R.bool.italics_ignore_brackets;
	public static final int italics_ignore_quotes = R.bool.italics_ignore_quotes;
	public static final int main_pager = R.bool.main_pager;
	public static final int mtrl_btn_textappearance_all_caps = R.bool.mtrl_btn_textappearance_all_caps;
	public static final int report_list_from_nav_drawer = R.bool.report_list_from_nav_drawer;
	public static final int reporting_menu_enabled = R.bool.reporting_menu_enabled;
	public static final int reporting_toolbar_enabled = R.bool.reporting_toolbar_enabled;
	public static final int retain_uncerts_default = R.bool.retain_uncerts_default;
	public static final int search_content = R.bool.search_content;
	public static final int search_highlight_results = R.bool.search_highlight_results;
	public static final int search_match_all_words = R.bool.search_match_all_words;
	public static final int search_search_as_substring = R.bool.search_search_as_substring;
	public static final int search_search_remaining_items = R.bool.search_search_remaining_items;
	public static final int search_sort_result_count = R.bool.search_sort_result_count;
	/**
	 * The show_..._message flags feed AppConfig's getters for the differences, discarded,
	 * find-best and warning messages.
	 */
	public static final int show_differences_message = R.bool.show_differences_message;
	public static final int show_discarded_message = R.bool.show_discarded_message;
	public static final int show_find_best_message = R.bool.show_find_best_message;
	public static final int show_other_names = R.bool.show_other_names;
	public static final int show_warning_message = R.bool.show_warning_message;
	public static final int state_image_gallery = R.bool.state_image_gallery;
	public static final int state_pager = R.bool.state_pager;
	public static final int state_text_icons = R.bool.state_text_icons;
	public static final int state_thumb_aspect_fit = R.bool.state_thumb_aspect_fit;
	public static final int state_webview = R.bool.state_webview;
	public static final int thumbnails_open_factsheets = R.bool.thumbnails_open_factsheets;
	public static final int use_custom_search = R.bool.use_custom_search;
	public static final int use_external_apk = R.bool.use_external_apk;
	public static final int use_key_resources = R.bool.use_key_resources;
	public static final int use_shared_images = R.bool.use_shared_images;
	public static final int use_title_as_image_caption = R.bool.use_title_as_image_caption;
	/**
	 * The webview_ flags back AppConfig's isWebview getters for the gallery, hardware
	 * acceleration, JavaScript, zoom and webview_external_urls_system_viewer.
	 */
	public static final int webview_enable_gallery = R.bool.webview_enable_gallery;
	public static final int webview_enable_hw_accel = R.bool.webview_enable_hw_accel;
	public static final int webview_enable_javascript = R.bool.webview_enable_javascript;
	public static final int webview_enable_zoom = R.bool.webview_enable_zoom;
	public static final int webview_external_urls_system_viewer = R.bool.webview_external_urls_system_viewer;

	/**
	 * Built the same way as the main block; AppConfig.hasExpansionFile reads it.
	 */
	public static final int has_expansion_file = R.bool.has_expansion_file;
	public static final int abc_config_actionMenuItemAllCaps = R.bool.abc_config_actionMenuItemAllCaps;
	public static final int abc_allow_stacked_button_bar = R.bool.abc_allow_stacked_button_bar;
	public static final int abc_action_bar_embed_tabs = R.bool.abc_action_bar_embed_tabs;
}
