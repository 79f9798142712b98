/*
 * Maps each integer resource to a same-named int constant taken from R.integer, for use where an
 * integer resource ID is expected. AppConfig reads default_view_index, matching_type_default and
 * task_progress_dialog_delay through Resources.getInteger; the table itself holds only IDs, not
 * the numbers.
 */
package app.rennotia;

/**
 * Integer resource IDs.
 */
public final class IntResources {

	public static final int abc_config_activityDefaultDur = R.integer.abc_config_activityDefaultDur;
	public static final int abc_config_activityShortDur = R.integer.abc_config_activityShortDur;
	public static final int app_bar_elevation_anim_duration = R.integer.app_bar_elevation_anim_duration;
	public static final int cancel_button_image_alpha = R.integer.cancel_button_image_alpha;
	/**
	 * Read exactly once, by the static block of AppConfig, into AppConfig.defaultViewIndex, so
	 * later changes in the resolved resource are not seen there.
	 */
	public static final int default_view_index = R.integer.default_view_index;
	public static final int config_tooltipAnimTime = R.integer.config_tooltipAnimTime;
	/**
	 * Column and row counts for the entity and image grids are each their own resource, so a
	 * qualifier can change one grid without the other.
	 */
	public static final int entity_grid_number_columns = R.integer.entity_grid_number_columns;
	public static final int entity_image_gallery_mode = R.integer.entity_image_gallery_mode;
	public static final int entity_pager_mode = R.integer.entity_pager_mode;
	public static final int feature_image_gallery_mode = R.integer.feature_image_gallery_mode;
	public static final int feature_list_comments_max_lines = R.integer.feature_list_comments_max_lines;
	public static final int hide_password_duration = R.integer.hide_password_duration;
	public static final int hint_dismiss_threshold = R.integer.hint_dismiss_threshold;
	public static final int history_max_name_length = R.integer.history_max_name_length;
	public static final int image_grid_number_columns = R.integer.image_grid_number_columns;
	public static final int image_grid_number_rows = R.integer.image_grid_number_rows;
	/**
	 * An index, not a value: AppConfig.getMatchingTypeDefault returns it for use with the
	 * matching-type label and value arrays, where 0 picks the first entry of each.
	 */
	public static final int matching_type_default = R.integer.matching_type_default;
	public static final int mtrl_badge_max_character_count = R.integer.mtrl_badge_max_character_count;
	public static final int mtrl_btn_anim_delay_ms = R.integer.mtrl_btn_anim_delay_ms;
	public static final int mtrl_btn_anim_duration_ms = R.integer.mtrl_btn_anim_duration_ms;
	/**
	 * The three network timeouts are separate resources, so the connect, read and write limits can
	 * be set independently.
	 */
	public static final int network_connect_timeout = R.integer.network_connect_timeout;
	public static final int network_read_timeout = R.integer.network_read_timeout;
	public static final int network_write_timeout = R.integer.network_write_timeout;
	public static final int search_min_word_length = R.integer.search_min_word_length;
	public static final int search_suggestion_limit = R.integer.search_suggestion_limit;
	public static final int show_password_duration = R.integer.show_password_duration;
	public static final int state_image_gallery_mode = R.integer.state_image_gallery_mode;
	public static final int status_bar_notification_info_maxnum = R.integer.status_bar_notification_info_maxnum;
	/**
	 * Read on every call to AppConfig.getTaskProgressDialogDelay, unlike default_view_index.
	 */
	public static final int task_progress_dialog_delay = R.integer.task_progress_dialog_delay;

	/**
	 * Second group after the blank line, built the same way from R.integer.
	 */
	public static final int bottom_sheet_slide_duration = R.integer.bottom_sheet_slide_duration;
	public static final int design_snackbar_text_max_lines = R.integer.design_snackbar_text_max_lines;
	public static final int design_tab_indicator_anim_duration_ms = R.integer.design_tab_indicator_anim_duration_ms;
	public static final int mtrl_calendar_header_orientation = R.integer.mtrl_calendar_header_orientation;
	public static final int mtrl_calendar_selection_text_lines = R.integer.mtrl_calendar_selection_text_lines;
	public static final int mtrl_calendar_year_selector_span = R.integer.mtrl_calendar_year_selector_span;
	public static final int mtrl_card_anim_delay_ms = R.integer.mtrl_card_anim_delay_ms;
	public static final int mtrl_card_anim_duration_ms = R.integer.mtrl_card_anim_duration_ms;
	public static final int mtrl_chip_anim_duration = R.integer.mtrl_chip_anim_duration;
	public static final int mtrl_tab_indicator_anim_duration_ms = R.integer.mtrl_tab_indicator_anim_duration_ms;
}
