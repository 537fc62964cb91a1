package com.system.edu.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class TimeTools {

	/**
	 * Milliseconds of a "yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd" time; 0 when it is neither.
	 */
	public static long getSpecilMillis(String time) {
		if (time == null) {
			return 0;
		}
		for (String pattern : new String[] { "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd" }) {
			try {
				return new SimpleDateFormat(pattern, Locale.CHINA).parse(time.trim()).getTime();
			} catch (ParseException e) {
				// try the next pattern
			}
		}
		return 0;
	}

	/**
	 * A duration as "DD天HH小时MM分SS秒"; a negative one counts as 0.
	 */
	public static String formatDuring(long mss) {
		long s = Math.max(mss, 0) / 1000;
		return String.format(Locale.CHINA, "%02d天%02d小时%02d分%02d秒", s / 86400, s % 86400 / 3600,
				s % 3600 / 60, s % 60);
	}
}
