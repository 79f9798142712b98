/*
 * Fills the fragment's form fields from the inflated view and routes submit-button clicks to
 * onViewClicked. FeedbackFragment.onCreateView triggers it through ButterKnife.bind. Each required
 * lookup throws if the id is missing or the view has the wrong type.
 */
package com.belbeza.lucid.mobile.app.views.feedback;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import app.keys.IdResources;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public class FeedbackFragment_ViewBinding implements Unbinder {
	public FeedbackFragment_ViewBinding(FeedbackFragment target, View source) {

		target.mNameLayout = Utils.findRequiredViewAsType(source, IdResources.name_layout, "field 'mNameLayout'", TextInputLayout.class);
		target.mNameInput = Utils.findRequiredViewAsType(source, IdResources.name_input, "field 'mNameInput'", TextInputEditText.class);
		target.mEmailLayout = Utils.findRequiredViewAsType(source, IdResources.email_layout, "field 'mEmailLayout'", TextInputLayout.class);
		target.mEmailInput = Utils.findRequiredViewAsType(source, IdResources.email_input, "field 'mEmailInput'", TextInputEditText.class);
		target.mMessageLayout = Utils.findRequiredViewAsType(source, IdResources.message_layout, "field 'mMessageLayout'", TextInputLayout.class);
		target.mMessageInput = Utils.findRequiredViewAsType(source, IdResources.message_input, "field 'mMessageInput'", TextInputEditText.class);

		// The submit view is looked up once and serves both as the mSubmitButton field and as the
		// click source, so the listener sits on the same view the field holds.
		View view = Utils.findRequiredView(source, IdResources.submit_button, "field 'mSubmitButton' and method 'onViewClicked'");
		target.mSubmitButton = Utils.castView(view, IdResources.submit_button, "field 'mSubmitButton'", Button.class);
		// DebouncingOnClickListener ignores further clicks until the current one has been handled,
		// so a fast double tap submits only once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View source) {
				target.onViewClicked(source);
			}
		});
	}

	@Override
	public void unbind()
	{
	}
}
