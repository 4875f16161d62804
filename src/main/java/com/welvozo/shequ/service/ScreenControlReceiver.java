/*
 * Keeps NotificationService running by starting it on screen unlock and on every connectivity
 * change, and records the current network type in the application. Screen on, screen off and
 * system-dialog closes are only logged.
 */
package com.welvozo.shequ.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.util.Tools;

public class ScreenControlReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String strAction = intent.getAction();
		if (Intent.ACTION_SCREEN_ON.equals(strAction)) {
			System.out.println("screen on");
		} else if (Intent.ACTION_SCREEN_OFF.equals(strAction)) {
			System.out.println("screen off");
		} else if (Intent.ACTION_USER_PRESENT.equals(strAction)) {
			System.out.println("screen unlock");

			StartService(context);
		} else if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(strAction)) {
			System.out.println("receive Intent.ACTION_CLOSE_SYSTEM_DIALOGS");
		} else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(strAction)) {
			StartService(context);

			OnNetWorkChange(context);
		}
	}

	void StartService(Context context)
	{
		// The literal must stay equal to NotificationService's fully qualified name, since that is
		// the name Tools.IsServiceRun checks. Starting is skipped when the service already runs.
		if (!Tools.IsServiceRun(context,
				"com.welvozo.shequ.service.NotificationService")) {
			System.out.println("service没有启动");

			Intent intent = new Intent();
			intent.setClass(context, NotificationService.class);
			context.startService(intent);
		} else {
			System.out.println("service已经启动");
		}
	}
	
	void OnNetWorkChange(Context context) {
		System.out.println("网络状态已经改变");

		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, or none available, the stored name becomes an empty string.
		// Otherwise it becomes the type name, such as WIFI or MOBILE.
		NetworkInfo info = connectivityManager.getActiveNetworkInfo();
		if (info != null && info.isAvailable()) {
			GlobApplication App = (GlobApplication) context
					.getApplicationContext();
			String name = info.getTypeName();

			App.SetNetWorkName(name);
			System.out.println("当前网络名称：" + name);
		} else {
			System.out.println("没有可用网络");
			((GlobApplication) context.getApplicationContext())
					.SetNetWorkName("");
		}
	}
}
