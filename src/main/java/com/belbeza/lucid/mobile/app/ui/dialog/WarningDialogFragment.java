/*
 * Shows a fixed warning that the user must acknowledge: the warning title, the dialog_warning
 * layout and an OK button. newInstance stores only the request code in the arguments, and onCreate
 * copies it back into requestCode before the dialog is built. The dialog can't be dismissed by
 * back or outside taps, so the OK tap, sent through sendResult as RESULT_OK with no data, is its
 * only result. That result goes to a target fragment with a matching request code, else to the
 * host if onAttach found it to be a ResultListener.
 */
package com.belbeza.lucid.mobile.app.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.MaterialDialog.Builder;
import com.afollestad.materialdialogs.MaterialDialog.SingleButtonCallback;
import com.afollestad.materialdialogs.Theme;
import app.client.base.core.Layouts;
import app.client.base.core.Strings;

import app.client.base.core.ui.listener.ResultListener;

public class WarningDialogFragment extends DialogFragment
{
    /**
     * Assigned only in onAttach, and only when the host context implements ResultListener.
     */
    private ResultListener listener;
    private int requestCode;

    /**
     * -1 stands for no request code until onCreate reads '_request_code'.
     */
    public WarningDialogFragment() {
        requestCode = -1;
    }

    /**
     * A fragment made with the plain constructor and no arguments keeps -1 as its request code
     * instead.
     */
    public static WarningDialogFragment newInstance(int requestCode) {
        Bundle args = new Bundle();
        args.putInt("_request_code", requestCode);

        WarningDialogFragment fragment = new WarningDialogFragment();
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
        // No data is sent on either route. With no target match and no listener, the result is
        // dropped.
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
            requestCode = getArguments().getInt("_request_code", -1);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        Builder builder = new Builder(getActivity());
        builder.theme(Theme.LIGHT);
        // Both flags are false whatever the arguments hold, since this class reads no
        // '_cancelable' key.
        builder.cancelable(false);
        // DialogFragment applies its own cancelable flag and cancel listener to the dialog.
        setCancelable(false);
        builder.title(Strings.dialog_warning);

        // The layout id goes straight to the builder, which inflates it; this class reads nothing
        // back from that view.
        builder.customView(Layouts.dialog_warning, true);
        builder.positiveText(Strings.button_ok);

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
