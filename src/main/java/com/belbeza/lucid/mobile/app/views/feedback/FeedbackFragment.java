/*
 * Shows the feedback form and, on submit, packs the app name and the three text fields into a
 * FeedbackMessage for the fragment's own FeedbackPresenterImpl. onCreate sets the app name and the
 * presenter before any click can reach submitFeedback. onCreateView binds the views and wires the
 * submit click through FeedbackFragment_ViewBinding.
 */
package com.belbeza.lucid.mobile.app.views.feedback;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.keys.ui.listener.ClickableView;
import app.ui.util.StringUtils;
import app.keys.IdResources;
import app.keys.LayoutResources;
import app.ui.mvp.BaseFragment;
import app.ui.mvp.MvpView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import com.belbeza.lucid.mobile.app.views.feedback.model.FeedbackMessage;

public class FeedbackFragment extends BaseFragment implements MvpView, ClickableView {

	private static final String ARG_APP_NAME = "_app_name";

	private String appName;
	private FeedbackPresenter presenter;

	@BindView(IdResources.name_layout) TextInputLayout mNameLayout;
	@BindView(IdResources.name_input) TextInputEditText mNameInput;
	@BindView(IdResources.email_layout) TextInputLayout mEmailLayout;
	@BindView(IdResources.email_input) TextInputEditText mEmailInput;
	@BindView(IdResources.message_layout) TextInputLayout mMessageLayout;
	@BindView(IdResources.message_input) TextInputEditText mMessageInput;
	@BindView(IdResources.submit_button) Button mSubmitButton;

	private void submitFeedback()
	{
		timber.log.Timber.d("submitClicked...");
		// String.valueOf turns a null Editable into the text "null". Otherwise each field's
		// current text is sent as typed, with no trimming or checks.
		presenter.sendFeedback(new FeedbackMessage(appName, String.valueOf(mNameInput.getText()), String.valueOf(mEmailInput.getText()), String.valueOf(mMessageInput.getText())));
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		presenter = new FeedbackPresenterImpl();
		appName = getArguments().getString(ARG_APP_NAME);
		// A missing or empty argument falls back to "other", the same value FeedbackActivity uses
		// when the package name has no usable dot.
		if (StringUtils.isEmpty(appName)) {
			appName = "other";
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup vg, Bundle savedInstanceState) {
		View v = inflater.inflate(LayoutResources.fragment_feedback_form, vg, false);
		ButterKnife.bind(this, v);
		return v;
	}

	@OnClick(IdResources.submit_button)
	@Override
	public void onViewClicked(View v) {

		// The binding already limits this handler to the submit button; the id check stops any
		// other caller of onViewClicked from submitting.
		if (v.getId() == IdResources.submit_button) {
			submitFeedback();
		}
	}
}
