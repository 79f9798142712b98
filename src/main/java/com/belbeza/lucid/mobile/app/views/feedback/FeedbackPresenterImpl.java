/*
 * Turns a FeedbackMessage into an email send intent and starts a chooser for it from the
 * application context.
 */
package com.belbeza.lucid.mobile.app.views.feedback;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.ui.mvp.BasePresenter;

import app.rennotia.LucidApplication;
import app.rennotia.R;

import com.belbeza.lucid.mobile.app.views.feedback.model.FeedbackMessage;

/**
 * Presenter with an MvpView view type. FeedbackFragment makes a new instance for itself. The
 * message goes to an email app the user picks.
 */
public class FeedbackPresenterImpl extends BasePresenter<app.ui.mvp.MvpView> implements FeedbackPresenter {

	@Override
	public void sendFeedback(FeedbackMessage message)
	{
		timber.log.Timber.d("doSubmitFeedback: %s", message);
		Context context = LucidApplication.getAppContext();

		// The body takes labels from string resources and runs: a name line, an email line, a
		// blank line, then the message text.
		StringBuilder text = new StringBuilder();
		text.append(context.getString(R.string.feedback_name_hint)).append(": ").append(message.getName()).append('\n');
		text.append(context.getString(R.string.feedback_email_hint)).append(": ").append(message.getEmail()).append("\n\n");
		text.append(message.getMessage());

		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("message/rfc822");
		String address = context.getString(R.string.feedback_email);
		// With no configured address, no recipient is prefilled and the user enters one in the
		// mail app.
		if (!TextUtils.isEmpty(address)) {
			intent.putExtra(Intent.EXTRA_EMAIL, new String[] { address });
		}
		// The subject resource is formatted with the app name, for example the package suffix that
		// FeedbackActivity passed in.
		intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.feedback_subject, message.getAppName()));
		intent.putExtra(Intent.EXTRA_TEXT, text.toString());

		Intent chooser = Intent.createChooser(intent, context.getString(R.string.title_feedback));
		// Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK; without
		// it Android throws.
		chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(chooser);
	}
}
