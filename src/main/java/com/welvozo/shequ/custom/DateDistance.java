/*
 * Turns a server timestamp into a relative age label. DiffDate parses the timestamp with the
 * pattern yyyy-MM-dd HH:mm:ss, takes the current time and passes both to CalcuLation. CalcuLation
 * picks seconds, minutes, hours, days or weeks ago, or an absolute date once the gap reaches four
 * weeks.
 */
package com.welvozo.shequ.custom;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

@SuppressLint("SimpleDateFormat")
public class DateDistance {
	
	@SuppressLint("SimpleDateFormat")
	public static String DiffDate(String ServerDate){
		String DiffDate = null;
		try {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
		"yyyy-MM-dd HH:mm:ss");
		Date Startdate = simpleDateFormat.parse(ServerDate);
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日    HH:mm:ss");
		Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
		String dateStr = formatter.format(curDate);
		// Formatting and parsing back drops the milliseconds from the current time; a
		// ParseException leaves DiffDate null.
		Date NewsDate = formatter.parse(dateStr);
		DiffDate = CalcuLation(Startdate, NewsDate);
		} catch (ParseException e) {
		e.printStackTrace();
		}
		return DiffDate;
	}
		
	public static String CalcuLation(Date startDate,Date endDate){
		String s = null;
		if (startDate != null && endDate != null) {
			// The absolute gap means future times also read as "ago".
			long timeLong = Math.abs(endDate.getTime() - startDate.getTime());
			if (timeLong < 60 * 1000) {
				timeLong = timeLong / 1000;
				s = timeLong + "秒前";
			} else if (timeLong < 60 * 60 * 1000) {
				timeLong = timeLong / 1000 / 60;
				s = timeLong + "分钟前";
			} else if (timeLong < 24 * 60 * 60 * 1000) {
				timeLong = timeLong / 60 / 60 / 1000;
				s = timeLong + "小时前";
			} else if (timeLong < 7 * 24 * 60 * 60 * 1000) {
				timeLong = timeLong / 1000 / 60 / 60 / 24;
				s = timeLong + "天前";
			} else if (timeLong < 4 * 7 * 24 * 60 * 60 * 1000L) {
				timeLong = timeLong / 1000 / 60 / 60 / 24 / 7;
				s = timeLong + "周前";
			}else {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd HH:mm:ss");
				sdf.setTimeZone(TimeZone.getTimeZone("GMT+08:00"));
				s = sdf.format(startDate);
			}
			}
			
			
			return s;
	}
	
	
}
