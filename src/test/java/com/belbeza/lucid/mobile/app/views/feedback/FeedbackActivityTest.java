package com.belbeza.lucid.mobile.app.views.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.rennotia.R;
import app.rennotia.testing.AppDriver;

import com.belbeza.lucid.mobile.app.views.intro.IntroActionHandler;

/**
 * The feedback form, opened by the "action:feedback" link of the app's pages, hands what the user
 * typed to an email app; Up closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

	private static FeedbackActivity openForm() {
		Application app = RuntimeEnvironment.getApplication();
		assertTrue(IntroActionHandler.handleActionUrl(app, "action:feedback"));
		return AppDriver.open(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void submitHandsNameEmailAndMessageToAnEmailApp() {
		FeedbackActivity form = openForm();
		((TextView) form.findViewById(R.id.name_input)).setText("Ann Lee");
		((TextView) form.findViewById(R.id.email_input)).setText("ann@example.org");
		((TextView) form.findViewById(R.id.message_input)).setText("The ferns key is great.");
		form.findViewById(R.id.submit_button).performClick();

		Intent chooser = shadowOf(form).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The app is named by the last part of its package name, with its dot.
		assertEquals("Feedback: .rennotia", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("Name: Ann Lee\nEmail: ann@example.org\n\nThe ferns key is great.",
				send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void upClosesTheForm() {
		FeedbackActivity form = openForm();
		assertTrue(shadowOf(form).clickMenuItem(android.R.id.home));
		assertTrue(form.isFinishing());
	}
}
