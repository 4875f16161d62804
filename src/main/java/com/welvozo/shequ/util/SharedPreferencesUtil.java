/*
 * Reads and writes small values in one private SharedPreferences file named "shequ", using the key
 * constants declared here. Each setter calls commit, which writes before returning; the boolean
 * result is ignored. Every access fetches the preferences again through GetShare, so no state is
 * held here.
 */
package com.welvozo.shequ.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存账号、密码、登录状态等小数据的 SharedPreferences 读写。
 * A missing key reads as "", 0 or false.
 */
public class SharedPreferencesUtil {
	static final String SHAREPREFERENCE_NAME = "shequ";

	/** 账号（手机号） */
	public static final String SHAREPREFERENCE_PHONE = "phone";
	/** 密码 */
	public static final String SHAREPREFERENCE_PWD = "pwd";
	/** 用户状态 0 未登录 1 登录 2 随便看看 */
	public static final String SHAREPREFERENCE_USERSTATUS = "userstatus";
	/** 记住密码 */
	public static final String SHAREPREFERENCE_JIZHUMIMA = "jizhumima";
	/** 是否看过引导页 */
	public static final String SHAREPREFERENCE_SPLASH = "splash";
	/** 上次启动的版本名 */
	public static final String SHAREPREFERENCE_VERSION = "version";

	static SharedPreferences GetShare(Context context) {
		return context.getSharedPreferences(SHAREPREFERENCE_NAME, Context.MODE_PRIVATE);
	}

	public static String GetShareString(Context context, String strKey) {
		return GetShare(context).getString(strKey, "");
	}

	public static void SetShareString(Context context, String strKey, String strValue) {
		GetShare(context).edit().putString(strKey, strValue).commit();
	}

	/**
	 * A missing key gives 0, which for SHAREPREFERENCE_USERSTATUS reads as not logged in.
	 */
	public static int GetShareInt(Context context, String strKey) {
		return GetShare(context).getInt(strKey, 0);
	}

	public static void SetShareInt(Context context, String strKey, int iValue) {
		GetShare(context).edit().putInt(strKey, iValue).commit();
	}

	public static boolean GetShareBoolean(Context context, String strKey) {
		return GetShare(context).getBoolean(strKey, false);
	}

	public static void SetShareBoolean(Context context, String strKey, boolean bValue) {
		GetShare(context).edit().putBoolean(strKey, bValue).commit();
	}
}
