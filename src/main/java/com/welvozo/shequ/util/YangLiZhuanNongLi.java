/*
 * Converts a Gregorian date to a lunar year, month, day and leap flag in the constructor, and
 * formats them through cyclical, animalsYear and GetToday. The constructor counts days from the
 * table's first lunar new year, then walks whole lunar years and then months, whose lengths
 * YearDays, LeapDays and MonthDays read from LUNAR_INFO bits. The object holds only the four
 * fields, set once in the constructor.
 */
package com.welvozo.shequ.util;

import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

/**
 * 阳历转农历: turns a solar (Gregorian) date into its Chinese lunar date with the standard lunar
 * table for the years 1900 to 2100, and names the lunar year's stem-branch and zodiac animal.
 */
public class YangLiZhuanNongLi {
	/**
	 * One entry per lunar year from 1900. Bits 0-3 hold the leap month (0 for none), bits 4-15
	 * flag the 30-day months (bit 15 for month 1 down to bit 4 for month 12), and bit 16 flags a
	 * 30-day leap month.
	 */
	private static final int[] LUNAR_INFO = {
			0x04bd8, 0x04ae0, 0x0a570, 0x054d5, 0x0d260, 0x0d950, 0x16554, 0x056a0, 0x09ad0, 0x055d2,	// 1900-1909
			0x04ae0, 0x0a5b6, 0x0a4d0, 0x0d250, 0x1d255, 0x0b540, 0x0d6a0, 0x18da3, 0x095b0, 0x14977,	// 1910-1919
			0x04970, 0x0a4b0, 0x1b0b6, 0x06a50, 0x06d40, 0x1ab54, 0x02b60, 0x09570, 0x052f2, 0x04970,	// 1920-1929
			0x06566, 0x0d4a0, 0x0ea50, 0x16a95, 0x05ad0, 0x02b60, 0x186e3, 0x092e0, 0x1c8d7, 0x0c950,	// 1930-1939
			0x0d4a0, 0x1d8a6, 0x0b550, 0x056a0, 0x1a5b4, 0x025d0, 0x092d0, 0x0d2b2, 0x0a950, 0x0b557,	// 1940-1949
			0x06ca0, 0x0b550, 0x15355, 0x04db0, 0x025b0, 0x18573, 0x052b0, 0x0a9a8, 0x0e950, 0x06aa0,	// 1950-1959
			0x0aea6, 0x0ab50, 0x04b60, 0x0aae4, 0x0a570, 0x05260, 0x0f263, 0x0d950, 0x05b57, 0x056a0,	// 1960-1969
			0x096d0, 0x04dd5, 0x04ad0, 0x0a4d0, 0x0d4d4, 0x0d250, 0x0d558, 0x0b540, 0x0b6a0, 0x195a6,	// 1970-1979
			0x095b0, 0x049b0, 0x0a974, 0x0a4b0, 0x0b27a, 0x06a50, 0x06d40, 0x1ad47, 0x0ab60, 0x09570,	// 1980-1989
			0x04af5, 0x04970, 0x064b0, 0x074a3, 0x0ea50, 0x06b58, 0x05ac0, 0x0ab60, 0x096e5, 0x092e0,	// 1990-1999
			0x0c960, 0x0d954, 0x0d4a0, 0x0da50, 0x07552, 0x056a0, 0x0abb7, 0x025d0, 0x092d0, 0x0cab5,	// 2000-2009
			0x0a950, 0x0b4a0, 0x0bca4, 0x0ad50, 0x055d9, 0x04ba0, 0x0a5b0, 0x15176, 0x05270, 0x0a930,	// 2010-2019
			0x07954, 0x06aa0, 0x0ad50, 0x05b52, 0x04b60, 0x0a6e6, 0x0a4f0, 0x05260, 0x0ea65, 0x0d520,	// 2020-2029
			0x0daa0, 0x076a3, 0x096d0, 0x04afb, 0x04ad0, 0x0a4d0, 0x1d0b6, 0x0d250, 0x0d520, 0x0dd45,	// 2030-2039
			0x0b5a0, 0x056d0, 0x055b2, 0x049b0, 0x0a577, 0x0a4b0, 0x0aa50, 0x1b255, 0x06d20, 0x0ada0,	// 2040-2049
			0x14b63, 0x09370, 0x049f8, 0x04970, 0x064b0, 0x168a6, 0x0ea50, 0x06b20, 0x1a6c4, 0x0aae0,	// 2050-2059
			0x092e0, 0x0d2e3, 0x0c960, 0x0d557, 0x0d4a0, 0x0da50, 0x05d55, 0x056a0, 0x0a6d0, 0x055d4,	// 2060-2069
			0x092d0, 0x0a9b8, 0x0a950, 0x0b4a0, 0x0b6a6, 0x0ad50, 0x055a0, 0x0aba4, 0x0a5b0, 0x052b0,	// 2070-2079
			0x0b273, 0x06930, 0x07337, 0x06aa0, 0x0ad50, 0x14b55, 0x04b60, 0x0a570, 0x054e4, 0x0d160,	// 2080-2089
			0x0e968, 0x0d520, 0x0daa0, 0x16aa6, 0x056d0, 0x04ae0, 0x0a9d4, 0x0a2d0, 0x0d150, 0x0f252,	// 2090-2099
			0x0d520	// 2100-2100
	};
	private static final int FIRST_YEAR = 1900;
	private static final String[] GAN = { "甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸" };
	private static final String[] ZHI = { "子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥" };
	private static final String[] ANIMALS = { "鼠", "牛", "虎", "兔", "龙", "蛇", "马", "羊", "猴", "鸡", "狗", "猪" };
	private static final String[] CHINESE_NUMBER = { "一", "二", "三", "四", "五", "六", "七", "八", "九", "十", "十一", "十二" };
	private static final String[] CHINESE_TEN = { "初", "十", "廿", "卅" };

	private int miYear;			// 农历年
	private int miMonth;		// 农历月 1-12
	private int miDay;			// 农历日 1-30
	private boolean mbLeap;		// 是否闰月

	public YangLiZhuanNongLi(Date date) {
		// Whole days from 1900-01-31, which is lunar 1900 month 1 day 1. Both dates are taken at
		// midnight UTC, so daylight saving cannot shift the count.
		Calendar cal = Calendar.getInstance();
		// The Date is read in the device's default time zone, so the calendar day is the local
		// one.
		cal.setTime(date);
		Calendar utc = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
		utc.clear();
		utc.set(FIRST_YEAR, Calendar.JANUARY, 31);
		long lBase = utc.getTimeInMillis();
		utc.clear();
		utc.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
		// The base date itself gives offset 0, which ends as month 1 day 1 of 1900.
		int iOffset = (int) ((utc.getTimeInMillis() - lBase) / 86400000L);

		int iYear = FIRST_YEAR;
		// The year never passes the last table year, which keeps every LUNAR_INFO index in range.
		while (iYear < FIRST_YEAR + LUNAR_INFO.length - 1 && iOffset >= YearDays(iYear)) {
			iOffset -= YearDays(iYear);
			iYear++;
		}
		// The leap month follows the ordinary month of the same number.
		int iLeapMonth = LeapMonth(iYear);
		int iMonth = 1;
		boolean bLeap = false;
		// With leap month 4, months are visited as 1, 2, 3, 4, leap 4, 5 and so on; the walk never
		// moves past ordinary month 12.
		while (iMonth < 12 || (iMonth == 12 && !bLeap)) {
			int iDays = bLeap ? LeapDays(iYear) : MonthDays(iYear, iMonth);
			// If month 1 has 29 days, offset 29 is not less than 29, so 29 is subtracted and the
			// result is month 2 day 1.
			if (iOffset < iDays) {
				break;
			}
			iOffset -= iDays;
			// After the ordinary month with the leap number, the flag is raised without advancing
			// iMonth, so the same number is visited again as the leap month; when the flag drops,
			// the month advances.
			if (!bLeap && iMonth == iLeapMonth) {
				bLeap = true;
			} else {
				bLeap = false;
				iMonth++;
			}
		}
		miYear = iYear;
		miMonth = iMonth;
		miDay = iOffset + 1;
		mbLeap = bLeap;
	}

	/**
	 * 农历年的干支, e.g. "甲辰" for 2024.
	 */
	public String cyclical() {
		// The offset of 4 makes year 4 land on index 0 of both cycles; 2024 - 4 = 2020, 2020 % 10
		// = 0 gives 甲 and 2020 % 12 = 4 gives 辰.
		int iNum = miYear - 4;
		return GAN[iNum % 10] + ZHI[iNum % 12];
	}

	/**
	 * 农历年的生肖, e.g. "龙" for 2024.
	 */
	public String animalsYear() {
		// Uses the same index as ZHI, so the animal always matches the branch; 2020 % 12 = 4 gives
		// 龙.
		return ANIMALS[(miYear - 4) % 12];
	}

	/**
	 * 农历月日, e.g. "一月初一", "十二月三十" or "闰四月十五".
	 */
	public String GetToday() {
		return (mbLeap ? "闰" : "") + CHINESE_NUMBER[miMonth - 1] + "月" + ChinaDay(miDay);
	}

	private static String ChinaDay(int iDay) {
		// 10, 20 and 30 are special because the general rule would give "十十", "廿十" and "卅十"; for
		// 10, 10 / 10 = 1 and (10 - 1) % 10 = 9.
		if (iDay == 10) {
			return "初十";
		}
		if (iDay == 20) {
			return "二十";
		}
		if (iDay == 30) {
			return "三十";
		}
		// 1 gives 初一, 15 gives 十五 and 21 gives 廿一.
		return CHINESE_TEN[iDay / 10] + CHINESE_NUMBER[(iDay - 1) % 10];
	}

	private static int YearDays(int iYear) {
		int iSum = 348;		// 12 months of 29 days
		// The mask runs from 0x8000 down to 0x10 and stops once it reaches 0x8, one bit per
		// ordinary month, each set bit adding a thirtieth day.
		for (int i = 0x8000; i > 0x8; i >>= 1) {
			if ((LUNAR_INFO[iYear - FIRST_YEAR] & i) != 0) {
				iSum++;
			}
		}
		return iSum + LeapDays(iYear);
	}

	private static int LeapMonth(int iYear) {
		return LUNAR_INFO[iYear - FIRST_YEAR] & 0xf;
	}

	private static int LeapDays(int iYear) {
		if (LeapMonth(iYear) == 0) {
			return 0;
		}
		// A year without a leap month returns 0 whatever bit 16 holds, so YearDays can always add
		// LeapDays.
		return (LUNAR_INFO[iYear - FIRST_YEAR] & 0x10000) != 0 ? 30 : 29;
	}

	private static int MonthDays(int iYear, int iMonth) {
		// 0x10000 >> 1 is 0x8000 for month 1 and 0x10000 >> 12 is 0x10 for month 12, the same bits
		// YearDays counts.
		return (LUNAR_INFO[iYear - FIRST_YEAR] & (0x10000 >> iMonth)) != 0 ? 30 : 29;
	}
}
