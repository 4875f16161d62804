/*
 * A single static lookup that asks ConnectivityManager for the active network and turns it into a
 * short upper-case label.
 */
package com.welvozo.shequ.custom;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 当前网络类型：无网络为 ""，WIFI 为 "WIFI"，移动网络为接入点名称的大写（如 "CMWAP"）。
 */
public class IntentUtil {

	public static String getNetType(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		if (info == null) {
			return "";
		}
		if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			return "WIFI";
		}
		String strApn = info.getExtraInfo();
		// When the network has no extra info, the type name is used instead, for example MOBILE.
		return strApn == null ? info.getTypeName().toUpperCase() : strApn.toUpperCase();
	}
}
