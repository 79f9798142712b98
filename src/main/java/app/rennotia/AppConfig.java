/*
 * Turns app resource values into typed static getters: every public method hands a resource ID
 * from BoolResources, IntResources, ConfigStrings or ArrayResources to one of four private
 * readers. Each reader fetches the Resources of the application context from LucidApplication and
 * looks the value up. Nothing is cached except defaultViewIndex, which the static block reads once
 * when the class is first initialised. All reads depend on LucidApplication.onCreate having
 * already stored its instance; before that, getAppContext throws IllegalStateException.
 */
package app.rennotia;

import android.content.Context;
import android.content.res.Resources;

/**
 * Reads configuration values from the application's resources.
 */
public final class AppConfig {

    /**
     * Set once by the static block at the end of the class from default_view_index, and unlike the
     * getters it is never re-read. As a final field assigned at run time it is not a compile-time
     * constant, so readers always see the value loaded at class initialisation.
     */
    public static final int defaultViewIndex;

    /**
     * The flag getters differ only in the BoolResources ID they pass, so adding one needs a bool
     * resource, a matching BoolResources constant and a method of this shape.
     */
    public static boolean isFeatureImageGallery() {
        return readBool(BoolResources.feature_image_gallery);
    }

    public static boolean isFeatureWebview() {
        return readBool(BoolResources.feature_webview);
    }

    /**
     * Shared path of the boolean getters: application context, then its Resources, then
     * getBoolean. A missing ID makes getBoolean throw Resources.NotFoundException, and an unset
     * LucidApplication instance makes getAppContext throw IllegalStateException; neither is caught
     * here, so both reach the caller.
     */
    private static boolean readBool(int resourceId) {
        boolean result;
        Context context;
        Resources resources;

        context = LucidApplication.getAppContext();
        resources = context.getResources();
        result = resources.getBoolean(resourceId);

        return result;
    }

    /**
     * Returns the whole string-array resource as read, and getStringArray gives back an array
     * rather than null when the resource exists.
     */
    public static String[] getExpansionPathPrefixes() {
        return readStringArray(ArrayResources.expansion_path_prefixes);
    }

    /**
     * Same lookup as readBool but through getInteger; used by getTaskProgressDialogDelay,
     * getMatchingTypeDefault and the static block that fills defaultViewIndex.
     */
    private static int readInt(int resourceId) {
        int result;
        Context context;
        Resources resources;

        context = LucidApplication.getAppContext();
        resources = context.getResources();
        result = resources.getInteger(resourceId);

        return result;
    }

    /**
     * String variant of the same lookup. Because nothing is cached, getString resolves the value
     * against the current configuration on each call, so locale-qualified strings follow that
     * configuration.
     */
    private static String readString(int resourceId) {
        String result;
        Context context;
        Resources resources;

        context = LucidApplication.getAppContext();
        resources = context.getResources();
        result = resources.getString(resourceId);

        return result;
        }

    /**
     * Array variant, via getStringArray; the getters for expansion path prefixes and for the
     * matching-type labels and values all come through here.
     */
    private static String[] readStringArray(int resourceId) {
        String[] result;
        Context context;
        Resources resources;

        context = LucidApplication.getAppContext();
        resources = context.getResources();
        result = resources.getStringArray(resourceId);

        return result;
        }

    public static boolean hasExpansionFile() {
        return readBool(BoolResources.has_expansion_file);
    }

    public static boolean hasIntroPage() {
        return readBool(BoolResources.has_intro_page);
    }

    public static boolean hasRemoteImages() {
        return readBool(BoolResources.has_remote_images);
    }

    public static boolean hasSplashScreen() {
        return readBool(BoolResources.has_splash_screen);
    }

    public static boolean hasWelcomePage() {
        return readBool(BoolResources.has_welcome_page);
    }

    public static boolean isHistoryConfirmRemoveOldSessions() {
        return readBool(BoolResources.history_confirm_remove_old_sessions);
    }

    public static boolean isHistoryRemoveOldSessions() {
        return readBool(BoolResources.history_remove_old_sessions);
    }

    public static boolean isImageGrid() {
        return readBool(BoolResources.image_grid);
    }

    public static boolean isImageGridAspectFit() {
        return readBool(BoolResources.image_grid_aspect_fit);
    }

    /**
     * The action-name getters return the string resource as stored, with no trimming or fallback
     * applied by the reader.
     */
    public static String getIntroActionName() {
        return readString(ConfigStrings.intro_action_name);
    }

    public static boolean isItaliciseNames() {
        return readBool(BoolResources.italicise_names);
    }

    public static boolean isItaliciseOtherNames() {
        return readBool(BoolResources.italicise_other_names);
    }

    public static boolean isMainPager() {
        return readBool(BoolResources.main_pager);
    }

    public static String getRemotePathPrefix() {
        return readString(ConfigStrings.remote_path_prefix);
    }

    public static String getReportListActionName() {
        return readString(ConfigStrings.report_list_action_name);
    }

    public static boolean isReportListFromNavDrawer() {
        return readBool(BoolResources.report_list_from_nav_drawer);
    }

    public static String getReportingActionName() {
        return readString(ConfigStrings.reporting_action_name);
    }

    public static boolean isReportingMenuEnabled() {
        return readBool(BoolResources.reporting_menu_enabled);
    }

    public static boolean isReportingToolbarEnabled() {
        return readBool(BoolResources.reporting_toolbar_enabled);
    }

    public static boolean isCleanImageCaptions() {
        return readBool(BoolResources.clean_image_captions);
    }

    public static String getSearchActionName() {
        return readString(ConfigStrings.search_action_name);
    }

    public static boolean isConfirmKeyExit() {
        return readBool(BoolResources.confirm_key_exit);
    }

    public static String getShareFactsheetActionName() {
        return readString(ConfigStrings.share_factsheet_action_name);
    }

    public static boolean isConfirmKeyRestart() {
        return readBool(BoolResources.confirm_key_restart);
    }

    public static boolean isShowDifferencesMessage() {
        return readBool(BoolResources.show_differences_message);
    }

    public static boolean isConfirmUnselectDependents() {
        return readBool(BoolResources.confirm_unselect_dependents);
    }

    public static boolean isShowDiscardedMessage() {
        return readBool(BoolResources.show_discarded_message);
    }

    public static boolean isDebugExpansionPaths() {
        return readBool(BoolResources.debug_expansion_paths);
    }

    public static boolean isShowFindBestMessage() {
        return readBool(BoolResources.show_find_best_message);
    }

    public static String getDefaultSubsets() {
        return readString(ConfigStrings.default_subsets);
    }

    public static boolean isShowWarningMessage() {
        return readBool(BoolResources.show_warning_message);
    }

    public static boolean isDisplayKeyTitleInStatusBar() {
        return readBool(BoolResources.display_key_title_in_status_bar);
    }

    public static boolean isStateImageGallery() {
        return readBool(BoolResources.state_image_gallery);
    }

    /**
     * Only the app-wide half of the check. LucidApplication.isAboutEnabled returns false when this
     * is false and otherwise defers to the selected Key; for example, true here and false on the
     * Key gives false. Best, differences, glossary, history, howto, reporting, terms and tutorial
     * follow the same pattern.
     */
    public static boolean isAboutEnabled() {
        return readBool(BoolResources.enable_about);
    }

    public static boolean isStateWebview() {
        return readBool(BoolResources.state_webview);
    }

    public static boolean isBestEnabled() {
        return readBool(BoolResources.enable_best);
    }

    /**
     * Comes back as a raw integer via getInteger; this class attaches no unit to it and applies no
     * bounds.
     */
    public static int getTaskProgressDialogDelay() {
        return readInt(IntResources.task_progress_dialog_delay);
    }

    public static boolean isDifferencesEnabled() {
        return readBool(BoolResources.enable_differences);
    }

    public static boolean isThumbnailsOpenFactsheets() {
        return readBool(BoolResources.thumbnails_open_factsheets);
    }

    public static boolean isDownloadsEnabled() {
        return readBool(BoolResources.enable_downloads);
    }

    public static String getTutorialActionName() {
        return readString(ConfigStrings.tutorial_action_name);
    }

    public static boolean isGlossaryEnabled() {
        return readBool(BoolResources.enable_glossary);
    }

    public static boolean isUseCustomSearch() {
        return readBool(BoolResources.use_custom_search);
    }

    public static boolean isHistoryEnabled() {
        return readBool(BoolResources.enable_history);
    }

    public static boolean isUseKeyResources() {
        return readBool(BoolResources.use_key_resources);
    }

    public static boolean isHomeEnabled() {
        return readBool(BoolResources.enable_home);
    }

    public static boolean isUseSharedImages() {
        return readBool(BoolResources.use_shared_images);
    }

    public static boolean isHowtoEnabled() {
        return readBool(BoolResources.enable_howto);
    }

    public static boolean isWebviewGalleryEnabled() {
        return readBool(BoolResources.webview_enable_gallery);
    }

    public static boolean isReportingEnabled() {
        return readBool(BoolResources.enable_reporting);
    }

    public static boolean isWebviewHwAccelEnabled() {
        return readBool(BoolResources.webview_enable_hw_accel);
    }

    public static boolean isSettingsEnabled() {
        return readBool(BoolResources.enable_settings);
    }

    public static boolean isWebviewJavascriptEnabled() {
        return readBool(BoolResources.webview_enable_javascript);
    }

    /**
     * LucidApplication.isShareFactsheetEnabled passes this value through unchanged, without
     * consulting the selected Key as its other feature checks do.
     */
    public static boolean isShareFactsheetEnabled() {
        return readBool(BoolResources.enable_share_factsheet);
    }

    public static boolean isWebviewZoomEnabled() {
        return readBool(BoolResources.webview_enable_zoom);
    }

    public static boolean isSubsetsEnabled() {
        return readBool(BoolResources.enable_subsets);
    }

    public static boolean isWebviewExternalUrlsSystemViewer() {
        return readBool(BoolResources.webview_external_urls_system_viewer);
    }

    public static boolean isTermsEnabled() {
        return readBool(BoolResources.enable_terms);
    }

    public static boolean isTutorialEnabled() {
        return readBool(BoolResources.enable_tutorial);
    }

    public static boolean isEntityImageGallery() {
        return readBool(BoolResources.entity_image_gallery);
    }

    public static boolean isEntityNameAsTitle() {
        return readBool(BoolResources.entity_name_as_title);
    }

    public static boolean isEntityPager() {
        return readBool(BoolResources.entity_pager);
    }

    public static boolean isEntityShowTitle() {
        return readBool(BoolResources.entity_show_title);
    }

    public static boolean isEntityWebview() {
        return readBool(BoolResources.entity_webview);
    }

    /**
     * Default of the "allow misinterpretations" setting: when on, a state or range scored as
     * present by misinterpretation (score 8 or 16) keeps an entity.
     */
    public static boolean isAllowMisintDefault() {
        return readBool(BoolResources.allow_misint_default);
    }

    /**
     * Default of the "retain uncertainties" setting: when on, an uncertain score (4) keeps an
     * entity.
     */
    public static boolean isRetainUncertsDefault() {
        return readBool(BoolResources.retain_uncerts_default);
    }

    /**
     * Default matching type, an index into preference_matching_types (labels) and
     * preference_matching_type_values.
     */
    public static int getMatchingTypeDefault() {
        return readInt(IntResources.matching_type_default);
    }

    /**
     * Labels and values are fetched by two separate reads, and position i in one pairs with
     * position i in the other, so both resources must keep the same length and order.
     */
    public static String[] getMatchingTypes() {
        return readStringArray(ArrayResources.preference_matching_types);
    }

    public static String[] getMatchingTypeValues() {
        return readStringArray(ArrayResources.preference_matching_type_values);
    }

    static {
        // Runs once, on first use of AppConfig. Because readInt goes through
        // LucidApplication.getAppContext, touching this class before onCreate has set the instance
        // throws IllegalStateException inside class initialisation. That surfaces as
        // ExceptionInInitializerError, and later uses of AppConfig in the process fail with
        // NoClassDefFoundError.
        defaultViewIndex = readInt(IntResources.default_view_index);
    }
}
