/*
 * Records the starting value of each player setting, or restores the recorded values after
 * recreation, then builds the adapter rows from the current SettingsPreferences. Each tap writes
 * the preference at once and updates the matching SettingItem so its row redraws. The three
 * initial values are kept as a baseline: finish compares them with the live preferences and
 * returns the outcome to the caller, so they must survive recreation through onSaveInstanceState.
 */
package com.belbeza.lucid.mobile.app.views.settings;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.keys.mobile.core.ui.callback.NavigationListener;
import app.rennotia.AppConfig;
import app.rennotia.R;
import app.ui.util.ViewTagUtils;

import com.belbeza.lucid.mobile.app.views.settings.adapter.SettingsAdapter;
import com.belbeza.lucid.mobile.app.views.settings.items.SettingItem;

import timber.log.Timber;

import java.util.ArrayList;
import java.util.List;

/**
 * Player settings: misinterpretations, uncertainties and the matching type (SettingsPreferences,
 * read by the player when it next updates). Opened for a result; the result is RESULT_OK with the
 * boolean extra "_result_needs_restart", true when any of the three differs from its value when
 * the screen opened (the key must then be restarted).
 */
public class SettingsActivity extends AppCompatActivity implements NavigationListener {

    /**
     * The result extra the caller reads to decide whether the key must be restarted.
     */
    public static final String EXTRA_NEEDS_RESTART = "_result_needs_restart";

    private SettingsAdapter settingsAdapter;

    /**
     * These are the baseline for needsRestart, taken once when the screen first opens.
     */
    private boolean initialMisinterpretations;
    private boolean initialUncertainties;
    private String initialMatchingType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
        }

        // The optional "_title" extra replaces the default title; when it is missing or empty,
        // title_settings is used.
        String title = getIntent().getStringExtra("_title");
        setTitle(TextUtils.isEmpty(title) ? getString(R.string.title_settings) : title);

        // On recreation the saved baseline is restored rather than reread. Rereading would take
        // values the user already changed as the baseline, and needsRestart would then miss those
        // changes.
        if (savedInstanceState != null) {
            initialMisinterpretations = savedInstanceState.getBoolean("_initial_misinterpretations");
            initialUncertainties = savedInstanceState.getBoolean("_initial_uncertainties");
            initialMatchingType = savedInstanceState.getString("_initial_matching_type");
        } else {
            initialMisinterpretations = SettingsPreferences.isAllowMisinterpretations();
            initialUncertainties = SettingsPreferences.isRetainUncertainties();
            initialMatchingType = SettingsPreferences.getMatchingType();
        }

        settingsAdapter = new SettingsAdapter(this);
        settingsAdapter.setClickListener(this);

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(settingsAdapter);

        populateSettings();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("_initial_misinterpretations", initialMisinterpretations);
        outState.putBoolean("_initial_uncertainties", initialUncertainties);
        outState.putString("_initial_matching_type", initialMatchingType);
    }

    private void populateSettings() {
        List<SettingItem> items = new ArrayList<>();

        // Rows are two toggles followed by the matching type choice; each row's key ties later
        // clicks back to its preference.
        items.add(createToggleSetting(SettingsPreferences.KEY_ALLOW_MISINTERPRETATIONS,
                R.string.settings_player_allow_misinterpretations_name,
                R.string.settings_player_allow_misinterpretations_hint,
                SettingsPreferences.isAllowMisinterpretations()));
        items.add(createToggleSetting(SettingsPreferences.KEY_RETAIN_UNCERTAINTIES,
                R.string.settings_player_retain_uncertainties_name,
                R.string.settings_player_retain_uncertainties_hint,
                SettingsPreferences.isRetainUncertainties()));

        SettingItem matching = new SettingItem(SettingsPreferences.KEY_MATCHING_TYPE);
        matching.setType(SettingItem.TYPE_CHOICE);
        matching.setName(getString(R.string.settings_player_matching_type_name));
        // The index is -1 when the stored value is not among the configured values; the hint is
        // then empty.
        int index = indexOfMatchingType(SettingsPreferences.getMatchingType());
        matching.setValue(index);
        matching.setHint(getMatchingTypeLabel(index));
        items.add(matching);

        settingsAdapter.setItems(items);
    }

    private SettingItem createToggleSetting(String key, int nameRes, int hintRes, boolean value) {
        SettingItem item = new SettingItem(key);
        item.setType(SettingItem.TYPE_TOGGLE);
        // A toggle keeps its state in the item's int value, with 1 for on and 0 for off.
        item.setValue(value ? 1 : 0);
        item.setName(getString(nameRes));
        item.setHint(getString(hintRes));
        return item;
    }

    private int indexOfMatchingType(String value) {
        String[] values = AppConfig.getMatchingTypeValues();
        for (int i = 0; i < values.length; i++) {
            // Only the configured entry is trimmed, so an entry with surrounding spaces still
            // matches the trimmed value that onMatchingTypeChosen stores.
            if (values[i].trim().equals(value)) {
                return i;
            }
        }
        return -1;
    }

    private String getMatchingTypeLabel(int index) {
        String[] labels = AppConfig.getMatchingTypes();
        // Labels and values are parallel arrays matched by index; an index outside the labels
        // gives an empty hint.
        return index >= 0 && index < labels.length ? labels[index] : "";
    }

    @Override
    public void onViewClicked(View v) {
        // Each clickable view carries the setting key in its R.id.key tag.
        String key = ViewTagUtils.toStringOrEmpty(v.getTag(R.id.key));
        Timber.d("onViewClicked: %s", key);

        // The switch itself was tapped and has already flipped, so its checked state is written
        // straight to the preference.
        if (v.getId() == R.id.toggle) {
            // the adapter has already given the row the switch state
            SettingsPreferences.setBoolean(key, ((SwitchCompat) v).isChecked());
        } else if (v.getId() == R.id.container) {
            // A tap on the row body opens the dialog for the choice row, and flips the value in
            // code for a toggle row.
            if (SettingsPreferences.KEY_MATCHING_TYPE.equals(key)) {
                showMatchingTypeDialog();
            } else if (SettingsPreferences.KEY_ALLOW_MISINTERPRETATIONS.equals(key)
                    || SettingsPreferences.KEY_RETAIN_UNCERTAINTIES.equals(key)) {
                // The new value is flipped from the stored preference, and the adapter item is
                // then brought into line with it.
                boolean value = !SettingsPreferences.getBoolean(key);
                SettingsPreferences.setBoolean(key, value);
                settingsAdapter.findItem(key).setValue(value ? 1 : 0);
                // The row's position tag names the single row to rebind so the switch shows the
                // new state.
                settingsAdapter.notifyItemChanged(ViewTagUtils.getTagAsInt(v, R.id.position));
            }
        }
    }

    private void showMatchingTypeDialog() {
        final String[] values = AppConfig.getMatchingTypeValues();
        // A checked index of -1 (an unknown stored value) shows the list with nothing selected.
        int checked = indexOfMatchingType(SettingsPreferences.getMatchingType());

        new AlertDialog.Builder(this)
                .setTitle(R.string.settings_player_matching_type_name)
                .setSingleChoiceItems(AppConfig.getMatchingTypes(), checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // This guards against a labels array longer than the values array.
                        if (which >= 0 && which < values.length) {
                            onMatchingTypeChosen(which, values[which].trim());
                        }
                        // The dialog closes on the first choice, so one tap both picks and
                        // confirms.
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.button_cancel, null)
                .show();
    }

    private void onMatchingTypeChosen(int index, String value) {
        // The trimmed value is stored, so indexOfMatchingType finds it again.
        SettingsPreferences.setMatchingType(value);

        SettingItem item = settingsAdapter.findItem(SettingsPreferences.KEY_MATCHING_TYPE);
        item.setValue(index);
        item.setHint(getMatchingTypeLabel(index));
        // Refreshes every row, because the choice row's position is not looked up here.
        settingsAdapter.notifyDataSetChanged();
    }

    /**
     * @return true when a player setting differs from its value when the screen opened
     */
    public boolean needsRestart() {
        // Each of the three settings is compared with its live preference; one difference is
        // enough to need a restart.
        return initialMisinterpretations != SettingsPreferences.isAllowMisinterpretations()
                || initialUncertainties != SettingsPreferences.isRetainUncertainties()
                || !initialMatchingType.equals(SettingsPreferences.getMatchingType());
    }

    @Override
    public void finish() {
        // finish is overridden so every way out, whether back, up or a call to finish, reports the
        // result, always as RESULT_OK.
        Intent data = new Intent();
        data.putExtra(EXTRA_NEEDS_RESTART, needsRestart());
        setResult(Activity.RESULT_OK, data);
        super.finish();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up goes through back, so the screen finishes with its result rather than opening a
        // parent screen.
        onBackPressed();
        return true;
    }
}
