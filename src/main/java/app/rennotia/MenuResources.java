/*
 * Gives each menu resource a same-named int constant copied from R.menu, in the same style as the
 * bool, integer and array tables, so menus can be referenced through this class.
 */
package app.rennotia;

/**
 * Menu resource IDs.
 */
public final class MenuResources {

	public static final int custom_search_menu = R.menu.custom_search_menu;
	public static final int entities_menu = R.menu.entities_menu;
	public static final int entities_remaining_menu = R.menu.entities_remaining_menu;
	/**
	 * entity_menu and entity_menu_reporting are distinct IDs, so a caller picks the reporting
	 * variant as a separate resource.
	 */
	public static final int entity_menu = R.menu.entity_menu;
	public static final int entity_menu_reporting = R.menu.entity_menu_reporting;
	public static final int feature_menu = R.menu.feature_menu;
	public static final int feature_numeric_menu = R.menu.feature_numeric_menu;
	public static final int feature_state_menu = R.menu.feature_state_menu;
	public static final int features_available_menu = R.menu.features_available_menu;
	public static final int features_chosen_menu = R.menu.features_chosen_menu;
	public static final int history_menu = R.menu.history_menu;
	public static final int main_bottom_navigation = R.menu.main_bottom_navigation;
	public static final int main_menu = R.menu.main_menu;
	public static final int share_menu = R.menu.share_menu;
	public static final int subsets_menu = R.menu.subsets_menu;
}
