package com.belbeza.lucid.mobile.app.ui.dialog;

import android.app.Dialog;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import c.a.a.f_2.d_2;
import c.a.a.p;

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
    public void P0(Bundle savedInstanceState)
    {
        super.P0(savedInstanceState);

        if (Y() != null)
        {
            title = Y().getString("_title");
            message = Y().getString("_message");
            cancelable = Y().getBoolean("_cancelable", false);
            // -1 when the key is absent.
            totalSteps = Y().getInt("_total_steps", -1);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        d_2 dialog = new d_2(T());
        dialog.q(p.LIGHT);
        dialog.c(cancelable);
        dialog.e(message);

        // Checked for null only, so an empty title is still passed on. The message is passed on
        // even when null.
        if (title != null)
        {
            dialog.s(title);
        }

        // Only a positive step count reaches p(). Zero, negative or missing counts take the
        // o(true, 0) path.
        if (totalSteps > 0)
        {
            dialog.p(false, totalSteps, true);
        }
        else
        {
            dialog.o(true, 0);
        }

        return dialog.a();
    }
}
