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

public class PromptDialogFragment extends DialogFragment
{
    private ResultListener listener;

    private int requestCode;
    private String title;
    private String message;
    private String message2;
    private String positiveText;
    private String checkboxText;
    private boolean cancelable = true;

    /**
     * -1 marks no request code when '_request_code' is absent or Y() is null in P0.
     */
    public PromptDialogFragment() {
        requestCode = -1;
    }

    /**
     * Returns false when m2() gives null, so the result always carries a non-null Boolean.
     */
    private Boolean getCheckboxChecked()
    {
        f_2 dialog = (f_2) m2();
        if (dialog != null)
        {
            CheckBox checkBox = dialog.h().findViewById(Ids.check_box);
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
        // The checkbox state is sent with both OK and cancel results.
        if (w0() == requestCode && v0() != null)
        {
            Intent i = new Intent();
            i.putExtra("_data", getCheckboxChecked());

            v0().onActivityResult(requestCode, result, i);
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
    public void P0(Bundle savedInstanceState)
    {
        super.P0(savedInstanceState);

        if (Y() != null)
        {
            title = Y().getString("_title");
            message = Y().getString("_message");
            message2 = Y().getString("_message_2");
            positiveText = Y().getString("_positive_text", getString(Strings.button_ok));
            Y().getString("_negative_text", getString(Strings.button_cancel));
            // Null when '_checkbox' is absent. The checkbox then shows no text.
            checkboxText = Y().getString("_checkbox");
            cancelable = Y().getBoolean("_cancelable", true);

            if (Y().containsKey("_data"))
            {
                Y().getSerializable("_data");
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

        View customView = LayoutInflater.from(a0()).inflate(Layouts.dialog_prompt, null);

        ((TextView) customView.findViewById(Ids.text_view_1)).setText(message);
        // A blank message2 hides the second text view.
        if (StringUtils.hasText(message2))
        {
            ((TextView) customView.findViewById(Ids.text_view_2)).setText(message2);
        }
        else
        {
            customView.findViewById(Ids.text_view_2).setVisibility(View.GONE);
        }
        ((CheckBox) customView.findViewById(Ids.check_box)).setText(checkboxText);

        builder.g(customView, true);

        if (StringUtils.hasText(positiveText))
        {
            builder.n(positiveText);
        }

        // There is no negative-button handler, so RESULT_CANCELED comes only from the cancel
        // listener below.
        builder.l(new m() {
            @Override
            public void a(f_2 dialog, b_2 which)
            {
                sendResult(Activity.RESULT_OK);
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
