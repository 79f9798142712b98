/*
 * Asks the user for one line of text in a MaterialDialog built around the dialog_input layout,
 * then hands the text back with RESULT_OK or RESULT_CANCELED. onCreate copies the title, messages,
 * button labels, input type, length cap, cancelable flag and request code out of the arguments,
 * and onCreateDialog turns them into the view. The OK button, the cancel button and a cancel by
 * back or outside tap all go through sendResult. sendResult reads the field text at that moment,
 * so even a cancel carries what was typed. The result goes to a target fragment with a matching
 * request code, else to the host when it implements ResultListener.
 */
package com.belbeza.lucid.mobile.app.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.MaterialDialog.Builder;
import com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback;
import com.afollestad.materialdialogs.Theme;
import app.player.mobile.common.Ids;
import app.client.base.core.Layouts;
import app.client.base.core.Strings;
import app.ui.util.StringUtils;

import app.client.base.core.ui.listener.ResultListener;

public class InputDialogFragment extends DialogFragment
{
    private ResultListener listener;

    private int requestCode;
    private String title;
    private String message;
    private String message2;
    private String positiveText;
    private String negativeText;
    /**
     * -1 means keep the EditText's own input type; any other value, such as a set of InputType
     * flags, is applied as given.
     */
    private int inputType;
    /**
     * -1 means no length cap; otherwise one LengthFilter limits the field, e.g. 20 stops input
     * after 20 characters.
     */
    private int maxLength;
    private boolean cancelable;

    public InputDialogFragment()
    {
        requestCode = -1;
        inputType = -1;
        maxLength = -1;
        cancelable = true;
    }

    /**
     * The text is read when the result is sent, so it is whatever is in the field at that moment.
     * If getDialog() gives null, an empty string is returned, never null.
     */
    private String getInputText()
    {
        MaterialDialog dialog = (MaterialDialog) getDialog();
        if (dialog != null)
        {
            // The custom view is the dialog_input layout handed to the builder, so the EditText
            // with Ids.edit_text is found through it.
            EditText editText = dialog.getCustomView().findViewById(Ids.edit_text);
            return editText.getText().toString();
        }
        return "";
    }

    /**
     * Send the dialog result to the listener
     *
     * @param result Dialog result. Either Activity.RESULT_OK or Activity.RESULT_CANCELED
     */
    private void sendResult(int result)
    {
        // Both routes read the field text; the target gets it as the '_data' extra of a new
        // Intent, the listener as a plain String.
        if (getTargetRequestCode() == requestCode && getTargetFragment() != null)
        {
            Intent i = new Intent();
            i.putExtra("_data", getInputText());

            getTargetFragment().onActivityResult(requestCode, result, i);
        }
        else if (listener != null)
        {
            String data = getInputText();
            listener.onDialogResult(requestCode, result, data);
        }
    }

    @Override
    public void onAttach(Context context)
    {
        super.onAttach(context);
        if (context instanceof ResultListener)
        {
            listener = (ResultListener) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if (getArguments() != null)
        {
            title = getArguments().getString("_title");
            message = getArguments().getString("_message");
            message2 = getArguments().getString("_message_2");
            positiveText = getArguments().getString("_positive_text", getString(Strings.button_ok));
            negativeText = getArguments().getString("_negative_text", getString(Strings.button_cancel));
            // A missing key keeps the -1 sentinel, which onCreateDialog treats as leaving the
            // field unchanged.
            inputType = getArguments().getInt("_input_type", -1);
            maxLength = getArguments().getInt("_input_max_length", -1);
            cancelable = getArguments().getBoolean("_cancelable", true);

            requestCode = getArguments().getInt("_request_code", -1);
        }
    }

    /**
     * Back or a tap outside a cancelable dialog: the dialog's own cancel listener is replaced by
     * DialogFragment, so the cancel is reported here.
     */
    @Override
    public void onCancel(DialogInterface dialog)
    {
        super.onCancel(dialog);
        sendResult(Activity.RESULT_CANCELED);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        Builder builder = new Builder(getActivity());
        builder.theme(Theme.LIGHT);
        builder.cancelable(cancelable);
        // DialogFragment applies its own cancelable flag and cancel listener to the dialog.
        setCancelable(cancelable);

        if (StringUtils.hasText(title))
        {
            builder.title(title);
        }

        View customView = LayoutInflater.from(getContext()).inflate(Layouts.dialog_input, null);

        ((TextView) customView.findViewById(Ids.text_view_1)).setText(message);
        if (StringUtils.hasText(message2))
        {
            ((TextView) customView.findViewById(Ids.text_view_2)).setText(message2);
        }
        else
        {
            // GONE rather than empty text, so an absent second message takes no space in the
            // layout.
            customView.findViewById(Ids.text_view_2).setVisibility(View.GONE);
        }

        EditText editText = customView.findViewById(Ids.edit_text);
        if (inputType != -1)
        {
            editText.setInputType(inputType);
        }

        if (maxLength != -1)
        {
            // setFilters replaces the field's whole filter array, so this single LengthFilter
            // becomes the only filter on the EditText.
            InputFilter[] filters = new InputFilter[1];
            filters[0] = new InputFilter.LengthFilter(maxLength);
            editText.setFilters(filters);
        }

        builder.customView(customView, true);

        if (StringUtils.hasText(positiveText))
        {
            builder.positiveText(positiveText);
        }

        if (StringUtils.hasText(negativeText))
        {
            builder.negativeText(negativeText);
        }

        builder.onPositive(new SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which)
            {
                sendResult(Activity.RESULT_OK);
            }
        });

        builder.onNegative(new SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which)
            {
                sendResult(Activity.RESULT_CANCELED);
            }
        });

        builder.cancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface)
            {
                sendResult(Activity.RESULT_CANCELED);
            }
        });

        return builder.build();
    }
}
