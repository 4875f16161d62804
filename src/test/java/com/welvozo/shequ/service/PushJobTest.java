/*
 * Runs the push path under Robolectric. Saved login preferences let MainActivity start
 * NotificationService and go on to SplashActivity2. Backend.SendNotify then sends a notice that
 * must appear through NotificationManager and open its screen. The other tests check that the
 * unlock broadcast starts the same service and that Tools.GetID returns the ANDROID_ID.
 */
package com.welvozo.shequ.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

import com.welvozo.shequ.activity.GonggaoLan.GongGaoContentActivity;
import com.welvozo.shequ.activity.MainActivity;
import com.welvozo.shequ.activity.SplashActivity2;
import com.welvozo.shequ.util.SharedPreferencesUtil;
import com.welvozo.shequ.util.Tools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import standin.Backend;
import standin.Host;

/** 推送：登录后心跳线程上报登录，服务器发的推送显示成通知，点开是它的类型对应的画面。 */
@RunWith(RobolectricTestRunner.class)
public class PushJobTest {
	/**
	 * Shared by the saved login and SendNotify, which addresses the push by this number.
	 */
	static final String PHONE = "13800000001";

	Context mContext = RuntimeEnvironment.getApplication();

	@Test
	public void NotificationIsShownAndOpensItsScreen() throws Exception {
		Backend backend = Host.Prepare();
		// The saved version equals the current version name. Phone and password are stored before
		// MainActivity starts, and SplashActivity2 is then expected after Host.Advance(3000).
		SharedPreferencesUtil.SetShareString(mContext, SharedPreferencesUtil.SHAREPREFERENCE_VERSION, Tools.getVersionName(mContext));
		SharedPreferencesUtil.SetShareString(mContext, SharedPreferencesUtil.SHAREPREFERENCE_PHONE, PHONE);
		SharedPreferencesUtil.SetShareString(mContext, SharedPreferencesUtil.SHAREPREFERENCE_PWD, "abc123");
		Robolectric.buildActivity(MainActivity.class).setup();
		assertTrue(Host.Services().get(0) instanceof NotificationService);
		Host.Advance(3000);
		assertTrue(Host.WaitNext("自动登录") instanceof SplashActivity2);

		// 服务器等到这个手机号上报登录后发一条公告推送（类型 5）
		assertEquals(1, backend.SendNotify(PHONE, "社区公告", "5", "8", "明天上午停水"));
		NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		Host.WaitFor("通知", () -> Shadows.shadowOf(manager).getNotification(8) != null);
		Notification notification = Shadows.shadowOf(manager).getNotification(8);
		assertEquals("社区公告", Shadows.shadowOf(notification).getContentTitle().toString());
		assertEquals("明天上午停水", Shadows.shadowOf(notification).getContentText().toString());

		// Sending the contentIntent records an activity start. peekNextStartedActivity reads that
		// start without removing it, so Host.Next can still take the screen.
		notification.contentIntent.send();
		Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
		assertEquals("8", intent.getStringExtra("id"));
		Activity screen = Host.Next();
		assertTrue(screen instanceof GongGaoContentActivity);
	}

	@Test
	public void ScreenUnlockStartsPushService() {
		Host.Prepare();
		// ACTION_USER_PRESENT is broadcast when the device is unlocked; the service started after
		// it must be NotificationService.
		mContext.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
		Host.WaitFor("推送服务", () -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
		assertEquals(NotificationService.class.getName(),
				Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService().getComponent().getClassName());
	}

	@Test
	public void DeviceIdIsAndroidIdWhenWifiHidesTheMac() {
		// 推送连接用的设备号：WifiInfo 只给占位的 02:00:00:00:00:00 时用 ANDROID_ID
		Settings.Secure.putString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID, "5f2c9a01d3b7e468");
		assertEquals("5f2c9a01d3b7e468", Tools.GetID(mContext));
	}
}
