package com.belbeza.lucid.mobile.app.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import c.a.a.b_2;
import c.a.a.p;
import app.player.mobile.common.Ids;
import app.player.mobile.common.Layouts;
import app.player.mobile.common.PlayerApplication;
import app.player.mobile.common.Strings;
import app.player.mobile.common.support.AppRepository;
import app.player.mobile.common.support.util.StringUtils;
import app.player.mobile.common.ui.callback.NumericInputListener;
import app.player.mobile.common.ui.util.RangeUtils;

import com.belbeza.lucid.mobile.app.database.DatabaseHelper;
import com.belbeza.lucid.mobile.core.model.Feature;
import com.belbeza.lucid.mobile.core.model.NumericInputHolder;
import com.belbeza.lucid.mobile.core.model.NumericRange;

import h.a.a_2;

import java.sql.SQLException;

/**
 * Dialog fragment for numeric input.
 */
public class NumericInputDialogFragment extends androidx.fragment.app.c_2 {

    private NumericInputListener listener;
    /** the target Feature */
    private int featureId;
    /**
     * A value of -1 means not set, which leaves the EditText's own setting in place.
     */
    private int inputType = -1;
    private int maxLength = -1;
    private boolean cancelable = false;
    private boolean decimalInput = true;

    private String formatNumber(double n) {
        // A whole number is shown without decimals. For example, 5.0 becomes "5" and 2.5 becomes
        // "2.5".
        if (n % 1 != 0) {
            return String.format("%s", n);
        } else {
            return String.format("%.0f", n);
        }
    }

    /**
     * Get the feature units (for UI label).
     * @param featureId the feature id
     * @return the units or empty string
     */
    private String getFeatureUnits(int featureId) {
        // Returns "" when the feature is not found or the query throws SQLException.
        try {
            Feature feature = getDatabaseHelper().getFeatureDao().getFeature(featureId);
            if (feature != null) {
                return feature.getUnits();
            }
        } catch (SQLException e) {
            a_2.d(e, "Exception getting feature.units: %s", e.getMessage());
        }
        return "";
    }

    /**
     * Get the DataBaseHelper instance.
     * @return the instance
     */
    private static DatabaseHelper getDatabaseHelper() {
        return PlayerApplication.getInstance().getDatabaseHelper();
    }

    /**
     * Get the store holding the entered numeric inputs.
     * @return the data store instance
     */
    private static AppRepository getNumericInputStore() {
        return PlayerApplication.getInstance().getPlayerKey();
    }

    /**
     * Create a new instance of the numeric input dialog.
     * @param featureId the feature for which input is required
     * @return the instance
     */
    public static NumericInputDialogFragment newInstance(int featureId) {
        Bundle args = new Bundle();
        // The key "feature_id" must match the one read back in P0. Without arguments, featureId
        // becomes -1.
        args.putInt("feature_id", featureId);
        NumericInputDialogFragment fragment = new NumericInputDialogFragment();
        fragment.V1(args);
        return fragment;
    }

    @Override
    public void P0(Bundle savedInstanceState) {
        super.P0(savedInstanceState);

        // read arguments
        this.featureId = Y() != null
                ? Y().getInt("feature_id")
                : -1;
        // Because this is set to true on every call, the input type below is always replaced.
        this.decimalInput = true;
    }

    @Override
    public Dialog o2(Bundle savedInstanceState) {
        c.a.a.f_2.d_2 builder = new c.a.a.f_2.d_2(T());
        builder.q(p.LIGHT);
        builder.c(cancelable);
        builder.r(Strings.numeric_input_title);

        // set the label
        String units = getFeatureUnits(featureId);
        NumericRange range = RangeUtils.getRange(featureId);
        String title;
        // A lower bound of -1, or equal bounds, is shown as a single value. For bounds 2 to 10 in
        // cm, the label gets "2" and "10 cm", since units are appended only to the upper bound.
        if (range.getLower() != -1 && range.getLower() != range.getUpper()) {
            // range
            String formattedLower = formatNumber(range.getLower());
            String formattedUpper = formatNumber(range.getUpper());
            if (StringUtils.isNotEmpty(units)) {
                formattedUpper = formattedUpper.concat(" ".concat(units));
            }
            title = n0().getString(Strings.numeric_input_value_range, formattedLower, formattedUpper);
        } else {
            // single value
            if (StringUtils.isNotEmpty(units)) {
                title = n0().getString(Strings.numeric_input_value_units, units);
            } else {
                title = n0().getString(Strings.numeric_input_value);
            }
        }

        // build the content
        LayoutInflater inflater = LayoutInflater.from(a0());
        View contentView = inflater.inflate(Layouts.dialog_input, null);

        // set label
        TextView labelView = (TextView) contentView.findViewById(Ids.text_view_1);
        labelView.setText(title);
        TextView secondTextView = (TextView) contentView.findViewById(Ids.text_view_2);
        // The second text view is optional in the layout and is hidden when present.
        if (secondTextView != null) {
            secondTextView.setVisibility(View.GONE);
        }

        // get the UI
        final EditText editText = (EditText) contentView.findViewById(Ids.edit_text);

        if (inputType != -1) {
            editText.setInputType(inputType);
        }

        if (maxLength != -1) {
            InputFilter[] FilterArray = new InputFilter[1];
            FilterArray[0] = new InputFilter.LengthFilter(maxLength);
            editText.setFilters(FilterArray);
        }

        if (decimalInput) {
            // Replaces the whole input type, including any value set from inputType above.
            editText.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        }

        // set the current value, if present
        if (getNumericInputStore().hasNumericInput(featureId)) {
            // Prefills the stored value. The stored holder can still be null even after
            // hasNumericInput reports true.
            NumericInputHolder input = getNumericInputStore().getNumericInput(featureId);
            if (input != null) {
                editText.setText(input.toString());
            }
        }

        builder.g(contentView, true);

        // Add action buttons
        builder.m(Strings.button_enter);
        // The cancel button has no callback, so cancelling reports nothing to the listener.
        builder.i(Strings.button_cancel);
        builder.l(new c.a.a.f_2.m() {
            @Override
            public void a(c.a.a.f_2 dialog, b_2 which) {
                String input = editText.getText().toString();
                a_2.a("onPositiveClick, input: %s", input);
                if (listener != null) {
                    // The text is trimmed but not parsed or range-checked here. Without a
                    // listener, the entry is dropped.
                    listener.onInputEntered(featureId, input.trim());
                }
            }
        });

        return builder.a();
    }

    /**
     * The listener is kept only in this field, not in the arguments, so a recreated dialog has
     * none until this is called again.
     */
    public void setListener(NumericInputListener listener) {
        this.listener = listener;
    }
}
