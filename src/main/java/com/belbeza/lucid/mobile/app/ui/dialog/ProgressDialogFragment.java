package com.belbeza.lucid.mobile.app.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import com.afollestad.materialdialogs.MaterialDialog.Builder;
import com.afollestad.materialdialogs.Theme;

/**
 * Progress Dialog Fragment
 * <p>A dialog fragment which displays a message and a progress indicator.</p>
 */
public class ProgressDialogFragment extends DialogFragment
{
    private String title;
    private String message;
    private boolean cancelable;
    private int totalSteps;

    public ProgressDialogFragment()
    {
        cancelable = false;
        totalSteps = -1;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        if (getArguments() != null)
        {
            title = getArguments().getString("_title");
            message = getArguments().getString("_message");
            cancelable = getArguments().getBoolean("_cancelable", false);
            // -1 when the key is absent.
            totalSteps = getArguments().getInt("_total_steps", -1);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        Builder dialog = new Builder(getActivity());
        dialog.theme(Theme.LIGHT);
        dialog.cancelable(cancelable);
        // DialogFragment applies its own cancelable flag and cancel listener to the dialog.
        setCancelable(cancelable);
        dialog.content(message);

        // Checked for null only, so an empty title is still passed on. The message is passed on
        // even when null.
        if (title != null)
        {
            dialog.title(title);
        }

        // Only a positive step count gets a determinate bar. Other counts take the
        // indeterminate path.
        if (totalSteps > 0)
        {
            dialog.progress(false, totalSteps, true);
        }
        else
        {
            dialog.progress(true, 0);
        }

        return dialog.build();
    }
}
