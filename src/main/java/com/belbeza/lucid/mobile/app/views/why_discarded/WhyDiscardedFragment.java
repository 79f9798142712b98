/*
 * Builds its view in code: a title naming the entity, then one line of text per reason. getReasons
 * asks the player repository which selected features discard the entity. For each such feature it
 * looks up the user's choice and the entity's scores through the database DAOs and fills the
 * reason string with the feature name, the choice and the scores.
 */
package com.belbeza.lucid.mobile.app.views.why_discarded;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import app.keys.mobile.core.data.AppRepository;
import app.rennotia.LucidApplication;
import app.rennotia.R;
import lucid.keys.app.core.ui.util.ContentNames;

import com.belbeza.lucid.mobile.app.database.DatabaseHelper;
import com.belbeza.lucid.mobile.core.model.Feature;
import com.belbeza.lucid.mobile.core.model.NormalScore;
import com.belbeza.lucid.mobile.core.model.NumericInputHolder;
import com.belbeza.lucid.mobile.core.model.NumericScore;
import com.belbeza.lucid.mobile.core.model.State;

import timber.log.Timber;

/**
 * Bottom sheet that tells why an entity (argument "_item_id") is discarded: for each selected
 * feature that discards it, the chosen states or value and what the entity has.
 */
public class WhyDiscardedFragment extends BottomSheetDialogFragment {

    public WhyDiscardedFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without arguments, or without that key, the id is -1.
        int entityId = getArguments() != null ? getArguments().getInt("_item_id", -1) : -1;
        // 16 dp converted to pixels; at a display density of 2.0 this is 32 px.
        int padding = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16,
                getResources().getDisplayMetrics()));

        LinearLayout layout = new LinearLayout(requireContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);

        TextView title = new TextView(requireContext());
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        title.setText(getString(R.string.why_discarded_title, ContentNames.getEntityName(entityId)));
        layout.addView(title);

        List<String> reasons = getReasons(entityId);
        // This also covers a database error that occurs before any reason is added, because
        // getReasons then returns its empty list.
        if (reasons.isEmpty()) {
            reasons.add(getString(R.string.why_discarded_none));
        }
        for (String reason : reasons) {
            TextView text = new TextView(requireContext());
            // Each reason gets half the padding above it, 16 px at a density of 2.0.
            text.setPadding(0, padding / 2, 0, 0);
            text.setText(reason);
            layout.addView(text);
        }

        NestedScrollView scrollView = new NestedScrollView(requireContext());
        scrollView.addView(layout);
        return scrollView;
    }

    private List<String> getReasons(int entityId) {
        List<String> result = new ArrayList<>();
        AppRepository repository = LucidApplication.getInstance().getPlayerKey();
        DatabaseHelper helper = LucidApplication.getInstance().getDatabaseHelper();
        // If a SQLException is thrown partway through, the reasons built before it are still
        // returned.
        try {
            for (Integer featureId : repository.getDiscardingFeatureIds(entityId)) {
                Feature feature = helper.getFeatureDao().getFeature(featureId);
                // When the feature row is missing, the name comes from ContentNames instead.
                String name = feature != null ? feature.getName() : ContentNames.getFeatureName(featureId);
                String chosen;
                String has;
                if (repository.hasNumericValue(featureId)) {
                    // Units get a leading space, so a value and units "mm" read as "… mm"; without
                    // units nothing is added.
                    String units = feature != null && !TextUtils.isEmpty(feature.getUnits()) ? " " + feature.getUnits() : "";
                    NumericInputHolder value = repository.getNumericInput(featureId);
                    chosen = value + units;
                    List<String> ranges = new ArrayList<>();
                    for (NumericScore score : helper.getNumericScoreDao().getScores(featureId, entityId)) {
                        // Each normal range becomes "min-max units". For example, 2.0 and 5.5 with
                        // units "mm" give "2-5.5 mm".
                        ranges.add(format(score.getNormalMin()) + "-" + format(score.getNormalMax()) + units);
                    }
                    has = TextUtils.join(", ", ranges);
                } else {
                    List<String> chosenNames = new ArrayList<>();
                    for (Integer stateId : repository.getSelectedStateIds()) {
                        State state = helper.getStateDao().getState(stateId);
                        // Only selected states of this feature are kept, because the selection
                        // holds states from every feature.
                        if (state != null && state.getFeatureId() == featureId) {
                            chosenNames.add(state.getName());
                        }
                    }
                    chosen = TextUtils.join(", ", chosenNames);
                    List<String> hasNames = new ArrayList<>();
                    // These are the states the entity is scored with for this feature; states
                    // whose row is missing are skipped.
                    for (NormalScore score : helper.getNormalScoreDao().getByFeatureIdEntityId(featureId, entityId)) {
                        State state = helper.getStateDao().getState(score.getStateId());
                        if (state != null) {
                            hasNames.add(state.getName());
                        }
                    }
                    has = TextUtils.join(", ", hasNames);
                }
                // When the entity has no scores or ranges here, the "not scored" text is shown
                // instead of an empty list.
                if (TextUtils.isEmpty(has)) {
                    has = getString(R.string.why_discarded_not_scored);
                }
                result.add(getString(R.string.why_discarded_reason, name, chosen, has));
            }
        } catch (SQLException e) {
            Timber.e(e, "getReasons, entityId: %d", entityId);
        }
        return result;
    }

    private static String format(double value) {
        // Whole numbers drop their ".0": 3.0 gives "3" while 3.25 stays "3.25".
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }
}
