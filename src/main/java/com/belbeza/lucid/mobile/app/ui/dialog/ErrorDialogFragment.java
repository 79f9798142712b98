package com.belbeza.lucid.mobile.app.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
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

/**
 * <h1>Error Dialog Fragment</h1>
 * <p>A dialog fragment which displays a message and a single "OK" buttons.</p>
 */
public class ErrorDialogFragment extends DialogFragment
{
    /**
     * Captured in onAttach only when the host context implements ResultListener.
     */
    private ResultListener listener;

    private int requestCode;
    private String title;
    private String message;
    private String message2;
    private String positiveText;
    private boolean cancelable = false;

    /**
     * -1 marks no request code. It stays so when '_request_code' is absent.
     */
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
        // Results carry no data on either route. With no match on w0() and no listener, nothing is
        // delivered.
        if (w0() == requestCode && v0() != null)
        {
            v0().onActivityResult(requestCode, result, null);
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
    public void P0(Bundle savedInstanceState)
    {
        super.P0(savedInstanceState);

        if (Y() != null)
        {
            title = Y().getString("_title");
            message = Y().getString("_message");
            message2 = Y().getString("_message_2");
            positiveText = Y().getString("_positive_text", getString(Strings.button_ok));
            // Defaults to false both here and in the field initializer, unlike the confirm dialog.
            cancelable = Y().getBoolean("_cancelable", false);

            requestCode = Y().getInt("_request_code", -1);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        d_2 builder = new d_2(T());
        builder.q(p.LIGHT);
        builder.c(cancelable);
        builder.r(Strings.dialog_error);
        builder.m(Strings.button_ok);

        if (StringUtils.hasText(title))
        {
            builder.s(title);
        }

        if (StringUtils.hasText(positiveText))
        {
            builder.n(positiveText);
        }

        // Without message2 text, only the first message is shown.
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

        // Only a positive handler is set, so RESULT_OK is the only result this dialog ever sends.
        builder.l(new m() {
            @Override
            public void a(f_2 dialog, b_2 which)
            {
                sendResult(Activity.RESULT_OK);
            }
        });

        return builder.a();
    }
}
