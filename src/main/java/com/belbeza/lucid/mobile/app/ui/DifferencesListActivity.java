/*
 * Lets the user pick entities from the current session state in a multiple-choice list, then works
 * out which features differ among them and hands the sorted entity ids and feature ids to
 * DifferencesActivity. Row clicks keep selectedEntityIds in step with the list's checked rows and
 * relabel the calculate button. A click on that button either shows a minimum-count error or
 * starts CalculateDifferencesTask. That task shows a progress dialog, runs the key's
 * findDifferences off the main thread and reports back through onDifferencesResult. A help prompt
 * may appear on start, and its don't-show-again answer returns through onDialogResult under
 * request code 1007 and is stored in Prefs.
 */
package com.belbeza.lucid.mobile.app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;

import app.rennotia.AppConfig;
import app.rennotia.LucidApplication;
import app.rennotia.R;
import app.keys.common.util.Logs;
import app.ui.util.StringUtils;
import app.client.base.core.ui.listener.ResultListener;
import app.keys.ui.prefs.Prefs;
import app.keys.ui.util.NameFormatter;

import com.belbeza.lucid.mobile.app.ui.base.BaseActivity;
import com.belbeza.lucid.mobile.app.ui.dialog.ErrorDialogFragment;
import com.belbeza.lucid.mobile.app.ui.dialog.ProgressDialogFragment;
import com.belbeza.lucid.mobile.app.ui.dialog.PromptDialogFragment;
import com.belbeza.lucid.mobile.core.model.Entity;

import java.io.Serializable;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Presents a list of entities to the user, allowing them to sleect which entities should be key'd
 * against in order to provide differnces for input into the Differences activity.
 */
public class DifferencesListActivity extends BaseActivity implements ResultListener {

    private final String TAG = DifferencesListActivity.class.getSimpleName();

    /**
     * Action bar title, taken from the _title extra or replaced by the generic differences string
     * when blank.
     */
    private CharSequence title;

    private DifferencesAdapter adapter;
    private ListView listView;
    private Button calculateButton;

    /**
     * Ids of the entities whose rows are checked. The set is created in onCreate and changed only
     * in onEntityItemClick.
     */
    private Set<Integer> selectedEntityIds;


    /**
     * Chooses the set to compare: a copy of the user's selection when it holds two or more ids,
     * otherwise every entity id in the session state. For example, with one row checked out of
     * four, the single selection is ignored and all four session ids are returned. The copy means
     * later row clicks do not change a set already handed out.
     */
    private Set<Integer> getSelectedEntityIds() {
        final Set<Integer> entityIds;
        if (selectedEntityIds.size() >= 2) {
            entityIds = new HashSet<Integer>(selectedEntityIds);

        } else {
            entityIds = getSessionState().getEntityIds();
        }
        return entityIds;
    }

    private void onCalculateClick(final View view) {
        if (view.getId() == R.id.calculate_button) {
            Logs.debug(TAG, "calculate differences...");

            // The click is rejected only when there is neither a selection of two nor a list of at
            // least two entities to fall back on.
            if (selectedEntityIds.size() < 2 && adapter.getCount() < 2) {
                String message = getString(R.string.differences_error_minimum);

                showErrorDialog(message);

            } else {
                // The ids are fixed on the task before execute, so the background run works from
                // the set chosen at the moment of the click.
                CalculateDifferencesTask task = new CalculateDifferencesTask(this);
                task.entityIds = getSelectedEntityIds();
                task.execute();

            }
        }
    }

    /**
     * Runs on the main thread with the outcome of findDifferences, or with false and a null list
     * after cancellation. The null list is never read, because a false result takes the error
     * branch first.
     */
    private void onDifferencesResult(final Boolean result,
                                     final List<Integer> differenceFeatures) {
        Logs.debug(TAG, "onDifferences, result: " + result);

        if (result) {
            // A successful run that found no differing features is reported as an error instead of
            // opening an empty differences view.
            if (differenceFeatures.size() == 0) {
                String message = getString(R.string.differences_error_nodiffs);
                showErrorDialog(message);

            } else {
                // The entity ids are gathered again from the current selection and sorted
                // ascending. For example, a set of {9, 2, 5} becomes [2, 5, 9], so the next screen
                // gets a fixed order rather than hash order.
                final ArrayList<Integer> entityIds = new ArrayList<Integer>();
                entityIds.addAll(getSelectedEntityIds());
                Collections.sort(entityIds);
                Logs.debug(TAG, "entities: " + entityIds);

                final ArrayList<Integer> features = new ArrayList<Integer>();
                features.addAll(differenceFeatures);
                Logs.debug(TAG, "features: " + features);

                final Intent intent = new Intent(this, DifferencesActivity.class);
                intent.putExtra("_title", getString(R.string.differences));
                intent.putIntegerArrayListExtra("_entities", entityIds);
                intent.putIntegerArrayListExtra("_features", features);

                startActivity(intent);
            }
        } else {
            showErrorDialog(getString(R.string.differences_error_calculating));
        }
    }

    private void onEntityItemClick(final AdapterView<?> parent,
                                   final View view,
                                   final int position,
                                   final long id) {
        Logs.debug(TAG, "onListItemClick, position: " + position + ", id: " + id);

        // The adapter maps the row position to the entity's id. In multiple-choice mode the list
        // has already toggled the row's checked state when this listener runs, so that state
        // decides whether the id is added or removed.
        Long entityId = adapter.getItemId(position);
        SparseBooleanArray checkedItems = listView.getCheckedItemPositions();
        if (checkedItems.get(position)) {
            selectedEntityIds.add(entityId.intValue());

        } else {
            selectedEntityIds.remove(entityId.intValue());
        }
        // The label follows the number of selected ids after this change.
        updateCalculateButton(selectedEntityIds.size());
    }

    /**
     * Returning true consumes the long press, so it is not also delivered as a click and does not
     * toggle the row.
     */
    private boolean onEntityItemLongClick(final AdapterView<?> parent,
                                          final View view,
                                          final int position,
                                          final long id) {
        Logs.debug(TAG, "onListItemClick, position: " + position + ", id: " + id);

        return true;
    }

    /**
     * One-button error dialog, tagged _error_dialog, used for the too-few-entities, no-differences
     * and calculation-failure cases.
     */
    private void showErrorDialog(final String message) {
        timber.log.Timber.d("showError: %s", message);

        Bundle args = new Bundle();
        args.putString("_title", getString(R.string.differences));
        args.putString("_message", message);
        args.putString("_positive_text", getString(R.string.button_ok));
        ErrorDialogFragment dialog = new ErrorDialogFragment();
        dialog.setArguments(args);
        dialog.show(getSupportFragmentManager(), "_error_dialog");
    }

    /**
     * The count label appears only for a partial selection of at least two. For example, with five
     * entities, selecting three shows the count label, while selecting none, one or all five shows
     * the plain label.
     */
    private void updateCalculateButton(final int entityCount) {
        Logs.debug(TAG, "updateButtonText, count: " + entityCount);

        if (entityCount > 1 && entityCount < adapter.getCount()) {
            String title = getString(R.string.differences_calculate_count, entityCount);
            calculateButton.setText(title);

        } else {
            calculateButton.setText(R.string.differences_calculate);
        }
    }

    /**
     * Load entities referenced in the current navigation state.
     */
    private List<Entity> loadEntities() {
        final Set<Integer> itemIds = getSessionState().getEntityIds();
        final List<Entity> entities;
        try {
            entities = getDatabaseHelper().getEntityDao().getEntities(itemIds, (byte) 0);

        } catch (SQLException ignored) {
            // On a database failure null is returned; the adapter then reports zero rows and the
            // list shows its empty view.
            return null;
        }

        return entities;
    }

    /**
     * The prompt is skipped once the user has ticked don't show again, which onDialogResult stores
     * under hide_differences_message. Request code 1007 ties the prompt's answer back to
     * onDialogResult.
     */
    public void showHelpDialog() {
        final Prefs preferences = Prefs.getInstance();
        final boolean hideDialog = preferences.getBoolean("hide_differences_message");
        if (!hideDialog) {
            final Bundle arguments = new Bundle();
            arguments.putInt("_request_code", 1007);
            arguments.putString("_title", getString(R.string.differences));
            arguments.putString("_message", getString(R.string.confirm_differences_message));
            arguments.putString("_message_2", getString(R.string.confirm_differences_message_2));
            arguments.putString("_positive_text", getString(R.string.button_ok));
            arguments.putString("_checkbox", getString(R.string.dialog_checkbox_dont_show_again));
            arguments.putBoolean("_cancelable", false);

            final PromptDialogFragment dialog = new PromptDialogFragment();
            dialog.setArguments(arguments);
            dialog.show(getSupportFragmentManager(), "_prompt_dialog");
        }

    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_differences_list);

        title = getIntent().getExtras().getString("_title");
        if (StringUtils.isBlank(title)) {
            title = getResources().getString(R.string.differences);
        }

        // Entities are loaded synchronously before the list is attached, so the adapter is already
        // filled when the list first draws.
        adapter = new DifferencesAdapter(this);
        adapter.setEntities(loadEntities());

        listView = (ListView) findViewById(android.R.id.list);
        listView.setAdapter(adapter);
        // Multiple-choice mode makes the list track checked rows itself; onEntityItemClick mirrors
        // those checks into selectedEntityIds.
        listView.setChoiceMode(AbsListView.CHOICE_MODE_MULTIPLE);
        listView.setEmptyView(findViewById(android.R.id.empty));
        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(final AdapterView<?> parent,
                                           final View view,
                                           final int position,
                                           final long id) {
                return onEntityItemLongClick(parent, view, position, id);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent,
                                    final View view,
                                    final int position,
                                    final long id) {
                onEntityItemClick(parent, view, position, id);
            }
        });

        calculateButton = (Button) findViewById(R.id.calculate_button);
        calculateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                onCalculateClick(view);
            }
        });

        selectedEntityIds = new HashSet<Integer>();

        final ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setTitle(title);

        // The launching intent asks for the help prompt. Removing the extra means later reads of
        // this intent no longer ask for it, and AppConfig can turn the prompt off entirely.
        final boolean showHelpOnStart = getIntent().getBooleanExtra("_help_on_start", false);
        if (showHelpOnStart) {
            getIntent().removeExtra("_help_on_start");

            if (AppConfig.isShowDifferencesMessage()) {
                showHelpDialog();
            }
        }

    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;

        } else {
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onDialogResult(final int requestCode, final int resultCode, final Serializable data) {
        timber.log.Timber.d("onDialogResult, requestCode: %d, resultCode: %d", requestCode, resultCode);

        // Only the help prompt's answer is handled. Its data is read through toString as a
        // boolean, so only a value printing as true, in any letter case, stores the hide flag.
        // Null or any other data leaves the preference untouched, and nothing here ever clears it.
        if (requestCode == 1007) {
            if (resultCode == Activity.RESULT_OK) {
                boolean hideDialog = false;
                if (data != null) {
                    hideDialog = Boolean.valueOf(data.toString());
                }

                if (hideDialog) {
                    final Prefs preferences = Prefs.getInstance();
                    preferences.putBoolean("hide_differences_message", true);
                }
            }
        }
    }

    /**
     * Adapter with one row per loaded entity, showing its name and, when present, its other name.
     * A null entity list counts as empty, and lookups outside the list give a null item or id 0.
     */
    public class DifferencesAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private List<Entity> entities;

        public DifferencesAdapter(final Context context) {
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        private void bindRow(final View view, final Entity item) {
            final TextView nameView = (TextView) view.findViewById(R.id.item_name);
            final TextView otherNameView = (TextView) view.findViewById(R.id.other_name);

            // Names go through NameFormatter only when the app config asks for italics; other
            // names have their own flag.
            nameView.setText(AppConfig.isItaliciseNames()
                    ? NameFormatter.format(item.getName()) : item.getName());

            int visibility;
            if (StringUtils.isNotBlank(item.getOtherName())) {
                String otherName = AppConfig.isItaliciseOtherNames()
                        ? NameFormatter.format(item.getOtherName()) : item.getOtherName();
                otherNameView.setText(otherName);
                visibility = View.VISIBLE;

            } else {
                // Visibility is set on every bind because rows are recycled. Without the GONE
                // branch, a reused row could keep showing another entity's other name.
                visibility = View.GONE;
            }
            otherNameView.setVisibility(visibility);
        }

        private View createRowView(final ViewGroup parent) {
            return inflater.inflate(R.layout.differences_list_row, parent, false);
        }

        public void setEntities(final List<Entity> entities) {
            this.entities = entities;
        }

        @Override
        public int getCount() {
            int count = 0;
            if (entities != null) {
                count = entities.size();
            }
            return count;
        }

        @Override
        public Object getItem(final int position) {
            Object result = null;
            if (position >= 0 && position < getCount()) {
                result = entities.get(position);
            }
            return result;
        }

        @Override
        public long getItemId(final int position) {
            long result = 0;
            if (position >= 0 && position < getCount()) {
                result = entities.get(position).getId();
            }
            return result;
        }

        @Override
        public View getView(final int position, final View convertView, final ViewGroup parent) {
            // Recycled row views are rebound instead of inflated again. The position is not
            // range-checked here, because the list only asks for rows below getCount.
            final View view = (convertView != null) ? convertView : createRowView(parent);

            final Entity item = entities.get(position);
            bindRow(view, item);

            return view;
        }
    }

    /**
     * Runs findDifferences for entityIds in the background, inside a progress dialog shown in
     * onPreExecute and dismissed in handleResult. entityIds must be set before execute.
     * differenceFeatures is written in doInBackground and read in onPostExecute.
     */
    private class CalculateDifferencesTask extends AsyncTask<Void, Void, Boolean> {

        private final Object lock = new Object();

        private Set<Integer> entityIds;
        private List<Integer> differenceFeatures;

        public CalculateDifferencesTask(final Context context) {

        }

        /**
         * Any exception from findDifferences is logged and reported as false. That path shows the
         * calculation error dialog rather than crashing.
         */
        private Boolean computeDifferences() {
            try {
                differenceFeatures = LucidApplication.getInstance().getPlayerKey().findDifferences(entityIds);

            } catch (Exception ex) {
                Logs.error(TAG, "Exception: " + ex.getMessage(), ex);
                return false;
            }
            return true;
        }

        /**
         * The dialog is found by the tag used in showProgressDialog; if none is found, nothing
         * happens.
         */
        private void dismissProgressDialog() {
            ProgressDialogFragment dialog =
                    (ProgressDialogFragment) getSupportFragmentManager().findFragmentByTag("_progress_dialog");
            if (dialog != null) {
                dialog.dismiss();
            }
        }

        /**
         * Both normal completion and cancellation end here, so the progress dialog is dismissed on
         * either path before the activity gets the outcome.
         */
        private void handleResult(final Boolean result, final List<Integer> differenceFeatures) {
            timber.log.Timber.d("onResult: %b", result);

            synchronized (lock) {
                dismissProgressDialog();
            }

            onDifferencesResult(result, differenceFeatures);
        }

        private void showProgressDialog(final String message) {
            timber.log.Timber.d("showProgressDialog: %s", message);
            Bundle args = new Bundle();
            args.putString("_title", getString(R.string.dialog_please_wait));
            args.putString("_message", message);

            ProgressDialogFragment dialog = new ProgressDialogFragment();
            dialog.setArguments(args);
            dialog.show(getSupportFragmentManager(), "_progress_dialog");
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            return computeDifferences();
        }

        @Override
        protected void onCancelled(final Boolean result) {
            Logs.debug(TAG, "onCancelled...");
            // Cancellation counts as a failure with no features, which leads to the calculation
            // error dialog.
            handleResult(false, null);
        }

        @Override
        protected void onPostExecute(final Boolean result) {
            Logs.debug(TAG, "onPostExecute...");
            handleResult(result, differenceFeatures);
        }

        @Override
        protected void onPreExecute() {
            String message = getString(R.string.differences_status_calculating);
            showProgressDialog(message);
        }
    }
}
