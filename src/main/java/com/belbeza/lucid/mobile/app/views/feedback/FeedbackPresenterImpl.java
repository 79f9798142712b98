package com.belbeza.lucid.mobile.app.views.feedback;

import app.ui.mvp.BasePresenter;

import com.belbeza.lucid.mobile.app.views.feedback.model.FeedbackMessage;

/**
 * Presenter with an Object view type. FeedbackFragment makes a new instance for itself.
 */
public class FeedbackPresenterImpl extends BasePresenter<Object> implements FeedbackPresenter {

	@Override
	public void sendFeedback(FeedbackMessage message)
	{
		h.a.a_2.a("doSubmitFeedback: %s", message);
	}
}
