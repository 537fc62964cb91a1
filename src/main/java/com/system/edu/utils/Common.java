package com.system.edu.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Checks and readings of mainland ID card numbers: 18 digits whose last is a check digit (0-9 or
 * X), or the old 15 digits with a two-digit year of the 1900s.
 */
public class Common {

	private static final int[] WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	private static final String CHECK_CODES = "10X98765432";

	public static boolean isNullOrEmpty(String s) {
		return s == null || s.trim().length() == 0;
	}

	public static boolean isCardValid(String card) {
		if (card == null || !card.matches("\\d{17}[\\dXx]|\\d{15}") || birthOf(card) == null) {
			return false;
		}
		if (card.length() == 15) {
			return true;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (card.charAt(i) - '0') * WEIGHTS[i];
		}
		return Character.toUpperCase(card.charAt(17)) == CHECK_CODES.charAt(sum % 11);
	}

	/**
	 * "yyyy-MM-dd".
	 */
	public static String getBirthByCardNo(String card) {
		String birth = birthOf(card);
		return birth.substring(0, 4) + "-" + birth.substring(4, 6) + "-" + birth.substring(6);
	}

	/**
	 * Whole years from the birth date to today.
	 */
	public static int getAgeByCardNo(String card) {
		String birth = birthOf(card);
		Calendar now = Calendar.getInstance();
		int age = now.get(Calendar.YEAR) - Integer.parseInt(birth.substring(0, 4));
		int monthDay = (now.get(Calendar.MONTH) + 1) * 100 + now.get(Calendar.DAY_OF_MONTH);
		return monthDay < Integer.parseInt(birth.substring(4)) ? age - 1 : age;
	}

	/**
	 * The sequence digit (the 17th of 18, the 15th of 15) is odd for a man.
	 */
	public static String getSexByCardNo(String card) {
		char c = card.length() == 15 ? card.charAt(14) : card.charAt(16);
		return (c - '0') % 2 == 1 ? "男" : "女";
	}

	/**
	 * "yyyyMMdd" of the card, or null when it is no real date.
	 */
	private static String birthOf(String card) {
		String birth = card.length() == 15 ? "19" + card.substring(6, 12) : card.substring(6, 14);
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
		format.setLenient(false);
		try {
			format.parse(birth);
			return birth;
		} catch (ParseException e) {
			return null;
		}
	}
}
