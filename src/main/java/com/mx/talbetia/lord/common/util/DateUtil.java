package com.mx.talbetia.lord.common.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {
	public static String formatDate(Date date) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(date);
	}

	/** A time of day given in minutes since midnight, as HH:mm. */
	public static String formatTime(int minutes) {
		return String.format(Locale.CHINA, "%02d:%02d", minutes / 60, minutes % 60);
	}
}
