/*
 * Gathers string resource ids under short names, each field copying the generated R.string value
 * of the same name, so a string renamed or removed in the resources stops this class from
 * compiling until the field follows. Each value is only an id: Context.getString or
 * Resources.getString resolves it to the text for the current configuration, and getString(id,
 * args) fills in any format placeholders that the text declares.
 */
package app.keys.mobile.core;

import app.rennotia.R;

/**
 * String resource IDs.
 */
public final class StringResources {

	/**
	 * button_cancel and button_ok read the same R.string fields as Strings.button_cancel and
	 * Strings.button_ok, so either class yields the same id.
	 */
	public static final int button_cancel = R.string.button_cancel;
	public static final int button_continue = R.string.button_continue;
	public static final int button_delete = R.string.button_delete;
	public static final int button_discard = R.string.button_discard;
	public static final int button_no = R.string.button_no;
	public static final int button_ok = R.string.button_ok;
	public static final int button_remove = R.string.button_remove;
	public static final int button_restore = R.string.button_restore;
	public static final int button_retry = R.string.button_retry;
	public static final int button_save = R.string.button_save;
	public static final int button_stop = R.string.button_stop;
	public static final int button_yes = R.string.button_yes;
	public static final int confirm_cancel_downloads = R.string.confirm_cancel_downloads;
	/**
	 * Each field ending in _2 is a separate resource with its own id, not linked at runtime to the
	 * field without the suffix; editing one text leaves the other as it was.
	 */
	public static final int confirm_cancel_downloads_2 = R.string.confirm_cancel_downloads_2;
	public static final int confirm_delete_saved_images = R.string.confirm_delete_saved_images;
	public static final int confirm_delete_saved_images_2 = R.string.confirm_delete_saved_images_2;
	public static final int confirm_discard_changes_message = R.string.confirm_discard_changes_message;
	public static final int confirm_unselect_deps_message = R.string.confirm_unselect_deps_message;
	public static final int confirm_unselect_deps_message_2 = R.string.confirm_unselect_deps_message_2;
	public static final int delete_saved_images_error_message = R.string.delete_saved_images_error_message;
	public static final int delete_saved_images_local_images_not_found = R.string.delete_saved_images_local_images_not_found;
	public static final int dialog_please_wait = R.string.dialog_please_wait;
	public static final int download_images_available_space = R.string.download_images_available_space;
	public static final int download_images_complete_message = R.string.download_images_complete_message;
	public static final int download_images_confirm_message = R.string.download_images_confirm_message;
	public static final int download_images_download_size = R.string.download_images_download_size;
	public static final int download_images_in_progress_message = R.string.download_images_in_progress_message;
	public static final int download_images_insufficient_storage_message = R.string.download_images_insufficient_storage_message;
	/**
	 * These come from R.string, so they are plain strings and not plurals resources, and
	 * getQuantityString does not apply to them.
	 */
	public static final int entities = R.string.entities;
	public static final int entities_remaining = R.string.entities_remaining;
	public static final int entity_menu_display_mode = R.string.entity_menu_display_mode;
	/**
	 * Each _hint field is its own id, looked up apart from the field that shares its prefix.
	 */
	public static final int entity_menu_display_mode_hint = R.string.entity_menu_display_mode_hint;
	public static final int entity_menu_search = R.string.entity_menu_search;
	public static final int entity_menu_search_hint = R.string.entity_menu_search_hint;
	public static final int entity_menu_subsets = R.string.entity_menu_subsets;
	public static final int entity_menu_subsets_hint = R.string.entity_menu_subsets_hint;
	public static final int feature_menu_find_best = R.string.feature_menu_find_best;
	public static final int feature_menu_find_best_hint = R.string.feature_menu_find_best_hint;
	public static final int feature_menu_restart = R.string.feature_menu_restart;
	public static final int feature_menu_restart_hint = R.string.feature_menu_restart_hint;
	public static final int feature_menu_subsets = R.string.feature_menu_subsets;
	public static final int feature_menu_subsets_hint = R.string.feature_menu_subsets_hint;
	public static final int features = R.string.features;
	public static final int features_available = R.string.features_available;
	public static final int history = R.string.history;
	public static final int history_delete_session = R.string.history_delete_session;
	public static final int history_delete_session_message = R.string.history_delete_session_message;
	public static final int history_remove_old_sessions = R.string.history_remove_old_sessions;
	public static final int history_remove_old_sessions_message = R.string.history_remove_old_sessions_message;
	public static final int history_remove_old_sessions_message_2 = R.string.history_remove_old_sessions_message_2;
	public static final int history_restore_session = R.string.history_restore_session;
	public static final int history_restore_session_message = R.string.history_restore_session_message;
	public static final int history_save_session = R.string.history_save_session;
	public static final int history_save_session_empty_message = R.string.history_save_session_empty_message;
	public static final int history_save_session_empty_message_2 = R.string.history_save_session_empty_message_2;
	public static final int history_save_session_input_message = R.string.history_save_session_input_message;
	public static final int history_save_session_input_message_2 = R.string.history_save_session_input_message_2;
	public static final int history_session_untitled = R.string.history_session_untitled;
	public static final int image_overlay_count = R.string.image_overlay_count;
	public static final int item_list_filter = R.string.item_list_filter;
	public static final int item_list_multiple_filters = R.string.item_list_multiple_filters;
	public static final int permissions_error = R.string.permissions_error;
	public static final int settings_downloads_delete_saved_images_name = R.string.settings_downloads_delete_saved_images_name;
	public static final int settings_preparing_downloads = R.string.settings_preparing_downloads;
	public static final int status_downloading = R.string.status_downloading;
	public static final int status_downloads_complete = R.string.status_downloads_complete;
	public static final int storage_error = R.string.storage_error;
	public static final int subsets_menu_clear_all = R.string.subsets_menu_clear_all;
	public static final int subsets_menu_select_all = R.string.subsets_menu_select_all;
	public static final int title_downloads = R.string.title_downloads;
	public static final int title_image_download = R.string.title_image_download;
	public static final int title_subsets = R.string.title_subsets;
	public static final int title_unselect_state = R.string.title_unselect_state;
	public static final int unable_to_create_storage_directory = R.string.unable_to_create_storage_directory;
	/**
	 * welcome_path is the same R.string field as Strings.welcome_path, so both classes hold one
	 * id.
	 */
	public static final int welcome_path = R.string.welcome_path;
	public static final int write_permission_justification = R.string.write_permission_justification;
}
