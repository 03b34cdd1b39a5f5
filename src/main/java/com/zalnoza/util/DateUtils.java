package com.zalnoza.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers for the stored times and the profile's age.
 */
public class DateUtils {

	/**
	 * An empty or null pattern formats as "yyyy-MM-dd HH:mm:ss", which sorts in time order as text.
	 */
	public static String formatDate(Date date, String pattern) {
		if (pattern == null || pattern.length() == 0) {
			pattern = "yyyy-MM-dd HH:mm:ss";
		}
		return new SimpleDateFormat(pattern, Locale.US).format(date);
	}

	/**
	 * Full years from a birthday stored as yyyy-MM-dd up to today, or -1 when the text is empty
	 * or does not parse.
	 */
	public static int getAgeInYears(String birthday) {
		Date date;
		try {
			date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(birthday);
		} catch (Exception e) {
			return -1;
		}
		Calendar birth = Calendar.getInstance();
		birth.setTime(date);
		Calendar now = Calendar.getInstance();
		int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
		int monthDiff = now.get(Calendar.MONTH) - birth.get(Calendar.MONTH);
		if (monthDiff < 0 || (monthDiff == 0 && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
			age--;
		}
		return age;
	}
}
