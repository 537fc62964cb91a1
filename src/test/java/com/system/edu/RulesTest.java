package com.system.edu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.system.edu.utils.Common;
import com.system.edu.utils.TimeTools;
import com.system.edu.utils.Validator;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;

/**
 * The rules the forms and the countdown rest on: ID cards, mobile numbers, times.
 */
public class RulesTest {

	@Test
	public void cardsNeedTheirCheckDigitAndARealBirthDate() {
		assertTrue(Common.isCardValid("11010519491231002X"));
		assertTrue(Common.isCardValid("11010519491231002x"));
		assertFalse(Common.isCardValid("110105194912310021"));
		assertTrue(Common.isCardValid("130503670401001"));
		assertFalse(Common.isCardValid("130503670230001"));
		assertFalse(Common.isCardValid("11010519490230002X"));
		assertFalse(Common.isCardValid("1101051949123100"));
		assertFalse(Common.isCardValid("1101051949123100AX"));
		assertFalse(Common.isCardValid(null));
		assertTrue(Common.isNullOrEmpty("  "));
		assertFalse(Common.isNullOrEmpty("张"));
	}

	@Test
	public void cardsGiveBirthSexAndAge() {
		assertEquals("1949-12-31", Common.getBirthByCardNo("11010519491231002X"));
		assertEquals("1967-04-01", Common.getBirthByCardNo("130503670401001"));
		assertEquals("女", Common.getSexByCardNo("11010519491231002X"));
		assertEquals("男", Common.getSexByCardNo("110105194912310011"));
		assertEquals("男", Common.getSexByCardNo("130503670401001"));
		assertEquals("女", Common.getSexByCardNo("130503670401002"));

		Calendar today = Calendar.getInstance();
		SimpleDateFormat format = new SimpleDateFormat("MMdd", Locale.CHINA);
		String birthdayToday = format.format(today.getTime());
		today.add(Calendar.DAY_OF_MONTH, 1);
		String birthdayTomorrow = format.format(today.getTime());
		int year = Calendar.getInstance().get(Calendar.YEAR) - 20;
		assertEquals(20, Common.getAgeByCardNo("140802" + year + birthdayToday + "0010"));
		if (!birthdayTomorrow.equals("0101")) {
			assertEquals(19, Common.getAgeByCardNo("140802" + year + birthdayTomorrow + "0010"));
		}
	}

	@Test
	public void mobileNumbersHaveElevenDigitsFromOneThreeToOneNine() {
		assertTrue(Validator.isMobile("13912345678"));
		assertTrue(Validator.isMobile("19912345678"));
		assertFalse(Validator.isMobile("12912345678"));
		assertFalse(Validator.isMobile("1391234567"));
		assertFalse(Validator.isMobile("139123456789"));
		assertFalse(Validator.isMobile("1391234567a"));
		assertFalse(Validator.isMobile(null));
	}

	@Test
	public void countdownShowsDaysHoursMinutesSeconds() {
		assertEquals("01天01小时01分01秒", TimeTools.formatDuring(((24 + 1) * 60 + 1) * 60000L + 1999));
		assertEquals("00天00小时00分00秒", TimeTools.formatDuring(-5000));
		assertEquals("120天00小时00分00秒", TimeTools.formatDuring(120 * 86400000L));
		long day = TimeTools.getSpecilMillis("2030-06-30");
		assertEquals(day + (18 * 60 + 5) * 60000L + 7000, TimeTools.getSpecilMillis("2030-06-30 18:05:07"));
		assertEquals(0, TimeTools.getSpecilMillis("30/06/2030"));
		assertEquals(0, TimeTools.getSpecilMillis(null));
	}
}
