/*
 * Static helpers for an Android app: storage folders and recursive deletion, a device identifier,
 * the soft keyboard, time formatting and parsing (mostly "yyyy-MM-dd HH:mm:ss"), package version,
 * network state, screen size and log4j file logging. The methods are independent of each other
 * except in a few places: getRoot calls GetFolder, delFolder and delAllFile call each other
 * recursively, and Logger and Error both go through GetLogger, which configures log4j again on
 * every call. Several methods catch their exceptions and return a default instead of throwing,
 * such as 0, -1, "" or null.
 */
package com.welvozo.shequ.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import de.mindpipe.android.logging.log4j.LogConfigurator;

import java.io.File;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

public class Tools {
	/**
	 * 根据是否存在sd卡选择文件存储目录
	 * 
	 * @return
	 */
	public static String getRoot(String strRoot) {
		// 判断是否存在sd卡存储
		boolean sdCardExist = Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
		File sdDir;
		if (sdCardExist) {
			// sd卡目录
			sdDir = Environment.getExternalStorageDirectory();
		} else {
			// 内存存储目录
			sdDir = Environment.getRootDirectory();
		}
		// The two parts are joined with no separator, so strRoot needs a leading "/". For example,
		// "/app" gives the storage path followed by "/app".
		String strDir = sdDir.toString() + strRoot;
		GetFolder(strDir);
		return strDir;
	}

	/**
	 * 创建文件目录
	 * 
	 * @param strFolder
	 */
	public static String GetFolder(String strFolder) {
		// 判断文件夹
		if (!new File(strFolder).exists()) {
			// mkdir creates only the last path level. If the parent is missing, the call fails
			// without error and the path is returned anyway.
			new File(strFolder).mkdir();
		}
		return strFolder;
	}

	/**
	 * 判断通知服务是否运行
	 * 
	 * @param context
	 * @param strServiceName
	 * @return
	 */
	public static boolean IsServiceRun(Context context, String strServiceName) {
		ActivityManager mActivityManager;
		List<ActivityManager.RunningServiceInfo> mServiceList;
		boolean bFound = false;

		mActivityManager = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		// The service list is capped at 100 running services.
		mServiceList = mActivityManager.getRunningServices(100);

		for (int i = 0; i < mServiceList.size(); i++) {
			// Compares each service's class name with the fixed NotificationService name and stops
			// at the first match.
			if (mServiceList
					.get(i)
					.service
					.getClassName()
					.equals("com.welvozo.shequ.service.NotificationService")) {
				bFound = true;
				break;
			}
		}
		return bFound;
	}

	/**
	 * 更名文件夹
	 */
	public static void creatTempFolder() {
		try {
			File from = new File(Constants.SD_ROOT);
			if (from.exists() && from.isDirectory()) {
				File to = new File(Constants.SD_ROOT_OLD);
				// The boolean from renameTo is not checked and exceptions are dropped, so the
				// caller cannot tell whether the rename happened.
				from.renameTo(to);
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * 删除文件目录
	 * 
	 * @param strFolder
	 *            目录名和绝对路径
	 */
	public static void delFolder(String strFolder) {
		try {
			// 删除完里面所有内容
			delAllFile(strFolder);
			// The folder is emptied first because File.delete removes a directory only when it is
			// empty.
			String strFilePath = strFolder;
			File FilePath = new File(strFilePath);
			// 删除空文件夹
			FilePath.delete();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 删除指定文件夹下所有文件
	 * 
	 * @param strPath
	 * @return
	 */
	public static boolean delAllFile(String strPath) {
		boolean bFlag = false;
		File file = new File(strPath);
		if (!file.exists()) {
			// A missing path and a plain file both return false without deleting anything.
			return bFlag;
		}
		if (!file.isDirectory()) {
			return bFlag;
		}
		String[] strTempList = file.list();
		File temp = null;
		for (int i = 0; i < strTempList.length; i++) {
			// Skips the extra separator when strPath already ends with one, so names do not come
			// out as "a//b".
			if (strPath.endsWith(File.separator)) {
				temp = new File(strPath + strTempList[i]);
			} else {
				temp = new File(strPath + File.separator + strTempList[i]);
			}
			if (temp.isFile()) {
				temp.delete();
			}
			// A subdirectory is emptied recursively and then removed through delFolder, which
			// empties it once more. bFlag turns true only when a subdirectory is found, so a
			// folder that holds only files returns false even after they are deleted.
			if (temp.isDirectory()) {
				// 先删除文件夹里面的文件
				delAllFile(strPath + "/" + strTempList[i]);
				// 再删除空文件夹
				delFolder(strPath + "/" + strTempList[i]);
				bFlag = true;
			}
		}
		return bFlag;
	}

	/**
	 * 取MAC地址，取不到时用ANDROID_ID
	 * 
	 * @return
	 */
	public static String GetID(Context context) {
		String strRet = null;
		WifiManager wifi = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo info = wifi.getConnectionInfo();
		String strMac = info.getMacAddress();
		// Since Android 6 every device reports the placeholder 02:00:00:00:00:00, which is no
		// identifier, so it goes to ANDROID_ID like a null MAC.
		if (strMac == null || "02:00:00:00:00:00".equals(strMac)) {
			strRet = android.provider.Settings.Secure.getString(
					context.getContentResolver(),
					android.provider.Settings.Secure.ANDROID_ID);
		} else {
			// A MAC of "aa:bb:cc:dd:ee:ff" becomes "AABBCCDDEEFF".
			String strArray[] = strMac.split(":");
			strRet = "";
			for (int i = 0; i < strArray.length; i++) {
				strRet += strArray[i].toUpperCase();
			}
		}
		return strRet;
	}

	/**
	 * 隐藏输入法
	 * 
	 * @param v
	 */
	public static void HideInput(View v) {
		InputMethodManager imm = (InputMethodManager) v.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The hide request is sent only while an input method is active. Flag 0 hides the keyboard
		// however it was shown.
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
		}
	}

	/**
	 * 显示输入法
	 * 
	 * @param v
	 */
	public static void ShowInput(View v) {
		InputMethodManager imm = (InputMethodManager) v.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm.isActive()) {
			// SHOW_FORCED keeps the keyboard open until it is hidden explicitly.
			imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
		}
	}

	/**
	 * 取当前时间
	 * 
	 * @return
	 */
	public static String GetCurrentTime() {
		Date dt = new Date();
		// HH表示24小时制 如果换成hh表示12小时制
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return df.format(dt);
	}

	/**
	 * 比较时间
	 * 
	 * @param time
	 *            时间
	 * @param s2
	 *            时间
	 * @return
	 */
	public static int CompareTime(Date time, String s2) {
		int iResult = 0;
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Calendar c1 = Calendar.getInstance();
		Calendar c2 = Calendar.getInstance();
		try {
			c1.setTime(time);
			// If s2 cannot be parsed, c2 keeps the current time from getInstance, so time is then
			// compared with now.
			c2.setTime(formatter.parse(s2));
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// Returns a negative, zero or positive value when time is earlier than, equal to or later
		// than s2.
		iResult = c1.compareTo(c2);
		return iResult;
	}

	public static Date getDayMinute(Date date, int iNum) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		// Calendar carries the change into hours and days, so 23:55 plus 10 gives 00:05 on the
		// next day. A negative iNum moves the time back.
		calendar.add(Calendar.MINUTE, iNum);
		return calendar.getTime();
	}

	/**
	 * 将时间戳转换为时间
	 * 
	 * @param strTimestamp
	 * @param strFormats
	 * @return
	 */
	public static String TimeStampToDate(String strTimestamp, String strFormats) {
		// 没有格式使用默认
		if (strFormats.length() == 0) {
			strFormats = "yyyy-MM-dd HH:mm:ss";
		}
		String res;
		// The input is in seconds since the epoch. "90" becomes 90000 ms, which shows as 00:01:30
		// in UTC, and the formatter uses the default time zone. A non-numeric string throws
		// NumberFormatException.
		Long lTimestamp = Long.parseLong(strTimestamp) * 1000;
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(strFormats);
		Date date = new Date(lTimestamp);
		res = simpleDateFormat.format(date);
		return res;
	}

	public static Date DateFromTimeStamp(String strTimestamp) {
		Date datetimenow;
		// Same seconds-to-milliseconds conversion as TimeStampToDate, but the Date is returned
		// without formatting.
		Long lTimestamp = Long.parseLong(strTimestamp) * 1000;
		datetimenow = new Date(lTimestamp);
		return datetimenow;
	}

	public static long GetTimeSec(Date date) {
		long lSec = 0;
		try {
			// A null date throws inside the try, so the method returns 0.
			lSec = date.getTime() / 1000;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return lSec;
	}

	public static long GetTimeSec(String strTime) {
		long lSec = 0;
		try {
			SimpleDateFormat formatter = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			Date date = formatter.parse(strTime);
			// Text that does not parse leaves lSec at 0. Parsing uses the default time zone.
			lSec = date.getTime() / 1000;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return lSec;
	}

	/**
	 * 返回星期方法
	 * 
	 * @return
	 */
	public static String getWeekDay(Date date) {
		Calendar cal = Calendar.getInstance();
		cal.setTime(date);
		String s = "";
		// Calendar numbers the days from 1 for Sunday to 7 for Saturday.
		switch (cal.get(Calendar.DAY_OF_WEEK)) {
		case 1:
			s = "周日";
			break;
		case 2:
			s = "周一";
			break;
		case 3:
			s = "周二";
			break;
		case 4:
			s = "周三";
			break;
		case 5:
			s = "周四";
			break;
		case 6:
			s = "周五";
			break;
		case 7:
			s = "周六";
			break;
		}
		return s;
	}

	/**
	 * 判断字符串是否为数字
	 * 
	 * @param str
	 * @return
	 */
	public static boolean isNumeric(String str) {
		// The "*" allows zero digits, so "" counts as numeric, while "12a" and "-1" do not.
		Pattern pattern = Pattern.compile("[0-9]*");
		Matcher isNum = pattern.matcher(str);
		return isNum.matches();
	}

	/**
	 * 关闭键盘
	 * 
	 * @param parent
	 */
	public static void closeImm(Activity parent) {
		InputMethodManager im = (InputMethodManager) parent
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// Without a focused view there is no window token to pass, so nothing is hidden.
		if (im.isActive() && parent.getCurrentFocus() != null) {
			im.hideSoftInputFromWindow(parent.getCurrentFocus()
					.getApplicationWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * 获取版本名称
	 * 
	 * @param context
	 * @return
	 */
	public static String getVersionName(Context context) {
		// 获取packagemanager的实例
		String version = "";
		try {
			PackageManager packageManager = context.getPackageManager();
			// getPackageName()是当前应用的包名
			PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
			version = packInfo.versionName;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return version;
	}

	/**
	 * 获取版本号
	 * 
	 * @param context
	 * @return
	 */
	public static int getVersionCode(Context context) {
		// 获取packagemanager的实例
		int version = -1;
		try {
			PackageManager packageManager = context.getPackageManager();
			// getPackageName()是当前应用的包名
			PackageInfo packInfo = packageManager.getPackageInfo(context
					.getPackageName(), 0);
			// Stays at -1 when the package lookup throws.
			version = packInfo.versionCode;
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return version;
	}

	/**
	 * 获取今天时间戳 秒  
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static String getTodayTimeSec() {
		String strTodayTime = null;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Calendar c = Calendar.getInstance();
			String year = String.valueOf(c.get(c.YEAR));
			String month = String.valueOf(c.get(c.MONTH) + 1);
			String day = String.valueOf(c.get(c.DATE));
			StringBuffer sbBuffer = new StringBuffer();
			sbBuffer.append(year + "-" + month + "-" + day);
			// Rebuilding the date from today's year, month and day and parsing it gives local
			// midnight in the default time zone.
			java.util.Date d = sdf.parse(sbBuffer.toString());
			long l = d.getTime();
			// Keeps the first 10 digits of the millisecond value. While that value has 13 digits
			// this equals the seconds, so 1700000000000 becomes "1700000000".
			strTodayTime = String.valueOf(l).substring(0, 10);
			System.out.print("Format To times:" + strTodayTime);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return (strTodayTime);
	}

	/**
	 * 今天日期
	 * 
	 * @return
	 */
	public static String DaiBanJiaShiTime() {
		Calendar c = Calendar.getInstance();
		String month = String.valueOf(c.get(c.MONTH) + 1);
		String day = String.valueOf(c.get(c.DATE));
		StringBuffer strtime = new StringBuffer();
		// No zero padding is applied, so month 3, day 7 gives "3.7 " with a trailing space.
		strtime.append(month + "." + day + " ");
		return strtime.toString();
	}

	public static String getDate() {
		Calendar c = Calendar.getInstance();
		String year = String.valueOf(c.get(Calendar.YEAR));
		String month = String.valueOf(c.get(Calendar.MONTH) + 1);
		String day = String.valueOf(c.get(Calendar.DAY_OF_MONTH));
		String hour = String.valueOf(c.get(c.HOUR_OF_DAY));
		String mins = String.valueOf(c.get(c.MINUTE));
		String sec = String.valueOf(c.get(c.SECOND));

		// Each field below 10 gets a leading zero so the result keeps the fixed "yyyy-MM-dd
		// HH:mm:ss" layout. For example, hour 9, minute 5, second 0 gives "09:05:00".
		if (Integer.parseInt(year) < 10) {
			year = "0" + year;
		}
		if (Integer.parseInt(month) < 10) {
			month = "0" + month;
		}
		if (Integer.parseInt(day) < 10) {
			day = "0" + day;
		}
		if (Integer.parseInt(hour) < 10) {
			hour = "0" + hour;
		}
		if (Integer.parseInt(mins) < 10) {
			mins = "0" + mins;
		}
		if (Integer.parseInt(sec) < 10) {
			sec = "0" + sec;
		}

		StringBuffer sbBuffer = new StringBuffer();
		sbBuffer.append(year + "-" + month + "-" + day + " " + hour + ":" + mins
				+ ":" + sec);
		return sbBuffer.toString();
	}

	/**
	 * 判断手机是否有互联网
	 * 
	 * @param context
	 * @return
	 */
	public static boolean isNetworkConnected(Context context) {
		// A null context and having no active network both give false.
		if (context != null) {
			ConnectivityManager mConnectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo mNetworkInfo = mConnectivityManager
					.getActiveNetworkInfo();
			if (mNetworkInfo != null) {
				return mNetworkInfo.isAvailable();
			}
		}
		return false;
	}

	/**
	 * 取得屏幕宽度
	 * 
	 * @param context
	 * @return
	 */
	public static int GetScreenWidth(Context context) {
		DisplayMetrics mDisplayMetrics = context.getResources()
				.getDisplayMetrics();
		return mDisplayMetrics.widthPixels;
	}

	/**
	 * 取得屏幕高度
	 * 
	 * @param context
	 * @return
	 */
	public static int GetScreenHeight(Context context) {
		DisplayMetrics mDisplayMetrics = context.getResources()
				.getDisplayMetrics();
		return mDisplayMetrics.heightPixels;
	}

	/**
	 * 显示当前activity名称
	 * 
	 * @param context
	 * @return
	 */
	public static String GetActivityName(Context context) {
		String strContext = context.toString();
		// A toString such as "com.example.MainActivity@1a2b" gives "MainActivity". Without an "@",
		// indexOf returns -1 and substring throws.
		String strActivity = strContext.substring(
				strContext.lastIndexOf(".") + 1, strContext.indexOf("@"));
		return strActivity;
	}
	
	/**
	 * 显示错误所在的行数
	 * 
	 * @param e
	 * @return
	 */
	public static int getLineNumber(Exception e) {

		StackTraceElement[] trace = e.getStackTrace();

		int iLineNumber = -1;
		// Returns the line of the top stack frame, or -1 when the trace is empty.
		if ((trace != null) && (trace.length != 0))
			iLineNumber = trace[0].getLineNumber();

		return iLineNumber;
	}

	/**
	 * 日志对象
	 * 
	 * @return
	 */
	private static Logger GetLogger(Class clazz) {
		Logger logger = null;
		try {
			// Every call builds a new configurator and reconfigures log4j, so each logged message
			// pays the setup cost.
			final LogConfigurator logConfigurator = new LogConfigurator();
			// A null class falls back to the configurator's own class as the logger name.
			logger = Logger.getLogger(clazz == null ? logConfigurator.getClass()
					: clazz);
			logConfigurator.setFileName(Constants.SD_LOGROOT + "log.log");
			logConfigurator.setFilePattern("%d %-5p [%c{2}]-[%L] %m%n");
			logConfigurator.setMaxBackupSize(3);
			// The log file rolls over at 100 × 1024 = 102400 bytes, and 3 backups are kept.
			logConfigurator.setMaxFileSize(100 * 1024);
			logConfigurator.setRootLevel(Constants.LOG_LEVEL);
			logConfigurator.setLevel("org.apache", Constants.LOG_LEVEL);
			logConfigurator.configure();
		} catch (Exception err) {
			err.printStackTrace();
			// On any failure the method returns null, and Logger and Error then drop the message
			// without writing it.
			logger = null;
		}
		return logger;
	}

	/**
	 * 记入日志信息
	 * 
	 * @param clazz
	 * @param strLog
	 */
	public static void Logger(Class clazz,String strLog) {
		Logger logger = GetLogger(clazz);
		if (logger != null) {
			logger.debug(strLog);
		}

	}

	/**
	 * 记入错误日志信息
	 * 
	 * @param clazz
	 * @param strLog
	 */
	public static void Error(Class clazz,String strLog) {
		Logger logger = GetLogger(clazz);
		if (logger != null) {
			logger.error(strLog);
		}

	}

	// 检测wifi网络
	public static boolean checkNetworkConnection(Context context) {
		ConnectivityManager connMgr = (ConnectivityManager) context
				.getSystemService(context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = connMgr
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		// Checks only whether wifi is available; it does not check that wifi is connected or look
		// at other networks.
		if (wifi.isAvailable()) {
			return true;
		}
		return false;
	}
}
