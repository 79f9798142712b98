/*
 * Drives the main three-page screen: a swipe-lockable pager holding the selections,
 * available-features and remaining-entities fragments, plus a bottom navigation bar, a side drawer
 * and a toolbar title that follow it. Two index schemes meet here. The drawer rows and the count
 * and title helpers use a view index (0 available, 1 selections, 2 remaining, 3 discarded), while
 * the pager uses positions (0 selections, 1 available, 2 remaining), and mapPageIndex converts
 * between them. Toolbar, drawer and dialog answers funnel into the do... methods, which open
 * dialogs or other screens, or start the find-best and restart tasks whose callbacks update the
 * pages. Bus events received between onResume and onPause refresh the drawer counts and the title,
 * and some of them clear the cached find-best list.
 */
package com.belbeza.lucid.mobile.app.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.rennotia.AppConfig;
import app.rennotia.LucidApplication;
import app.rennotia.R;
import org.keys.mobile.core.common.actions.AboutAction;
import org.keys.mobile.core.common.actions.Action;
import org.keys.mobile.core.common.actions.DifferencesAction;
import org.keys.mobile.core.common.actions.DownloadsAction;
import org.keys.mobile.core.common.actions.GlossaryAction;
import org.keys.mobile.core.common.actions.HowtoAction;
import org.keys.mobile.core.common.actions.SettingsAction;
import org.keys.mobile.core.common.actions.SubsetsAction;
import org.keys.mobile.core.common.actions.TermsAction;
import org.keys.mobile.core.common.tracking.DebugHelper;
import org.keys.mobile.core.common.prefs.UserPreferences;
import org.keys.mobile.core.common.snackbar.SnackbarHelper;
import app.ui.listener.BackPressListener;
import app.client.base.core.ui.listener.ResultListener;
import org.keys.mobile.core.common.listeners.OnCompleteListener;
import org.keys.mobile.core.common.tasks.FindBestTask;
import org.keys.mobile.core.common.tasks.RestartKeyTask;
import app.ui.mvp.feature.FeatureUtils;
import org.keys.mobile.core.common.util.StringResources;
import app.key.mobile.core.data.events.Event;
import app.key.mobile.core.data.events.EventBus;
import app.key.mobile.core.data.events.EventListener;
import app.rennotia.data.model.Key;
import app.rennotia.util.AppLog;
import app.ui.util.StringUtils;

import logging.core.Logger;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.belbeza.lucid.mobile.app.ui.base.BaseActivity;
import com.belbeza.lucid.mobile.app.ui.dialog.ConfirmDialogFragment;
import com.belbeza.lucid.mobile.app.ui.dialog.ErrorDialogFragment;
import com.belbeza.lucid.mobile.app.ui.dialog.PromptDialogFragment;
import com.belbeza.lucid.mobile.app.ui.dialog.WarningDialogFragment;
import com.belbeza.lucid.mobile.app.ui.drawer.ActionDrawerItem;
import com.belbeza.lucid.mobile.app.ui.drawer.DividerDrawerItem;
import com.belbeza.lucid.mobile.app.ui.drawer.DrawerAdapter;
import com.belbeza.lucid.mobile.app.ui.drawer.DrawerItem;
import com.belbeza.lucid.mobile.app.ui.drawer.HeaderDrawerItem;
import com.belbeza.lucid.mobile.app.ui.drawer.PageDrawerItem;
import com.belbeza.lucid.mobile.app.ui.widget.LockableViewPager;
import com.belbeza.lucid.mobile.app.views.entities.discarded.DiscardedActivity;
import com.belbeza.lucid.mobile.app.views.entities.remaining.RemainingFragment;
import com.belbeza.lucid.mobile.app.views.features.available.AvailableFragment;
import com.belbeza.lucid.mobile.app.views.features.selections.SelectionsFragment;
import com.belbeza.lucid.mobile.core.model.Feature;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.sql.SQLException;
import java.util.List;

public class MainActivity extends BaseActivity implements EventListener, ResultListener {

    // drawer
    private DrawerLayout drawerLayout;
    private ListView drawerList;
    private DrawerAdapter drawerAdapter;
    private ActionBarDrawerToggle drawerToggle;
    /**
     * Last title passed to setTitle, which also pushes it onto the support action bar.
     */
    private CharSequence currentTitle;

    // best
    private List<Integer> bestFeatureIds;
    /**
     * bestFeatureIds caches the ids returned by the find-best task, and bestIndex is the position
     * last shown from it. Null and -1 mean no search has run yet, which is the state resetBest
     * restores.
     */
    private int bestIndex;

    // controls
    private boolean needsRestart;
    /**
     * needsRestart defers a key restart to the next onResume and is cleared in onRestartKey. While
     * actionsBlocked is true, doRestart and doFindBest return early; resetBest sets it back to
     * false.
     */
    private boolean actionsBlocked;

    /**
     * Anchor view for every snackbar created in showSnackbar.
     */
    private View snackbarContainer;
    /**
     * Titles stored through setPageTitle, keyed by pager position. A non-empty entry takes
     * precedence over the count-based title built in getPageTitle.
     */
    private SparseArray<String> pageTitles;

    private final String tag = MainActivity.class.getSimpleName();

    // --------------------------- constants ---------------------------

    private final static int REQUEST_EXIT_KEY = 1001;
    /**
     * Dialog request codes answered in onDialogResult, where each code selects one branch, so they
     * must stay distinct.
     */
    private final static int REQUEST_RESTART_KEY = 1002;
    private final static int REQUEST_SHOW_WARNING_MESSAGE = 1004;
    private final static int REQUEST_RESTART_KEY_ERROR = 1005;
    private final static int REQUEST_FIND_BEST_WARNING = 1006;

    /**
     * Request codes matched in onActivityResult. doHistory starts its screen with REQUEST_HISTORY.
     */
    private final static int REQUEST_HISTORY = 2002;
    private final static int REQUEST_SETTINGS = 2003;
    private final static int REQUEST_SUBSETS = 2004;

    // ------------------------------- paging -------------------------------

    private WeakReference<AvailableFragment> availableRef;
    /**
     * Weak references to the live fragment at each pager position. They are filled in by
     * SectionsPagerAdapter.instantiateItem and read with get() when a page must be driven
     * directly.
     */
    private WeakReference<RemainingFragment> remainingRef;
    private WeakReference<SelectionsFragment> selectionsRef;
    private SectionsPagerAdapter pagerAdapter;
    private LockableViewPager viewPager;
    private BottomNavigationView bottomNavigation;

    /**
     * Pager position shown at start and returned to by back presses. It starts at 1, the
     * available-features page, and onCreate replaces it with the mapped AppConfig.defaultViewIndex
     * when that is not -1.
     */
    private int defaultPage = 1;

    // --------------------------------------------------------------

    private void confirmExit() {
        // With confirmation enabled, the exit waits for the dialog; its OK answer reaches
        // onDialogResult under REQUEST_EXIT_KEY, which ends the session there. Both paths call
        // super.onBackPressed, so the drawer and page checks in this class's own onBackPressed are
        // not run again.
        if (AppConfig.isConfirmKeyExit()) {
            Bundle args = new Bundle();
            args.putString("_title", getString(R.string.title_exit_key));
            args.putString("_message", getString(R.string.confirm_exit_key_message));
            args.putString("_positive_text", getString(R.string.button_yes));
            args.putString("_negative_text", getString(R.string.button_no));
            args.putBoolean("_cancelable", true);
            args.putInt("_request_code", REQUEST_EXIT_KEY);

            ConfirmDialogFragment dlg = new ConfirmDialogFragment();
            dlg.setArguments(args);
            dlg.show(getSupportFragmentManager(), "confirm_dialog");
        }
        else {
            // The session is ended before the activity's back handling runs, matching the order
            // used for the dialog's OK answer.
            getSessionState().endSession();
            super.onBackPressed();
        }
    }

    // --------------------------------------------------------------

    private void showRestartWarning() {
        // Shows the error dialog only while the session state is not ready. Its button answers
        // with REQUEST_RESTART_KEY_ERROR, which makes onDialogResult initialise the selected key
        // and restart it.
        AppLog.debug(tag, "doInitAndRestartKey...");

        if (!getSessionState().isReady()) {
            Bundle args = new Bundle();
            args.putString("_title", getString(R.string.warning_restart_required));
            args.putString("_message", getString(R.string.warning_restart_required_message));
            args.putString("_positive_text", getString(R.string.button_restart));
            args.putInt("_request_code", REQUEST_RESTART_KEY_ERROR);

            ErrorDialogFragment dlg = new ErrorDialogFragment();
            dlg.setArguments(args);
            dlg.show(getSupportFragmentManager(), "dialog_warning_restart");
        }
    }

    // --------------------------------------------------------------

    private void showWarningMessage() {
        AppLog.debug(tag, "doShowWarningMessage...");

        // The config flag is checked again here, so the dialog stays hidden even for a caller that
        // skips its own check. The dialog's answer is ignored in onDialogResult.
        if (AppConfig.isShowWarningMessage()) {
            WarningDialogFragment.newInstance(REQUEST_SHOW_WARNING_MESSAGE).show(getSupportFragmentManager(), "warning_dialog");
        }
    }

    /**
     * The find-best task runs only while no list is cached; its listener stores the list, sets
     * bestIndex to -1 and shows the first entry. Later calls reuse the cached list and step on, so
     * a list of three ids is shown at positions 0, 1, 2, 0 and so on, until resetBest drops the
     * cache.
     */
    private void findBest() {
        AppLog.debug(tag, "findBest...");
        if (bestFeatureIds == null) {
            FindBestTask task = new FindBestTask(this);
            task.setListener(new FindBestTask.Listener() {
                @Override
                public void onBestFound(List<Integer> bestFeatureIds) {
                    MainActivity.this.bestFeatureIds = bestFeatureIds;
                    // initialise best position
                    bestIndex = -1;
                    showNextBest();
                }
            });
            task.execute();
        }
        else {
            showNextBest();
        }
    }

    // --------------------------------------------------------------

    private String getFeaturePath(int featureId) {
        // Builds a readable label for a feature. It uses the feature's list name if it has one.
        // Otherwise it takes the feature's name and prefixes each ancestor up the group chain,
        // stopping at an ancestor with a list name or at a group id of -1. For C in group B in
        // group A, none with list names, the result is "A > B > C". If B had the list name L, the
        // walk would stop there and give "L > C".
        String result = null;
        Feature feature;
        try {
            feature = getDatabaseHelper().getFeatureDao().getFeature(featureId);
            if (feature.hasListName()) {
                result = feature.getListName();
            }
            else {
                if (feature.getGroupId() != -1) {
                    StringBuilder path = new StringBuilder();
                    path.append(feature.getName());
                    while (feature.getGroupId() != -1) {
                        feature = getDatabaseHelper().getFeatureDao().getFeature(feature.getGroupId());
                        if (feature.hasListName()) {
                            // An ancestor's list name ends the walk, so ancestors above it are
                            // left out of the path.
                            path.insert(0, feature.getListName().concat(" > "));
                            break;
                        }
                        path.insert(0, feature.getName().concat(" > "));
                    }
                    result = path.toString();
                }
                else {
                    result = feature.getName();
                }
            }
        }
        catch (SQLException e) {
            AppLog.error(tag, "exception: " + e.getMessage(), e);
            // On a database error the label falls back to the raw id, for example "feature:42".
            result = "feature:" + featureId;
        }
        return result;
    }

    // --------------------------------------------------------------

    // maps a view index (0 available, 1 selections, 2 remaining) to its pager position
    private int mapPageIndex(int index) {
        // The mapping swaps 0 and 1 and keeps 2, so it is its own inverse. onSaveInstanceState
        // uses it to turn a pager position into a view index, and onCreate uses it to turn that
        // back. Any other input, including the discarded view index 3, gives -1.
        int idx;
        switch (index) {
            case 0:
                idx = 1;
                break;
            case 1:
                idx = 0;
                break;
            case 2:
                idx = 2;
                break;
            default:
                idx = -1;
        }
        return idx;
    }

    // --------------------------------------------------------------

    private String getPageCountText(int pageIndex) {
        // Takes a view index, not a pager position. Index 3 gives the discarded count, and any
        // index outside 0 to 3 gives 0. Negative counts become an empty string, so a drawer row or
        // title shows nothing instead of a negative number.
        int result = 0;
        switch (pageIndex) {
            case 0:
                result = getSessionState().getAvailableCount();
                break;
            case 1:
                result = getSessionState().getSelectedCount();
                break;
            case 2:
                result = getSessionState().getRemainingCount();
                break;
            case 3:
                result = getSessionState().getDiscardedCount();
                break;
        }
        return result >= 0 ? String.valueOf(result) : "";
    }

    // --------------------------------------------------------------

    private String getPageSectionTitle(int pageIndex) {
        // Also keyed by view index. The first three titles come from StringResources by name, the
        // discarded title comes from the app's own resources, and any other index gives an empty
        // string.
        String title = "";
        switch (pageIndex) {
            case 0:
                title = StringResources.getString("features_available");
                break;
            case 1:
                title = StringResources.getString("features_selected");
                break;
            case 2:
                title = StringResources.getString("entities_remaining");
                break;
            case 3:
                title = getString(R.string.entities_discarded);
                break;
        }
        return title;
    }

    // --------------------------------------------------------------

    private void initKey(Key key, boolean restart) {
        // The finally block makes the restart run when restart is true even if applyKey throws;
        // the exception still propagates afterwards.
        AppLog.debug(tag, "initKey, key: " + key + ", restart: " + restart);

        try {
            // init selected key
            LucidApplication.getInstance().applyKey(key);
        }
        finally {
            if (restart) {
                restartKey();
            }
        }
    }

    // --------------------------------------------------------------

    private void initDefaultKey(boolean restart) {
        // Same shape as initKey, but for the key the application already has selected.
        // onDialogResult calls it with restart set to true after the restart-required dialog.
        AppLog.debug(tag, "initKey, restart: " + restart);

        try {
            // init selected key
            LucidApplication.getInstance().initSelectedKey();
        }
        finally {
            if (restart) {
                restartKey();
            }
        }
    }

    // --------------------------------------------------------------

    private void showNextBest() {
        // Switches to the available-features page before stepping, because the feature is revealed
        // in that fragment. bestIndex wraps to 0 past the end of the list. With an empty list it
        // is also set to 0, the size check fails, featureId stays -1 and the error dialog is shown
        // instead. Ids of 0 or below take the same error path.
        AppLog.debug(tag, "nextBest...");

        viewPager.setCurrentItem(1);
        bestIndex++;

        if (bestIndex >= bestFeatureIds.size()) {
            bestIndex = 0;
        }
        int featureId = -1;

        AppLog.debug(tag, "nextBest, mBestPos: " + bestIndex);

        if (bestIndex < bestFeatureIds.size()) {
            featureId = bestFeatureIds.get(bestIndex);
        }
        AppLog.debug(tag, "nextBest, featureId: " + featureId);

        if (featureId > 0) {
            // Expands the feature's place in the available list and scrolls to it, then reports
            // its path in a snackbar.
            availableRef.get().expandAndScrollToFeature(featureId);

            onNextBest(featureId);
        }
        else {
            Bundle args = new Bundle();
            args.putString("_title", getString(R.string.find_best));
            args.putString("_message", getString(R.string.find_best_error_no_features));
            args.putString("_positive_text", getString(R.string.button_ok));

            ErrorDialogFragment dlg = new ErrorDialogFragment();
            dlg.setArguments(args);
            dlg.show(getSupportFragmentManager(), "_error_dialog");
        }
    }

    // --------------------------------------------------------------

    private void onInitKey() {
        // Runs for the init_key event. Dropping the cached find-best list makes the next search
        // run against the newly initialised key.
        AppLog.debug(tag, "onInitKey...");

        // reset best
        resetBest();
    }

    // --------------------------------------------------------------

    private void onNextBest(int featureId) {
        // Shows the feature's path in a status snackbar. In debug mode only, it also logs a
        // find_best event carrying the feature id and name. Ids of 0 or below do nothing.
        AppLog.debug(tag, "onNextBest, featureId: " + featureId);

        if (featureId > 0) {
            // The find_best_result template is filled with the lower-cased word for feature and
            // the path from getFeaturePath.
            String message = StringResources.getFormatted("find_best_result", StringResources.getString("feature").toLowerCase(), getFeaturePath(featureId));
            showStatus(message);

            if (DebugHelper.isDebug()) {
                Bundle params = new Bundle();
                params.putInt("item_id", featureId);

                // feature name
                if (featureId > 0) {
                    params.putString("item_name", FeatureUtils.getFeatureName(featureId));
                }
                // The inner featureId check repeats the outer one, so the name is always added
                // when this block runs.
                LucidApplication.getInstance().createDataStore().logEvent("find_best", params);
            }
        }
    }

    // --------------------------------------------------------------

    private void onRestartKey() {
        // Runs as the RestartKeyTask completion callback whatever success flag it receives. It
        // collapses the available list, returns to the default page and drops the cached find-best
        // list.
        AppLog.debug(tag, "onRestartKey...");
        // needsRestart is cleared even if collapsing the list or changing the page throws.
        try {
            availableRef.get().collapseAll();

            // change to initial page
            setCurrentPage(defaultPage);

            // reset best
            resetBest();
        }
        finally {
            needsRestart = false;
        }
    }

    // --------------------------------------------------------------

    private void onRestoreSession() {
        // Called when the history screen reports a restored session; the cached find-best list was
        // built for the earlier state.
        AppLog.debug(tag, "onRestoreSession...");

        // init best
        resetBest();
    }

    // --------------------------------------------------------------

    private void resetBest() {
        // Empties the cached list before dropping the reference and returns bestIndex to -1, so
        // the next doFindBest starts a new search. It also clears actionsBlocked.
        AppLog.debug(tag, "resetBest...");

        if (bestFeatureIds != null) {
            bestFeatureIds.clear();
        }
        bestFeatureIds = null;
        bestIndex = -1;
        actionsBlocked = false;
    }

    // --------------------------------------------------------------

    private void restartKey() {
        // The task's completion callback runs onRestartKey regardless of the success flag passed
        // to it.
        AppLog.debug(tag, "restartKey...");

        RestartKeyTask task = new RestartKeyTask(this);
        task.setOnCompleteListener(new OnCompleteListener() {
            @Override
            public void onComplete(boolean success) {
                onRestartKey();
            }
        });
        task.execute();
    }

    // --------------------------------------------------------------

    private void showStatus(String message) {
        // Every status message uses a positive duration, which showSnackbar maps to 0.
        showSnackbar(message, 1);
    }

    /**
     * The duration is folded into three values: positive becomes 0, negative becomes -2 and zero
     * becomes -1. The snackbar is created inside runOnUiThread, so callers need not be on the UI
     * thread.
     */
    private void showSnackbar(final String message, final int duration) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                int dur = (duration > 0 ? 0 : (duration < 0 ? -2 : -1));
                SnackbarHelper.show(SnackbarHelper.create(snackbarContainer, message, dur));
            }
        });
    }

    /**
     * Redrawing makes PageItem and HeaderItem compute their counts and titles again, because their
     * getters read live values.
     */
    private void refreshDrawer() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                drawerAdapter.notifyDataSetChanged();
            }
        });
    }

    // --------------------------------------------------------------
    // interface: EventListener
    // --------------------------------------------------------------

    @Override
    @SuppressLint("DefaultLocale")
    public void onEvent(final String eventName, Event event) {
        // Registered in onResume for six event names. Only state_selected and feature_selected
        // leave reset true, which drops the cached find-best list. Discard and restore events show
        // a snackbar with the changed and remaining counts, restart_key shows the remaining count,
        // and init_key clears the list through onInitKey. Every event then refreshes the drawer
        // and the current page title.
        Logger.log("onEvent: %s", eventName);

        String message;
        boolean reset = true;

        if ("init_key".equals(eventName)) {
            onInitKey();
            reset = false;
        }
        else if ("restart_key".equals(eventName)) {
            int remainingCount = getSessionState().getRemainingCount();
            // The remaining count is read from the session state at the time the event is handled.
            message = StringResources.getFormatted("status_key_restarted_remaining", remainingCount);
            showStatus(message);
            reset = false;
        }
        else if ("state_selected".equals(eventName) || "feature_selected".equals(eventName)) {
            // best is reset below
        }
        else if ("entities_discarded".equals(eventName)) {
            // The event data is cast to Integer as the number of discarded entities. A count of
            // exactly 1 picks the singular message key, so 1 gives status_entity_discarded and 3
            // gives status_entities_discarded.
            int discardedCount = (Integer) event.getData();
            int remainingCount = getSessionState().getRemainingCount();
            message = StringResources.getFormatted(discardedCount == 1 ? "status_entity_discarded" : "status_entities_discarded", discardedCount, remainingCount);
            showStatus(message);
            reset = false;
        }
        else if ("entities_restored".equals(eventName)) {
            // Same as the discard case, using the number of restored entities.
            int restoredCount = (Integer) event.getData();
            int remainingCount = getSessionState().getRemainingCount();
            message = StringResources.getFormatted(restoredCount == 1 ? "status_entity_restored" : "status_entities_restored", restoredCount, remainingCount);
            showStatus(message);
            reset = false;
        }
        else {
            // Any other name shows no message and keeps the list, but still refreshes the drawer
            // and title below.
            reset = false;
        }
        if (reset) {
            resetBest();
        }
        refreshDrawer();
        // The page shown counts the same things, so its title follows too.
        updatePageTitle(getCurrentPage());
    }

    // --------------------------------------------------------------

    public void doFindBest() {
        // Returns early when find-best is disabled or actionsBlocked is set. When the config asks
        // for the notice and the user has not set hide_find_best_message, a prompt opens and the
        // search starts only from its OK answer in onDialogResult. Otherwise the search starts at
        // once.
        AppLog.debug(tag, "doFindBest...");

        if (!LucidApplication.getInstance().isBestEnabled()) {
            return;
        }

        if (actionsBlocked) {
            return;
        }

        // show warning?
        if (AppConfig.isShowFindBestMessage() && !UserPreferences.getInstance().getBoolean("hide_find_best_message")) {
            Bundle args = new Bundle();
            args.putInt("_request_code", REQUEST_FIND_BEST_WARNING);
            args.putString("_title", getString(R.string.find_best));
            args.putString("_message", getString(R.string.confirm_find_best_message));
            args.putString("_message_2", getString(R.string.confirm_find_best_message_2));
            args.putString("_positive_text", getString(R.string.button_ok));
            // The checkbox label is passed so the answer can carry the don't-show-again choice,
            // which onDialogResult saves as hide_find_best_message.
            args.putString("_checkbox", getString(R.string.dialog_checkbox_dont_show_again));
            args.putBoolean("_cancelable", false);

            PromptDialogFragment dlg = new PromptDialogFragment();
            dlg.setArguments(args);
            dlg.show(getSupportFragmentManager(), "_prompt_dialog");
        }
        else {
            findBest();
        }
    }

    // --------------------------------------------------------------

    public void doHistory() {
        // Opens the history screen for a result; onActivityResult drops the find-best list when
        // that result reports a restored session.
        AppLog.debug(tag, "doHistory...");

        if (!LucidApplication.getInstance().isHistoryEnabled()) {
            return;
        }
        String title = getString(R.string.history);

        Intent intent = new Intent(this, HistoryActivity.class);
        intent.putExtra("_title", title);

        startActivityForResult(intent, REQUEST_HISTORY);

        if (DebugHelper.isDebug()) {
            // Analytics events here and in the other do... methods are logged only in debug mode.
            LucidApplication.getInstance().createDataStore().logEvent("history", null);
        }
    }

    // --------------------------------------------------------------

    public void doHome() {
        // Uses the same exit path as a back press on the default page, including the confirmation
        // dialog when it is configured.
        AppLog.debug(tag, "doHome...");

        confirmExit();

        if (DebugHelper.isDebug()) {
            LucidApplication.getInstance().createDataStore().logEvent("home", null);
        }
    }

    /**
     * The discarded list has no pager page, so it opens as a separate activity without waiting for
     * a result.
     */
    public void doOpenDiscarded() {
        Logger.log("doOpenDiscarded...");

        Intent intent = new Intent(this, DiscardedActivity.class);
        intent.putExtra("_title", getString(R.string.discarded));

        startActivity(intent);

    }

    // --------------------------------------------------------------

    public void doReports() {
        // Launches whatever activity handles the action name from AppConfig; nothing runs when
        // reporting is disabled.
        AppLog.debug(tag, "doReports...");

        if (!LucidApplication.getInstance().isReportingEnabled()) {
            return;
        }

        String action = AppConfig.getReportListActionName();
        Intent intent = new Intent();
        intent.setAction(action);
        startActivity(intent);
    }

    // --------------------------------------------------------------

    public void doRestart() {
        // Skipped while actionsBlocked is set. With confirmation enabled, the restart waits for a
        // yes, which arrives under REQUEST_RESTART_KEY in onDialogResult.
        AppLog.debug(tag, "doRestart...");

        if (actionsBlocked) {
            return;
        }

        // confirm restart?
        if (AppConfig.isConfirmKeyRestart()) {
            Bundle args = new Bundle();
            args.putString("_title", getString(R.string.title_restart_key));
            args.putString("_message", getString(R.string.confirm_restart_key_message));
            args.putString("_positive_text", getString(R.string.button_yes));
            args.putString("_negative_text", getString(R.string.button_no));
            args.putBoolean("_cancelable", false);
            args.putInt("_request_code", REQUEST_RESTART_KEY);

            ConfirmDialogFragment dlg = new ConfirmDialogFragment();
            dlg.setArguments(args);
            dlg.show(getSupportFragmentManager(), "confirm_dialog");
        }
        else {
            restartKey();
        }
    }

    // --------------------------------------------------------------

    public void doTutorial() {
        if (!LucidApplication.getInstance().isTutorialEnabled()) {
            return;
        }
        // The selected key's filename is preferred; an empty one falls back to the
        // tutorial_filename resource. The target activity is resolved through the action name from
        // AppConfig.
        String filename = LucidApplication.getInstance().getSelectedKey().getFilename();
        if (StringUtils.isEmpty(filename)) {
            filename = getString(R.string.tutorial_filename);
        }
        Intent intent = new Intent();
        intent.setAction(AppConfig.getTutorialActionName());
        intent.putExtra("_filename", filename);
        startActivity(intent);

        if (DebugHelper.isDebug()) {
            Bundle params = new Bundle();
            params.putString("content_path", filename);

            LucidApplication.getInstance().createDataStore().logEvent("tutorial", params);
        }
    }

    // --------------------------------------------------------------

    public int getCurrentPage() {
        return viewPager.getCurrentItem();
    }

    /**
     * Takes a pager position. A non-empty title stored by setPageTitle wins. Otherwise the title
     * is a count template filled from the view index that belongs to that position, so position 0
     * uses the selected count (view 1) and position 1 uses the available count (view 0). Positions
     * outside 0 to 2 log a warning and give an empty title.
     */
    public String getPageTitle(int position) {
        Logger.log("getPageTitle: %d", position);

        // check set title

        String title = pageTitles.get(position);
        if (StringUtils.isNotEmpty(title)) {
            Logger.info("using set title: %s", title);
            return title;
        }
        switch (position) {
            case 0:
                title = getString(R.string.title_selections_count, getPageCountText(1));
                break;
            case 1:
                title = getString(R.string.title_features_count, getPageCountText(0));
                break;
            case 2:
                title = getString(R.string.title_remaining_count, getPageCountText(2));
                break;
            default:
                Logger.warn("invalid page index: %d", position);
                title = "";
        }
        return title;
    }

    /**
     * Posted to the UI thread so callers such as onRestartKey need not run there.
     */
    public void setCurrentPage(final int page) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                viewPager.setCurrentItem(page);
            }
        });
    }

    /**
     * Storing the title also shows it at once, but only when that position is the current page. An
     * empty value makes getPageTitle fall back to the count title.
     */
    public void setPageTitle(int position, String value) {
        Logger.log("setPageTitle, position: %d, value: %s", position, value);

        pageTitles.put(position, value);
        updatePageTitle(position);
    }

    // --------------------------------------------------------------
    // lifecycle
    // --------------------------------------------------------------

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each branch matches one request code, and results other than RESULT_OK are ignored. The
        // superclass receives every result after the branches have run.
        Logger.log("onActivityResult, request: %d, result: %d", requestCode, resultCode);

        if (requestCode == REQUEST_HISTORY) {
            if (resultCode == Activity.RESULT_OK && data.getBooleanExtra("_restored_session", false)) {
                onRestoreSession();
            }
        }
        else if (requestCode == REQUEST_SUBSETS) {
            if (resultCode == Activity.RESULT_OK) {
                EventBus.getDefault().post(new Event("subsets_changed"));
                // The kept best features were found for the old subsets.
                resetBest();
            }
        }
        else if (requestCode == REQUEST_SETTINGS) {
            // The restart is not run here. needsRestart makes the next onResume call restartKey.
            if (resultCode == Activity.RESULT_OK && data.getBooleanExtra("_result_needs_restart", false)) {
                Logger.log("settings - needsRestart...");
                needsRestart = true;
            }
        }
        else if (requestCode == 2001 && resultCode == Activity.RESULT_OK) {
            // For request code 2001, a true _feature_selected extra makes the cached find-best
            // list stale, so it is dropped.
            boolean selected = data.getBooleanExtra("_feature_selected", false);
            if (selected) {
                resetBest();
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    // --------------------------------------------------------------

    @Override
    public void onBackPressed() {
        // check drawer open
        if (drawerLayout.isDrawerOpen(drawerList)) {
            drawerLayout.closeDrawer(drawerList);
            return;
        }
        // Back is consumed in order: an open drawer closes first, then the current page's fragment
        // may handle it, then any page other than the default returns to the default page, and
        // only on the default page does the exit flow start. A cleared weak reference gives null,
        // which fails the instanceof test and falls through.
        int position = viewPager.getCurrentItem();
        Fragment fragment = null;
        switch (position) {
            case 0:
                fragment = selectionsRef.get();
                break;
            case 1:
                fragment = availableRef.get();
                break;
            case 2:
                fragment = remainingRef.get();
                break;
            default:
        }
        if (fragment instanceof BackPressListener) {
            if (((BackPressListener) fragment).handleBackPress()) {
                return;
            }
        }
        // check page
        if (position != defaultPage) {
            // Animated return to the default page; the exit flow is reached only from that page.
            viewPager.setCurrentItem(defaultPage, true);
            return;
        }
        confirmExit();
    }

    // --------------------------------------------------------------

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Forwarding keeps the toggle's drawer indicator in step with the new configuration.
        super.onConfigurationChanged(newConfig);

        // Pass any configuration change to the drawer toggles
        drawerToggle.onConfigurationChanged(newConfig);
    }

    // --------------------------------------------------------------

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Views are looked up before anything uses them. The pager must exist before its listener
        // and first page are set, and the drawer adapter must exist before the list is bound.
        // Start-up flags from the intent are applied next, and resetBest leaves the find-best
        // state empty.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // setup container
        snackbarContainer = findViewById(R.id.snackbarLayout);

        // init page titles
        pageTitles = new SparseArray<>();

        // setup drawer
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);

        bottomNavigation = (BottomNavigationView) findViewById(R.id.bottom_navigation);

        // Bottom items map straight to pager positions. An unknown item returns false, so the bar
        // does not show it as selected.
        bottomNavigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                if (item.getItemId() == R.id.page_features) {
                    viewPager.setCurrentItem(1);
                } else if (item.getItemId() == R.id.page_entities) {
                    viewPager.setCurrentItem(2);
                } else if (item.getItemId() == R.id.page_selections) {
                    viewPager.setCurrentItem(0);
                } else {
                    return false;
                }

                return true;
            }
        });

        // setup pager
        viewPager = (LockableViewPager) findViewById(R.id.view_pager);
        // A limit of 2 with three pages keeps every page's fragment instantiated, so
        // instantiateItem fills all three weak references.
        viewPager.setOffscreenPageLimit(2);
        // Swiping is locked unless the main pager is enabled in AppConfig; the bottom bar and the
        // drawer still change pages.
        viewPager.setSwipeLocked(!AppConfig.isMainPager());

        pagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        viewPager.addOnPageChangeListener(new PageChangeListener());

        // setup navigation view

        drawerAdapter = new DrawerAdapter(this);
        // The header and four page rows are always added and show live values through the
        // subclasses below. The PageItem numbers are view indices, and 3 is the discarded row that
        // the click listener handles separately.
        drawerAdapter.add(new HeaderItem(getString(R.string.menu_status)));
        drawerAdapter.add(new PageItem(0, null, null));
        drawerAdapter.add(new PageItem(1, null, null));
        drawerAdapter.add(new PageItem(2, null, null));
        drawerAdapter.add(new PageItem(3, null, null));
        drawerAdapter.add(new DividerDrawerItem());

        // Action rows appear only when their feature is enabled. Each row's action name is the key
        // matched in DrawerItemClickListener.
        if (AppConfig.isHomeEnabled()) {
            drawerAdapter.add(new ActionDrawerItem("home", R.drawable.ic_home_black_24dp, R.string.home));
        }
        drawerAdapter.add(new ActionDrawerItem("restart", R.drawable.ic_refresh_black_24dp, R.string.restart));

        if (LucidApplication.getInstance().isBestEnabled()) {
            drawerAdapter.add(new ActionDrawerItem("find_best", R.drawable.ic_find_best2, R.string.find_best));
        }
        if (LucidApplication.getInstance().isDifferencesEnabled()) {
            drawerAdapter.add(new ActionDrawerItem("differences", R.drawable.ic_list_black_24dp, R.string.differences));
        }
        if (LucidApplication.getInstance().isHistoryEnabled()) {
            drawerAdapter.add(new ActionDrawerItem("history", R.drawable.ic_history_black_24dp, R.string.history));
        }
        if (AppConfig.isSubsetsEnabled()) {
            drawerAdapter.add(new ActionDrawerItem("subsets", R.drawable.ic_filter_list_black_24dp, R.string.subsets));
        }
        if (LucidApplication.getInstance().isGlossaryEnabled()) {
            drawerAdapter.add(new ActionDrawerItem("glossary", R.drawable.ic_glossary, R.string.glossary));
        }
        if (LucidApplication.getInstance().isHowtoEnabled()) {
            drawerAdapter.add(new ActionDrawerItem("howto", R.drawable.ic_help_outline_black_24dp, R.string.howto));
        }
        if (LucidApplication.getInstance().isReportingEnabled() && AppConfig.isReportListFromNavDrawer()) {
            drawerAdapter.add(new ActionDrawerItem("reports", R.drawable.ic_report_black_24dp, R.string.reports));
        }
        if (LucidApplication.getInstance().isTermsEnabled()) {
            drawerAdapter.add(new ActionDrawerItem("terms", R.drawable.ic_glossary, R.string.terms));
        }
        if (LucidApplication.getInstance().isTutorialEnabled()) {
            drawerAdapter.add(new ActionDrawerItem("tutorial", R.drawable.ic_help_outline_black_24dp, R.string.tutorial));
        }
        if (AppConfig.isDownloadsEnabled()) {
            drawerAdapter.add(new ActionDrawerItem("downloads", R.drawable.ic_cloud_download_black_24dp, R.string.downloads));
        }
        if (AppConfig.isSettingsEnabled()) {
            drawerAdapter.add(new ActionDrawerItem("settings", R.drawable.ic_settings_black_24dp, R.string.settings));
        }
        if (LucidApplication.getInstance().isAboutEnabled()) {
            drawerAdapter.add(new ActionDrawerItem("about", R.drawable.ic_info_outline_black_24dp, R.string.about));
        }
        drawerList = (ListView) findViewById(R.id.left_drawer);
        drawerList.setAdapter(drawerAdapter);
        drawerList.setOnItemClickListener(new DrawerItemClickListener());
        // Single-choice mode lets the list mark the tapped row.
        drawerList.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // action bar
        ActionBar actionBar = getSupportActionBar();
        // Home-as-up shows the toggle's drawer icon in the toolbar. Taps on it reach
        // onOptionsItemSelected, where the toggle handles them first.
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);

        // drawer toggle
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.drawer_open, R.string.drawer_close);
        drawerToggle.setDrawerIndicatorEnabled(true);

        // set the drawer toggle as the DrawerListener
        drawerLayout.addDrawerListener(drawerToggle);

        // A saved view index wins over the default page, and both are mapped from view indices to
        // pager positions. A saved value of 0 (available) opens the pager at position 1.
        int inputPage = -1;

        if (savedInstanceState != null) {
            int savedPage = savedInstanceState.getInt("savedView");
            inputPage = mapPageIndex(savedPage);
        }
        // default view
        if (AppConfig.defaultViewIndex != -1) {
            defaultPage = mapPageIndex(AppConfig.defaultViewIndex);
        }
        viewPager.setCurrentItem((inputPage != -1 ? inputPage : defaultPage));

        // on start
        if (getIntent().getBooleanExtra("_on_start", false)) {
            // remove flag

            getIntent().removeExtra("_on_start");
            // Because the extra was removed above, a later read of this intent does not show the
            // warning again.
            if (AppConfig.isShowWarningMessage()) {
                showWarningMessage();
            }
        }
        // init on start
        if (getIntent().getBooleanExtra("_init_on_start", false)) {
            // remove flag
            getIntent().removeExtra("_init_on_start");

            // A key id picks that key; -1 means the application's selected key. Neither call
            // restarts the key here.
            int keyId = getIntent().getIntExtra("_key_id", -1);
            if (keyId != -1) {
                initKey(LucidApplication.getInstance().getKey(keyId), false);
            } else {
                initDefaultKey(false);
            }
        }
        // welcome on start
        if (getIntent().getBooleanExtra("_welcome_on_start", false)) {
            // remove flag

            getIntent().removeExtra("_welcome_on_start");
        }

        // needs restart?
        if (getIntent().getBooleanExtra("_result_needs_restart", false)) {
            // remove flag

            getIntent().removeExtra("_result_needs_restart");
            // The restart itself waits for onResume, which checks this flag once the session is
            // ready.
            needsRestart = true;
        }

        // init best
        resetBest();
    }

    // --------------------------------------------------------------

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // A visible snackbar is dismissed on every toolbar tap, including taps on the drawer
        // toggle.
        if (SnackbarHelper.isShowing()) {
            SnackbarHelper.dismiss();
        }
        // Pass the event to ActionBarDrawerToggle, if it returns
        // true, then it has handled the app icon touch event
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        // handle your other action bar items...
        int itemId = item.getItemId();

        AppLog.debug(tag, "onOptionsItemSelected, itemId: " + itemId);

        // Restart and find-best go through the same do... methods as the drawer, so their enable
        // and block checks apply here too.
        if (itemId == R.id.action_restart) {
            doRestart();
            return true;
        } else if (itemId == R.id.action_find_best) {
            doFindBest();
            return true;
        }
        else if (itemId == R.id.action_subsets) {
            // The subsets action gets type 2 only while the last selected pager position is 2
            // (remaining entities), and type 1 otherwise.
            byte type = (byte) (LucidApplication.getInstance().getSelectedIndex() != 2 ? 1 : 2);
            new SubsetsAction(this, type).execute();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    // --------------------------------------------------------------

    @Override
    public void onPause() {
        // Unsubscribing pairs with the six subscriptions made in onResume.
        super.onPause();

        // unsubscribe from events
        EventBus.getDefault().unsubscribe(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        drawerToggle.syncState();
    }

    /**
     * Pager position 1 (available) is stored as 0 and position 0 as 1; mapPageIndex restores them
     * when the activity is created again.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // read back in onCreate as a view index
        outState.putInt("savedView", mapPageIndex(getCurrentPage()));
    }

    /**
     * The six event names handled in onEvent are subscribed here. When the session is not ready,
     * only the restart warning is shown. Otherwise a pending restart runs, or else the current
     * title is refreshed. The drawer is redrawn in every case, so counts that changed while paused
     * appear.
     */
    @Override
    public void onResume() {
        super.onResume();

        // subscribe to events
        EventBus eventBus = EventBus.getDefault();
        eventBus.subscribe("init_key", this);
        eventBus.subscribe("restart_key", this);
        eventBus.subscribe("state_selected", this);
        eventBus.subscribe("feature_selected", this);
        eventBus.subscribe("entities_discarded", this);
        eventBus.subscribe("entities_restored", this);

        // check session state
        if (!getSessionState().isReady()) {
            showRestartWarning();
        }
        else if (needsRestart) {
            restartKey();
        }
        else {
            updatePageTitle(getCurrentPage());
        }
        drawerAdapter.notifyDataSetChanged();

        if (DebugHelper.isDebug()) {
            LucidApplication.getInstance().createDataStore().setCurrentScreen("/main");
        }
    }

    // --------------------------------------------------------------

    public void updatePageTitle(final int position) {
        // Positions other than the current page are ignored, so an update for a hidden page does
        // not overwrite the toolbar title. The title itself is set on the UI thread.
        Logger.log("updatePageTitle: %d", position);

        // check position
        if (getCurrentPage() != position) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setTitle(getPageTitle(position));
            }
        });
    }

    /**
     * Overridden so that each title set on this activity goes to the support action bar and is
     * kept in currentTitle.
     */
    @Override
    public void setTitle(CharSequence title) {
        Logger.log("setTitle: %s", title);

        currentTitle = title;
        getSupportActionBar().setTitle(currentTitle);
    }

    // --------------------------------------------------------------

    private class DrawerItemClickListener implements ListView.OnItemClickListener {
        /**
         * Page rows switch pages, except view index 3, which opens the discarded screen. Action
         * rows dispatch on the action name, ignoring case. The finally block closes the drawer
         * after every click, including unknown action names or a thrown error.
         */
        @Override
        public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
            try {
                DrawerItem item = (DrawerItem) drawerAdapter.getItem(position);
                // page item
                if (item.getType() == DrawerItem.TYPE_PAGE) {
                    int index = ((PageDrawerItem) item).getPageIndex();

                    if(index == 3){
                        doOpenDiscarded();
                    }else {
                        // Page rows hold view indices, so they are mapped to pager positions
                        // first. The page changes only when it differs from the current one.
                        index = mapPageIndex(index);
                        if (index >= 0) {
                            if (getCurrentPage() != index) {
                                viewPager.setCurrentItem(index);
                            }
                        }
                    }
                }
                // action item
                else if (item.getType() == DrawerItem.TYPE_ACTION) {
                    String actionName = ((ActionDrawerItem) item).getActionName();

                    AppLog.debug(tag, "drawer.onItemClick, actionName: " + actionName);

                    // Screens without checks of their own run as Action objects; restart,
                    // find-best, home, history, reports and tutorial go through the do... methods
                    // and their checks.
                    Action<Boolean> action;
                    if ("restart".equalsIgnoreCase(actionName)) {
                        doRestart();
                    }
                    else if ("find_best".equalsIgnoreCase(actionName)) {
                        doFindBest();
                    }
                    else if ("home".equalsIgnoreCase(actionName)) {
                        doHome();
                    }
                    else if ("about".equalsIgnoreCase(actionName)) {
                        action = new AboutAction(MainActivity.this);
                        action.execute();
                    }
                    else if ("differences".equalsIgnoreCase(actionName)) {
                        action = new DifferencesAction(MainActivity.this);
                        action.execute();
                    }
                    else if ("downloads".equalsIgnoreCase(actionName)) {
                        action = new DownloadsAction(MainActivity.this);
                        action.execute();
                    }
                    else if ("glossary".equalsIgnoreCase(actionName)) {
                        action = new GlossaryAction(MainActivity.this);
                        action.execute();
                    }
                    else if ("history".equalsIgnoreCase(actionName)) {
                        doHistory();
                    }
                    else if ("howto".equalsIgnoreCase(actionName)) {
                        action = new HowtoAction(MainActivity.this);
                        action.execute();
                    }
                    else if ("reports".equalsIgnoreCase(actionName)) {
                        doReports();
                    }
                    else if ("terms".equalsIgnoreCase(actionName)) {
                        action = new TermsAction(MainActivity.this);
                        action.execute();
                    }
                    else if ("tutorial".equalsIgnoreCase(actionName)) {
                        doTutorial();
                    }
                    else if ("settings".equalsIgnoreCase(actionName)) {
                        action = new SettingsAction(MainActivity.this);
                        action.execute();
                    }
                    else if ("subsets".equalsIgnoreCase(actionName)) {
                        // Unlike the toolbar's subsets item, the drawer builds SubsetsAction
                        // without a type.
                        action = new SubsetsAction(MainActivity.this);
                        action.execute();
                    }
                }
            }
            finally {
                // close the drawer
                drawerLayout.closeDrawer(drawerList);
            }
        }
    }

    // --------------------------------------------------------------

    private class HeaderItem extends HeaderDrawerItem {
        /**
         * When the config asks for it, the header shows the selected key's title, read again each
         * time the row is drawn; otherwise it shows the label passed in.
         */
        public HeaderItem(String label) {
            super(label);
        }

        @Override
        public String getLabel() {
            if (AppConfig.isDisplayKeyTitleInStatusBar()) {
                return LucidApplication.getInstance().getSelectedKey().getTitle();
            }
            return super.getLabel();
        }
    }

    // --------------------------------------------------------------

    private class PageItem extends PageDrawerItem {
        /**
         * The label and title given to the constructor are not read by these getters. They compute
         * the count and the section title for the row's view index each time the row is drawn.
         */
        public PageItem(int index, String label, String title) {
            super(index, label, title);
        }

        @Override
        public String getLabel() {
            return getPageCountText(getPageIndex());
        }

        @Override
        public String getTitle() {
            return getPageSectionTitle(getPageIndex());
        }
    }

    // --------------------------------------------------------------

    private class PageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * Only page selection matters here, so the scroll callbacks stay empty.
         */
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageSelected(int position) {
            // The application's selected index is kept as the pager position. A change invalidates
            // the options menu so it is rebuilt for the new page.
            Logger.log("onPageSelected: %d", position);

            boolean reset = (LucidApplication.getInstance().getSelectedIndex() != position);
            LucidApplication.getInstance().setSelectedIndex(position);

            if (SnackbarHelper.isShowing()) {
                SnackbarHelper.dismiss();
            }
            setTitle(getPageTitle(position));

            if (reset) {
                Logger.log("invalidating menus...");
                supportInvalidateOptionsMenu();
            }
            // The bottom item at the same index as the pager position is checked, so the bottom
            // menu's items must be listed in pager order for the right item to be marked.
            MenuItem menuItem = bottomNavigation.getMenu().getItem(position);
            if (!menuItem.isChecked()) {
                menuItem.setChecked(true);
            }
        }
    }

    // --------------------------------------------------------------

    private class SectionsPagerAdapter extends FragmentPagerAdapter {
        /**
         * PAGES fixes the pager at three positions: 0 selections, 1 available, 2 remaining.
         */
        private  final int PAGES = 3;

        public SectionsPagerAdapter(androidx.fragment.app.FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return PAGES;
        }


        /**
         * Keeps weak references to the fragment at each position, so the activity does not keep
         * fragments alive. The position cases must match getItem().
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The superclass either reuses a fragment the manager already holds or calls getItem.
            // The weak references are taken here so both cases are covered.
            Object obj = super.instantiateItem(container, position);
            switch (position) {
                case 0:
                    selectionsRef = new WeakReference<>((SelectionsFragment) obj);
                    break;
                case 1:
                    availableRef = new WeakReference<>((AvailableFragment) obj);
                    break;
                case 2:
                    remainingRef = new WeakReference<>((RemainingFragment) obj);
                    break;

            }
            return obj;
        }

        @Override
        public Fragment getItem(int position) {

            switch (position) {
                case 0:
                    return new SelectionsFragment();
                case 1:
                    return new AvailableFragment();
                case 2:
                    return new RemainingFragment();

            }
            // ViewPager asks only for positions below getCount, so this null is not reached while
            // PAGES is 3.
            return null;
        }

    }

    // --------------------------------------------------------------
    // interface: ResultListener
    // --------------------------------------------------------------

    @Override
    public void onDialogResult(int requestCode, int resultCode, Serializable data) {
        // Answers from the dialogs opened in this class arrive here by request code. Only
        // RESULT_OK acts, and the warning-message answer is ignored.
        Logger.log("onDialogResult, requestCode: %d, resultCode: %d", requestCode, resultCode);

        if (requestCode == REQUEST_EXIT_KEY) {
            if (resultCode == Activity.RESULT_OK) {
                getSessionState().endSession();
                super.onBackPressed();
            }
        }
        else if (requestCode == REQUEST_RESTART_KEY) {
            if (resultCode == Activity.RESULT_OK) {
                restartKey();
            }
        }
        else if (requestCode == REQUEST_SHOW_WARNING_MESSAGE) {
            // do nothing
        }
        else if (requestCode == REQUEST_RESTART_KEY_ERROR) {
            // Confirming the restart-required dialog initialises the application's selected key
            // and then restarts it through initDefaultKey.
            if (resultCode == Activity.RESULT_OK) {
                // init/restart key
                initDefaultKey(true);
            }
        }
        else if (requestCode == REQUEST_FIND_BEST_WARNING) {
            if (resultCode == Activity.RESULT_OK) {
                // The data is read as the checkbox state in text form. Only text that Boolean
                // parses as true, ignoring case, saves the preference, and null data counts as
                // false. The search then starts either way.
                boolean remember = (data != null ? Boolean.valueOf(data.toString()) : false);
                if (remember) {
                    UserPreferences.getInstance().putBoolean("hide_find_best_message", true);
                }
                findBest();
            }
        }
    }
}
