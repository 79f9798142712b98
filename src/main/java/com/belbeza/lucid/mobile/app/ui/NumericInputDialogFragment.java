package com.belbeza.lucid.mobile.app.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.Theme;
import com.afollestad.materialdialogs.MaterialDialog;
import app.player.mobile.common.Ids;
import app.client.base.core.Layouts;
import app.rennotia.LucidApplication;
import app.client.base.core.Strings;
import app.keys.mobile.core.data.AppRepository;
import app.ui.util.StringUtils;
import app.ui.listener.NumericInputListener;
import app.player.mobile.common.ui.util.RangeUtils;

import com.belbeza.lucid.mobile.app.database.DatabaseHelper;
import com.belbeza.lucid.mobile.core.model.Feature;
import com.belbeza.lucid.mobile.core.model.NumericInputHolder;
import com.belbeza.lucid.mobile.core.model.NumericRange;

import timber.log.Timber;

import java.sql.SQLException;

/**
 * Dialog fragment for numeric input.
 */
public class NumericInputDialogFragment extends androidx.fragment.app.DialogFragment {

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
            Timber.e(e, "Exception getting feature.units: %s", e.getMessage());
        }
        return "";
    }

    /**
     * Get the DataBaseHelper instance.
     * @return the instance
     */
    private static DatabaseHelper getDatabaseHelper() {
        return LucidApplication.getInstance().getDatabaseHelper();
    }

    /**
     * Get the store holding the entered numeric inputs.
     * @return the data store instance
     */
    private static AppRepository getNumericInputStore() {
        return LucidApplication.getInstance().getPlayerKey();
    }

    /**
     * Create a new instance of the numeric input dialog.
     * @param featureId the feature for which input is required
     * @return the instance
     */
    public static NumericInputDialogFragment newInstance(int featureId) {
        Bundle args = new Bundle();
        // The key "feature_id" must match the one onCreate reads. Without arguments, featureId
        // becomes -1.
        args.putInt("feature_id", featureId);
        NumericInputDialogFragment fragment = new NumericInputDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // read arguments
        this.featureId = getArguments() != null
                ? getArguments().getInt("feature_id")
                : -1;
        // Because this is set to true on every call, the input type below is always replaced.
        this.decimalInput = true;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(requireContext());
        builder.theme(Theme.LIGHT);
        builder.cancelable(cancelable);
        // The fragment flag decides cancelability: DialogFragment applies it to the dialog.
        setCancelable(cancelable);
        builder.title(Strings.numeric_input_title);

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
            title = getResources().getString(Strings.numeric_input_value_range, formattedLower, formattedUpper);
        } else {
            // single value
            if (StringUtils.isNotEmpty(units)) {
                title = getResources().getString(Strings.numeric_input_value_units, units);
            } else {
                title = getResources().getString(Strings.numeric_input_value);
            }
        }

        // build the content
        LayoutInflater inflater = LayoutInflater.from(requireContext());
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
            InputFilter[] filters = new InputFilter[1];
            filters[0] = new InputFilter.LengthFilter(maxLength);
            editText.setFilters(filters);
        }

        if (decimalInput) {
            // Replaces the whole input type, including any value set from inputType above.
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        }

        // set the current value, if present
        if (getNumericInputStore().hasNumericValue(featureId)) {
            // Prefills the stored value. The stored holder can still be null even after
            // hasNumericValue reports true.
            NumericInputHolder input = getNumericInputStore().getNumericInput(featureId);
            if (input != null) {
                editText.setText(input.toString());
            }
        }

        builder.customView(contentView, true);

        // Add action buttons
        builder.positiveText(Strings.button_enter);
        // The cancel button has no callback, so cancelling reports nothing to the listener.
        builder.negativeText(Strings.button_cancel);
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                String input = editText.getText().toString();
                Timber.d("onPositiveClick, input: %s", input);
                if (listener != null) {
                    // The text is trimmed but not parsed or range-checked here. Without a
                    // listener, the entry is dropped.
                    listener.onNumericInput(featureId, input.trim());
                }
            }
        });

        return builder.build();
    }

    /**
     * The listener is kept only in this field, not in the arguments, so a recreated dialog has
     * none until this is called again.
     */
    public void setListener(NumericInputListener listener) {
        this.listener = listener;
    }
}
