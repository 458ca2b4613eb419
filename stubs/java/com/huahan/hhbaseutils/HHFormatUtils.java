// Stand-in for the huahan base library (not on any registry): date formatting/parsing and text checks.
package com.huahan.hhbaseutils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class HHFormatUtils {

	/**
	 * Parses the text with the pattern; null when the text is empty or does not fit the pattern.
	 */
	public static Date convertToDate(String text, String pattern) {
		if (text == null || text.length() == 0) {
			return null;
		}
		try {
			return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text);
		} catch (ParseException e) {
			return null;
		}
	}

	/**
	 * Formats the date with the pattern; "" for a null date.
	 */
	public static String convertToString(Date date, String pattern) {
		if (date == null) {
			return "";
		}
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
	}

	/**
	 * Re-formats a date string from one pattern into another; "" when it cannot be parsed.
	 */
	public static String convertToString(String text, String fromPattern, String toPattern) {
		return convertToString(convertToDate(text, fromPattern), toPattern);
	}

	/**
	 * The current time written with the pattern.
	 */
	public static String getNowFormatString(String pattern) {
		return convertToString(new Date(), pattern);
	}

	/**
	 * The current time cut down to what the pattern holds, e.g. "yyyy-MM-dd" gives today at 00:00.
	 */
	public static Date getNowFormatDate(String pattern) {
		Date date = convertToDate(getNowFormatString(pattern), pattern);
		return date == null ? new Date() : date;
	}

	/**
	 * True when the text is an http or https address.
	 */
	public static boolean isHttpUrl(String text) {
		if (text == null) {
			return false;
		}
		String lower = text.trim().toLowerCase(Locale.ENGLISH);
		return lower.startsWith("http://") || lower.startsWith("https://");
	}
}
