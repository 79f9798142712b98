/*
 * Shows a message with a checkbox in a MaterialDialog built on the dialog_prompt layout and
 * reports whether the box was ticked. onCreate reads the title, messages, OK label, checkbox
 * label, cancelable flag and request code from the arguments, and onCreateDialog lays them out.
 * The OK button sends RESULT_OK and a cancel sends RESULT_CANCELED; both read the checkbox state
 * at that moment through getCheckboxChecked. sendResult delivers to a target fragment whose
 * request code matches, else to the host context when onAttach found it to be a ResultListener.
 * Only one button is offered, since no negative label is read.
 */
package com.belbeza.lucid.mobile.app.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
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

public class PromptDialogFragment extends DialogFragment
{
    private ResultListener listener;

    private int requestCode;
    private String title;
    private String message;
    private String message2;
    private String positiveText;
    /**
     * Label for the checkbox; when '_checkbox' is absent it stays null and the box is shown with
     * no text.
     */
    private String checkboxText;
    /**
     * True by default, so back and outside taps cancel unless '_cancelable' is false; that path
     * ends in onCancel below.
     */
    private boolean cancelable = true;

    /**
     * -1 marks no request code when '_request_code' is absent or onCreate gets no arguments.
     */
    public PromptDialogFragment() {
        requestCode = -1;
    }

    /**
     * Returns false when getDialog() gives null, so the result always carries a non-null Boolean.
     */
    private Boolean getCheckboxChecked()
    {
        MaterialDialog dialog = (MaterialDialog) getDialog();
        if (dialog != null)
        {
            // Found through the dialog's custom view, which is the dialog_prompt layout given to
            // the builder in onCreateDialog.
            CheckBox checkBox = dialog.getCustomView().findViewById(Ids.check_box);
            return checkBox.isChecked();
        }
        return false;
    }

    /**
     * Send the dialog result to the listener
     *
     * @param result Dialog result. Either Activity.RESULT_OK or Activity.RESULT_CANCELED
     */
    private void sendResult(int result)
    {
        // The target gets the checkbox state as the '_data' extra, the listener as the data
        // argument; each route reads it afresh from the view.
        if (getTargetRequestCode() == requestCode && getTargetFragment() != null)
        {
            Intent i = new Intent();
            i.putExtra("_data", getCheckboxChecked());

            getTargetFragment().onActivityResult(requestCode, result, i);
        }
        else if (listener != null)
        {
            Boolean data = getCheckboxChecked();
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
            // Without arguments this default is not applied and positiveText stays null, so
            // builder.positiveText is not called below.
            positiveText = getArguments().getString("_positive_text", getString(Strings.button_ok));
            checkboxText = getArguments().getString("_checkbox");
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

        // The view is inflated in every case, because getCheckboxChecked depends on finding
        // Ids.check_box inside it.
        View customView = LayoutInflater.from(getContext()).inflate(Layouts.dialog_prompt, null);

        ((TextView) customView.findViewById(Ids.text_view_1)).setText(message);
        if (StringUtils.hasText(message2))
        {
            ((TextView) customView.findViewById(Ids.text_view_2)).setText(message2);
        }
        else
        {
            // GONE rather than empty text, so an absent second message takes no space above the
            // checkbox.
            customView.findViewById(Ids.text_view_2).setVisibility(View.GONE);
        }
        ((CheckBox) customView.findViewById(Ids.check_box)).setText(checkboxText);

        builder.customView(customView, true);

        if (StringUtils.hasText(positiveText))
        {
            builder.positiveText(positiveText);
        }

        // With no negative label or onNegative handler, a cancel is the only way this dialog
        // reports RESULT_CANCELED.
        builder.onPositive(new SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which)
            {
                sendResult(Activity.RESULT_OK);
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
