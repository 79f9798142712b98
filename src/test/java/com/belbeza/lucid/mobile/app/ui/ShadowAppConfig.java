package com.belbeza.lucid.mobile.app.ui;

import app.rennotia.AppConfig;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

import java.util.HashMap;
import java.util.Map;

/**
 * Test-only: answers chosen start and confirmation settings without changing the shipped values
 * (AppConfig reads them on each call); the others are read from the app's resources as usual.
 */
@Implements(AppConfig.class)
public class ShadowAppConfig {

	private static final Map<String, Object> VALUES = new HashMap<>();

	/** @param getter the AppConfig getter's name, e.g. "hasSplashScreen" */
	public static void set(String getter, Object value) {
		VALUES.put(getter, value);
	}

	public static void clear() {
		VALUES.clear();
	}

	private static <T> T value(String getter) {
		@SuppressWarnings("unchecked")
		T value = (T) VALUES.get(getter);
		return value != null ? value : Shadow.<T, AppConfig>directlyOn(AppConfig.class, getter);
	}

	@Implementation
	protected static boolean hasSplashScreen() {
		return value("hasSplashScreen");
	}

	@Implementation
	protected static boolean hasIntroPage() {
		return value("hasIntroPage");
	}

	@Implementation
	protected static boolean hasWelcomePage() {
		return value("hasWelcomePage");
	}

	@Implementation
	protected static String getIntroActionName() {
		return value("getIntroActionName");
	}

	@Implementation
	protected static boolean isShowWarningMessage() {
		return value("isShowWarningMessage");
	}

	@Implementation
	protected static boolean isShowFindBestMessage() {
		return value("isShowFindBestMessage");
	}

	@Implementation
	protected static boolean isConfirmKeyRestart() {
		return value("isConfirmKeyRestart");
	}

	@Implementation
	protected static boolean isConfirmKeyExit() {
		return value("isConfirmKeyExit");
	}

	@Implementation
	protected static boolean isDisplayKeyTitleInStatusBar() {
		return value("isDisplayKeyTitleInStatusBar");
	}
}
