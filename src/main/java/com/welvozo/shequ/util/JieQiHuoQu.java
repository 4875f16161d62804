/*
 * Computes the dates of the 24 solar terms for a year. GetJieQi starts each term from an estimate
 * near 6 January and refines it with Newton steps against SunLongitude, which sums the VSOP87
 * terms through Sum. The result, in dynamical time, is moved to universal time and formatted as a
 * Beijing date. Each call builds a new map and holds no state.
 */
package com.welvozo.shequ.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * 节气获取: works out on which days of a year the 24 solar terms fall (Beijing time), from the
 * sun's apparent longitude.
 */
public class JieQiHuoQu {
	/**
	 * In calendar order, from 小寒 (sun at 285 degrees) in steps of 15 degrees.
	 */
	private static final String[] JIEQI = { "小寒", "大寒", "立春", "雨水", "惊蛰", "春分", "清明", "谷雨",
			"立夏", "小满", "芒种", "夏至", "小暑", "大暑", "立秋", "处暑", "白露", "秋分", "寒露", "霜降",
			"立冬", "小雪", "大雪", "冬至" };

	/**
	 * Returns the year's solar terms keyed by their Beijing date "MM-dd", e.g. "02-04" → "立春"
	 * for 2024.
	 */
	public static Map<String, String> GetJieQi(int iYear) {
		Map<String, String> map = new HashMap<String, String>();
		SimpleDateFormat df = new SimpleDateFormat("MM-dd", Locale.CHINA);
		// GMT+8 makes the key the Beijing date even when the device runs in another zone.
		df.setTimeZone(TimeZone.getTimeZone("GMT+8"));
		// Julian day of 6 January of the year at 0h UT, near 小寒.
		double dJan6 = JulianDay(iYear, 1, 6);
		for (int i = 0; i < JIEQI.length; i++) {
			// For example i = 5 gives (285 + 75) % 360 = 0 for JIEQI[5], and i = 23 gives 630 %
			// 360 = 270.
			double dTarget = (285 + 15 * i) % 360;
			// 15.2184 days is one twenty-fourth of 365.2422, so term i is first guessed i even
			// steps after 6 January.
			double dJd = dJan6 + i * 15.2184;
			// Newton steps: the sun moves about 360 degrees in 365.2422 days.
			for (int j = 0; j < 6; j++) {
				double dDiff = dTarget - SunLongitude(dJd);
				// Brings the difference into [-180, 180) so the step takes the short way round;
				// target 0 and longitude 359 give -359, floor(-179 / 360) = -1 adds 360, and the
				// step becomes +1 degree.
				dDiff -= 360.0 * Math.floor((dDiff + 180.0) / 360.0);
				// One degree of longitude is converted to about 1.0146 days.
				dJd += dDiff * 365.2422 / 360.0;
			}
			// Dynamical time runs ahead of universal time by delta T (about a minute today).
			double dU = (iYear - 1820) / 100.0;
			// For 2024, dU = 2.04 and the shift is -20 + 32 × 2.04² ≈ 113 seconds.
			dJd -= (-20 + 32 * dU * dU) / 86400.0;
			// Date takes milliseconds since the Unix epoch, so the Julian day is shifted to that
			// epoch and scaled by 86,400,000 ms per day.
			long lMillis = Math.round((dJd - 2440587.5) * 86400000.0);
			map.put(df.format(new Date(lMillis)), JIEQI[i]);
		}
		return map;
	}

	/**
	 * Julian day at 0h UT of a Gregorian date.
	 */
	private static double JulianDay(int iYear, int iMonth, int iDay) {
		// January and February count as months 13 and 14 of the previous year, and iB is the
		// Gregorian correction; 2000-01-01 gives 1999/13, iA = 19, iB = -13, and 2452653 + 428 + 1
		// - 13 - 1524.5 = 2451544.5.
		if (iMonth <= 2) {
			iYear--;
			iMonth += 12;
		}
		int iA = iYear / 100;
		int iB = 2 - iA + iA / 4;
		return Math.floor(365.25 * (iYear + 4716)) + Math.floor(30.6001 * (iMonth + 1)) + iDay + iB - 1524.5;
	}

	/**
	 * Main terms of the VSOP87 series for the earth's heliocentric longitude (L0-L3) and radius
	 * (R0-R1): amplitude in 1e-8, phase, frequency per millennium from J2000.
	 */
	private static final double[][] L0 = { { 175347046, 0, 0 }, { 3341656, 4.6692568, 6283.07585 },
			{ 34894, 4.6261, 12566.1517 }, { 3497, 2.7441, 5753.3849 }, { 3418, 2.8289, 3.5231 },
			{ 3136, 3.6277, 77713.7715 }, { 2676, 4.4181, 7860.4194 }, { 2343, 6.1352, 3930.2097 },
			{ 1324, 0.7425, 11506.7698 }, { 1273, 2.0371, 529.691 }, { 1199, 1.1096, 1577.3435 },
			{ 990, 5.233, 5884.927 }, { 902, 2.045, 26.298 }, { 857, 3.508, 398.149 }, { 780, 1.179, 5223.694 },
			{ 753, 2.533, 5507.553 }, { 505, 4.583, 18849.228 }, { 492, 4.205, 775.523 }, { 357, 2.92, 0.067 },
			{ 317, 5.849, 11790.629 }, { 284, 1.899, 796.298 }, { 271, 0.315, 10977.079 }, { 243, 0.345, 5486.778 },
			{ 206, 4.806, 2544.314 }, { 205, 1.869, 5573.143 }, { 202, 2.458, 6069.777 }, { 156, 0.833, 213.299 },
			{ 132, 3.411, 2942.463 }, { 126, 1.083, 20.775 }, { 115, 0.645, 0.98 }, { 103, 0.636, 4694.003 },
			{ 102, 0.976, 15720.839 }, { 102, 4.267, 7.114 }, { 99, 6.21, 2146.17 }, { 98, 0.68, 155.42 },
			{ 86, 5.98, 161000.69 }, { 85, 1.3, 6275.96 }, { 85, 3.67, 71430.7 }, { 80, 1.81, 17260.15 } };
	private static final double[][] L1 = { { 628331966747.0, 0, 0 }, { 206059, 2.678235, 6283.07585 },
			{ 4303, 2.6351, 12566.1517 }, { 425, 1.59, 3.523 }, { 119, 5.796, 26.298 }, { 109, 2.966, 1577.344 },
			{ 93, 2.59, 18849.23 }, { 72, 1.14, 529.69 }, { 68, 1.87, 398.15 }, { 67, 4.41, 5507.55 },
			{ 59, 2.89, 5223.69 }, { 56, 2.17, 155.42 }, { 45, 0.4, 796.3 }, { 36, 0.47, 775.52 } };
	private static final double[][] L2 = { { 52919, 0, 0 }, { 8720, 1.0721, 6283.0758 }, { 309, 0.867, 12566.152 } };
	private static final double[][] L3 = { { 289, 5.844, 6283.076 }, { 35, 0, 0 } };
	private static final double[][] R0 = { { 100013989, 0, 0 }, { 1670700, 3.0984635, 6283.07585 },
			{ 13956, 3.05525, 12566.1517 }, { 3084, 5.1985, 77713.7715 }, { 1628, 1.1739, 5753.3849 },
			{ 1576, 2.8469, 7860.4194 } };
	private static final double[][] R1 = { { 103019, 1.10749, 6283.07585 }, { 1721, 1.0644, 12566.1517 } };

	/**
	 * The sun's apparent ecliptic longitude in degrees at a Julian day in dynamical time: the
	 * earth's VSOP87 longitude turned round, with nutation and aberration (Meeus, Astronomical
	 * Algorithms, ch. 25).
	 */
	private static double SunLongitude(double dJd) {
		// dTau counts Julian millennia and dT Julian centuries from J2000.
		double dTau = (dJd - 2451545.0) / 365250.0;
		double dT = dTau * 10;
		// Each series is a polynomial in dTau; after dividing by 1e8, dL is in radians and dR in
		// astronomical units, and dR only feeds the aberration term.
		double dL = (Sum(L0, dTau) + dTau * (Sum(L1, dTau) + dTau * (Sum(L2, dTau) + dTau * Sum(L3, dTau)))) / 1e8;
		double dR = (Sum(R0, dTau) + dTau * Sum(R1, dTau)) / 1e8;
		double dOmega = Math.toRadians(125.04452 - 1934.136261 * dT);
		double dSun = Math.toRadians(280.4665 + 36000.7698 * dT);
		double dMoon = Math.toRadians(218.3165 + 481267.8813 * dT);
		// Nutation in longitude, in arc seconds.
		double dNutation = -17.20 * Math.sin(dOmega) - 1.32 * Math.sin(2 * dSun) - 0.23 * Math.sin(2 * dMoon)
				+ 0.21 * Math.sin(2 * dOmega);
		// Adding 180 degrees turns the earth's heliocentric longitude into the sun's geocentric
		// one; the arc-second corrections are divided by 3600 to become degrees.
		double dLon = Math.toDegrees(dL) + 180.0 + (dNutation - 0.09033 - 20.4898 / dR) / 3600.0;
		// Reduces into [0, 360), so -1 becomes 359 and 361 becomes 1.
		return dLon - 360.0 * Math.floor(dLon / 360.0);
	}

	private static double Sum(double[][] terms, double dTau) {
		double dSum = 0;
		for (double[] term : terms) {
			// Each term adds A·cos(B + C·tau) from its amplitude, phase and frequency.
			dSum += term[0] * Math.cos(term[1] + term[2] * dTau);
		}
		return dSum;
	}
}
