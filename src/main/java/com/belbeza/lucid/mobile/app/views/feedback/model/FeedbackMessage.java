package com.belbeza.lucid.mobile.app.views.feedback.model;

/**
 * What the user entered on the feedback form, with the name of the app it is about.
 */
public class FeedbackMessage {

	private final String appName;
	private final String name;
	private final String email;
	private final String message;

	public FeedbackMessage(String appName, String name, String email, String message) {
		this.appName = appName;
		this.name = name;
		this.email = email;
		this.message = message;
	}

	public String getAppName() {
		return appName;
	}

	public String getName() {
		return name;
	}

	public String getEmail() {
		return email;
	}

	public String getMessage() {
		return message;
	}

	@Override
	public String toString() {
		return "FeedbackMessage{appName=" + appName + ", name=" + name + ", email=" + email
				+ ", message=" + message + "}";
	}
}
