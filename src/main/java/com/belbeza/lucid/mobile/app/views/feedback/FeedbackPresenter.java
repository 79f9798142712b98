/*
 * Presenter contract for feedback: it takes one FeedbackMessage and sends it on;
 * FeedbackPresenterImpl implements it.
 */
package com.belbeza.lucid.mobile.app.views.feedback;

import app.ui.mvp.Presenter;

import com.belbeza.lucid.mobile.app.views.feedback.model.FeedbackMessage;

public interface FeedbackPresenter extends Presenter<app.ui.mvp.MvpView> {
	void sendFeedback(FeedbackMessage message);
}
