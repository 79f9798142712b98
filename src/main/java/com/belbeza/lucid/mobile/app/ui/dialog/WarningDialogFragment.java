package com.belbeza.lucid.mobile.app.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

import c.a.a.b_2;
import c.a.a.f_2;
import c.a.a.f_2.d_2;
import c.a.a.f_2.m;
import c.a.a.p;
import app.client.base.core.Layouts;
import app.client.base.core.Strings;

import app.client.base.core.ui.listener.ResultListener;

public class WarningDialogFragment extends DialogFragment
{
    private ResultListener listener;
    private int requestCode;

    /**
     * -1 stands for no request code until P0 reads '_request_code'.
     */
    public WarningDialogFragment() {
        requestCode = -1;
    }

    /**
     * Only the request code is passed in. Title, body and button come from fixed string and layout
     * resources.
     */
    public static WarningDialogFragment newInstance(int requestCode) {
        Bundle args = new Bundle();
        args.putInt("_request_code", requestCode);

        WarningDialogFragment fragment = new WarningDialogFragment();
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
        // No data is sent on either route. With no w0() match and no listener, the result is
        // dropped.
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
            requestCode = Y().getInt("_request_code", -1);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        d_2 builder = new d_2(T());
        builder.q(p.LIGHT);
        builder.c(false);
        builder.r(Strings.dialog_warning);

        builder.f(Layouts.dialog_warning, true);
        builder.m(Strings.button_ok);

        // Only an OK handler is set, so RESULT_OK is the only result this dialog sends.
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
