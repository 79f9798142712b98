/*
 * Shows an error dialog built with MaterialDialog, with text and button label taken from the
 * fragment arguments read in onCreate, and reports a tap on its single button through sendResult.
 * onAttach keeps the host context as a ResultListener when it implements one. sendResult prefers
 * the target fragment whose target request code equals requestCode and falls back to that
 * listener. onCreate must run before onCreateDialog so the fields are filled. Without arguments
 * the fields keep their defaults: a -1 request code, a non-cancelable dialog and the built-in
 * title and button text.
 */
package com.belbeza.lucid.mobile.app.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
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

/**
 * <h1>Error Dialog Fragment</h1>
 * <p>A dialog fragment which displays a message and a single "OK" buttons.</p>
 */
public class ErrorDialogFragment extends DialogFragment
{
    private ResultListener listener;

    /**
     * Starts at -1 from the constructor and keeps that value when onCreate gets no arguments or no
     * '_request_code'.
     */
    private int requestCode;
    private String title;
    private String message;
    private String message2;
    private String positiveText;
    /**
     * False unless '_cancelable' is true, so back and outside taps are ignored by default; even
     * when true, no code in this class reports such a cancel.
     */
    private boolean cancelable = false;

    public ErrorDialogFragment()
    {
        requestCode = -1;
    }

    /**
     * Send the dialog result to the listener
     *
     * @param result Dialog result. Either Activity.RESULT_OK or Activity.RESULT_CANCELED
     */
    private void sendResult(int result)
    {
        // Results carry no data on either route. With no target match and no listener, nothing is
        // delivered.
        if (getTargetRequestCode() == requestCode && getTargetFragment() != null)
        {
            getTargetFragment().onActivityResult(requestCode, result, null);
        }
        else if (listener != null)
        {
            listener.onDialogResult(requestCode, result, null);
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
            // The OK string is the default only when arguments exist; with no arguments
            // positiveText stays null and onCreateDialog keeps the resource label set first.
            positiveText = getArguments().getString("_positive_text", getString(Strings.button_ok));
            cancelable = getArguments().getBoolean("_cancelable", false);

            requestCode = getArguments().getInt("_request_code", -1);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        Builder builder = new Builder(getActivity());
        builder.theme(Theme.LIGHT);
        builder.cancelable(cancelable);
        // DialogFragment applies its own cancelable flag and cancel listener to the dialog.
        setCancelable(cancelable);
        // The defaults are set first so the checks below can replace them; a title or positive
        // text that fails hasText leaves the error title and OK label in place.
        builder.title(Strings.dialog_error);
        builder.positiveText(Strings.button_ok);

        if (StringUtils.hasText(title))
        {
            builder.title(title);
        }

        if (StringUtils.hasText(positiveText))
        {
            builder.positiveText(positiveText);
        }

        // A second message needs the custom layout with two text views; otherwise the first
        // message alone becomes plain content.
        if (StringUtils.hasText(message2))
        {
            View customView = LayoutInflater.from(getContext()).inflate(Layouts.dialog_custom_view, null);

            ((TextView) customView.findViewById(Ids.text_view_1)).setText(message);
            ((TextView) customView.findViewById(Ids.text_view_2)).setText(message2);

            builder.customView(customView, true);
        }
        else
        {
            builder.content(message);
        }

        // This button is the only source of a result here, always RESULT_OK.
        builder.onPositive(new SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which)
            {
                sendResult(Activity.RESULT_OK);
            }
        });

        return builder.build();
    }
}
