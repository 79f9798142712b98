/*
 * Reads the clock and turns a remaining duration into a localized plural phrase. It picks the
 * largest unit below which the duration falls.
 */
package app.ui.util;

import android.content.res.Resources;

import app.rennotia.StringResources;

public class TimeUtils {

	public static long currentTimeMillis() {
		return System.currentTimeMillis();
	}

	public static String getTimeLeftText(final Resources resources, final long diffMs) {

		final int secondsInMilli = 1000;
		final int minutesInMilli = secondsInMilli * 60;
		final int hoursInMilli = minutesInMilli * 60;
		final int daysInMilli = hoursInMilli * 24;

		// Units truncate rather than round. For example, 45,000 ms gives "45" seconds and 119,999
		// ms gives 1 minute.
		if (diffMs < minutesInMilli) { // less than a minute left
			final int seconds = (int) diffMs / secondsInMilli;
			return resources.getQuantityString(StringResources.seconds_left, seconds, seconds);
		}

		if (diffMs < hoursInMilli) {
			final int minutes = (int) diffMs / minutesInMilli;
			return resources.getQuantityString(StringResources.minutes_left, minutes, minutes);
		}

		if (diffMs < daysInMilli) {
			final int hours = (int) diffMs / hoursInMilli;
			return resources.getQuantityString(StringResources.hours_left, hours, hours);
		}

		// The division happens on the long before the cast, so spans of many days do not overflow.
		// For example, 3 days and 5 hours gives 3.
		final int days = (int) (diffMs / daysInMilli);
		return resources.getQuantityString(StringResources.days_left, days, days);
	}
}
