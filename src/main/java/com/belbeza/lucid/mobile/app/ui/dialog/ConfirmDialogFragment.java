package com.belbeza.lucid.mobile.app.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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

import java.io.Serializable;

/**
 * <h1>Confirmation Dialog Fragment</h1>
 * <p>A dialog fragment which displays a message and "Cancel" and "OK" buttons.</p>
 */
public class ConfirmDialogFragment extends DialogFragment
{
    /**
     * Set in onAttach only when the host context implements ResultListener; it is the fallback
     * route in sendResult.
     */
    private ResultListener listener;
    /**
     * Optional payload from the '_data' key, sent back with either result. It stays null when the
     * key is absent.
     */
    private Serializable data;

    /**
     * No constructor sets this, so it stays 0 without arguments in onCreate. Otherwise it holds
     * '_request_code', or -1 when that key is absent.
     */
    private int requestCode;

    private String title;
    private String message;
    private String message2;
    private String positiveText;
    private String negativeText;
    private boolean cancelable = true;

    /**
     * Create a confirm dialog to display the specified message.
     *
     * @param code    The request code to use when the result is returned.
     * @param message The message to display.
     * @return A new instance of ConfirmDialogFragment.
     */
    public static ConfirmDialogFragment newInstance(int code, String message)
    {
        Bundle args = new Bundle();
        args.putInt("_request_code", code);
        args.putString("_message", message);

        ConfirmDialogFragment fragment = new ConfirmDialogFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Send the dialog result to the listener
     *
     * @param result Dialog result. Either Activity.RESULT_OK or Activity.RESULT_CANCELED
     */
    private void sendResult(int result)
    {
        // Exactly one route gets the result: the target's onActivityResult if its code matches the
        // request code, else the listener. When neither applies, the result is dropped.
        if (getTargetRequestCode() == requestCode && getTargetFragment() != null)
        {
            // The Intent stays null unless a payload was supplied, so receivers must null-check
            // it.
            Intent i = null;
            if (data != null)
            {
                i = new Intent();
                i.putExtra("_data", data);
            }

            getTargetFragment().onActivityResult(requestCode, result, i);
        }
        else if (listener != null)
        {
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
            // Button labels fall back to the OK and Cancel string resources when their keys are
            // absent.
            positiveText = getArguments().getString("_positive_text", getString(Strings.button_ok));
            negativeText = getArguments().getString("_negative_text", getString(Strings.button_cancel));
            cancelable = getArguments().getBoolean("_cancelable", true);

            if (getArguments().containsKey("_data"))
            {
                data = getArguments().getSerializable("_data");
            }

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

        // A second message switches to the two-text layout. Without it only the first message is
        // shown.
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

        // The negative button and the cancel listener below both report RESULT_CANCELED, so the
        // receiver cannot tell them apart.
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
