/*
 * Opens the laundry home and checks the price list it loads, the service-area list, the two info
 * pages and the hotline dialog. The price list is read straight from clothesNodesList: 6
 * categories, the first item of the first is a shirt, and the last category holds 2 items. The
 * hotline is tried first with no SIM, which only toasts, and then with a ready SIM, which starts a
 * call.
 */
package com.welvozo.shequ.activity.xiyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.webkit.WebView;

import com.welvozo.shequ.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import standin.Host;

/** 洗衣主页：衣物价目、服务区域、关于、服务须知和客服电话。 */
@RunWith(RobolectricTestRunner.class)
public class LaundryInfoJobTest {

	@Test
	public void HomeAreasInfoAndHotline() {
		Host.Prepare();
		LhHouseActivity home = Robolectric.buildActivity(LhHouseActivity.class, new Intent()).setup().get();
		// The price list loads asynchronously, so its 6 categories are awaited before indexing.
		Host.WaitFor("衣物价目", () -> home.clothesNodesList.size() == 6);
		assertEquals("衬衫", home.clothesNodesList.get(0).get(0).strCname);
		assertEquals(2, home.clothesNodesList.get(5).size());

		home.findViewById(R.id.button_zoo).performClick();
		Activity area = Host.Next();
		assertTrue(area instanceof AreaActivity);
		// The area screen's rows are polled until all 4 are shown, then compared in order.
		Host.WaitFor("服务区域", () -> Host.Rows(area.getWindow().getDecorView()).size() == 4);
		assertEquals(Arrays.asList("鹿城区", "龙湾区", "瓯海区", "温州经济技术开发区"), Host.Rows(area.getWindow().getDecorView()));

		home.findViewById(R.id.button_aboutxyy).performClick();
		Activity about = Host.Next();
		assertEquals("https://backend.example/api/public/index/about",
				Shadows.shadowOf((WebView) about.findViewById(R.id.aboutxyyhtml)).getLastLoadedUrl());
		home.findViewById(R.id.button_information).performClick();
		Activity info = Host.Next();
		assertEquals("https://api.example/LhHouseApi/public/index/aboutservice",
				Shadows.shadowOf((WebView) info.findViewById(R.id.infoxyyhtml)).getLastLoadedUrl());

		// 没有 SIM 卡时不拨号；插上卡再拨
		Shadows.shadowOf(home.getSystemService(TelephonyManager.class)).setSimState(TelephonyManager.SIM_STATE_ABSENT);
		home.findViewById(R.id.button_pphone).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Host.Advance(0);
		assertEquals("请确认sim卡是否插入或者sim卡暂时不可用！", ShadowToast.getTextOfLatestToast());
		Shadows.shadowOf(home.getSystemService(TelephonyManager.class)).setSimState(TelephonyManager.SIM_STATE_READY);
		home.findViewById(R.id.button_pphone).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		Host.Advance(0);
		// The call intent is read from the application's shadow, not home's.
		Intent call = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The ACTION_CALL carries the hotline as a tel: URI.
		assertEquals("tel:000-00000000", call.getDataString());
	}
}
