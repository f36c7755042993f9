/*
 * Holds one static formatter; the private constructor prevents instances.
 */
package com.telnozo.weilive;

import java.util.Locale;

/**
 * Time text of the WeLive players. Only the formatter is used, so this is a plain holder class.
 */
public final class ActivityWeiLiveRecord {

	private ActivityWeiLiveRecord() {
	}

	/** Seconds as hours, minutes and seconds of two digits each joined by sep: 90, ":" gives "00:01:30". */
	public static String formatPlayTime(int seconds, String sep) {
		// For example, 3725 gives 01:02:05; hours are not wrapped, so 360000 gives 100:00:00.
		return String.format(Locale.US, "%02d%s%02d%s%02d", seconds / 3600, sep, seconds / 60 % 60, sep, seconds % 60);
	}
}
