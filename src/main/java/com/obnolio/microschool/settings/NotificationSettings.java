/*
 * Forwards every read to SetTimeSettings.getInstance() at call time. Its values therefore always
 * reflect the current instance, including one reloaded after that class is cleared.
 */
package com.obnolio.microschool.settings;

/**
 * The reminder window the notification callback checks, read from SetTimeSettings.
 */
public class NotificationSettings {

	private static final NotificationSettings instance = new NotificationSettings();

	public static NotificationSettings getInstance() {
		return instance;
	}

	public String getStartTime() {
		return SetTimeSettings.getInstance().getStartTime();
	}

	public String getEndTime() {
		return SetTimeSettings.getInstance().getEndTime();
	}

	/** 1 = remind all day, otherwise only between start and end time. */
	public int getMode() {
		return SetTimeSettings.getInstance().getAllDayRemind();
	}
}
