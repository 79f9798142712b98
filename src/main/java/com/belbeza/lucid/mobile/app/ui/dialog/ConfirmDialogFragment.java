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

import c.a.a.b_2;
import c.a.a.f_2;
import c.a.a.f_2.d_2;
import c.a.a.f_2.m;
import c.a.a.p;
import app.client.base.core.Ids;
import app.client.base.core.Layouts;
import app.client.base.core.Strings;
import app.client.base.core.util.text.StringUtils;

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
     * No constructor sets this, so it stays 0 if Y() is null in P0. Otherwise it holds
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
        fragment.V1(args);

        return fragment;
    }

    /**
     * Send the dialog result to the listener
     *
     * @param result Dialog result. Either Activity.RESULT_OK or Activity.RESULT_CANCELED
     */
    private void sendResult(int result)
    {
        // Exactly one route gets the result: onActivityResult on v0() when w0() matches the
        // request code, else the listener. When neither applies, the result is dropped.
        if (w0() == requestCode && v0() != null)
        {
            // The Intent stays null unless a payload was supplied, so receivers must null-check
            // it.
            Intent i = null;
            if (data != null)
            {
                i = new Intent();
                i.putExtra("_data", data);
            }

            v0().onActivityResult(requestCode, result, i);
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
    public void P0(Bundle savedInstanceState)
    {
        super.P0(savedInstanceState);

        if (Y() != null)
        {
            title = Y().getString("_title");
            message = Y().getString("_message");
            message2 = Y().getString("_message_2");
            // Button labels fall back to the OK and Cancel string resources when their keys are
            // absent.
            positiveText = Y().getString("_positive_text", getString(Strings.button_ok));
            negativeText = Y().getString("_negative_text", getString(Strings.button_cancel));
            cancelable = Y().getBoolean("_cancelable", true);

            if (Y().containsKey("_data"))
            {
                data = Y().getSerializable("_data");
            }

            requestCode = Y().getInt("_request_code", -1);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        d_2 builder = new d_2(T());
        builder.q(p.LIGHT);
        builder.c(cancelable);

        if (StringUtils.hasText(title))
        {
            builder.s(title);
        }

        // A second message switches to the two-text layout. Without it only the first message is
        // shown.
        if (StringUtils.hasText(message2))
        {
            View customView = LayoutInflater.from(a0()).inflate(Layouts.dialog_custom_view, null);

            ((TextView) customView.findViewById(Ids.text_view_1)).setText(message);
            ((TextView) customView.findViewById(Ids.text_view_2)).setText(message2);

            builder.g(customView, true);
        }
        else
        {
            builder.e(message);
        }

        if (StringUtils.hasText(positiveText))
        {
            builder.n(positiveText);
        }

        if (StringUtils.hasText(negativeText))
        {
            builder.j(negativeText);
        }

        builder.l(new m() {
            @Override
            public void a(f_2 dialog, b_2 which)
            {
                sendResult(Activity.RESULT_OK);
            }
        });

        // The negative button and the cancel listener below both report RESULT_CANCELED, so the
        // receiver cannot tell them apart.
        builder.k(new m() {
            @Override
            public void a(f_2 dialog, b_2 which)
            {
                sendResult(Activity.RESULT_CANCELED);
            }
        });

        builder.b(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface)
            {
                sendResult(Activity.RESULT_CANCELED);
            }
        });

        return builder.a();
    }
}
