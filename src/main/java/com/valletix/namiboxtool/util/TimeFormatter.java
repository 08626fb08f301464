/*
 * Formats millisecond durations as clock text with tenths of a second: 3723456 ms gives 1:02:03.4
 * and 65400 ms gives 01:05.4. Both methods share one static builder and Formatter and clear the
 * builder before formatting.
 */
package com.valletix.namiboxtool.util;

import java.util.Formatter;
import java.util.Locale;

public class TimeFormatter {
	static StringBuilder sBuilder = new StringBuilder();
	static Formatter formatter = new Formatter(sBuilder, Locale.getDefault());
	public static String formatTime(int timeMs) {
		int totalSeconds = timeMs / 1000;
		int seconds = totalSeconds % 60;
		int minutes = (totalSeconds / 60) % 60;
		int hours = totalSeconds / 3600;
		int tenth = timeMs % 1000 / 100;
		sBuilder.setLength(0);
		return hours > 0 ? formatter.format("%d:%02d:%02d.%01d", hours, minutes, seconds, tenth).toString() :
				formatter.format("%02d:%02d.%01d", minutes, seconds, tenth).toString();
	}
	public static String formatSeconds(int timeMs) {
		int totalSeconds = timeMs / 1000;
		int tenth = timeMs % 1000 / 100;
		sBuilder.setLength(0);
		return formatter.format("%d.%01d", totalSeconds, tenth).toString();
	}
}
