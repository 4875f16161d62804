/*
 * Checks two detail screens under Robolectric. The goods test logs in, opens row 3 of the home
 * list, and shares through the Tencent class, which records each call as a string in
 * Tencent.CALLS. It then accepts the hotline dialog and reads the ACTION_CALL intent. The service
 * test builds its detail screen from intent extras while logged out, so buying leads to the login
 * screen, and the dialed number comes from the HOTLINE extra.
 */
package com.welvozo.shequ.activity.siguanjia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import com.tencent.tauth.Tencent;
import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.baibaoxiang.DiscoverJobTest;
import com.welvozo.shequ.activity.SharedActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import standin.Host;

/** 详情页的分享（QQ 替身记下分享的内容）和拨打客服电话。 */
@RunWith(RobolectricTestRunner.class)
public class ShareCallJobTest {

	@Test
	public void GoodsDetailSharesToQQAndCallsHotline() {
		Host.Prepare();
		DiscoverJobTest.LoginZhangSan();
		Activity home = Robolectric.buildActivity(SiGuanJiaActivity.class).setup().get();
		ListView list = (ListView) home.findViewById(R.id.lv_main);
		Host.WaitFor("商品列表", () -> list.getAdapter().getCount() > 3);
		assertTrue(ShopJobTest.Items(list).get(3).startsWith("农夫山泉24瓶"));
		list.getAdapter().getView(3, null, list).findViewById(R.id.finditem).performClick();
		Activity detail = Host.Next();
		// The phone button gets its listener only after the goods data has loaded, so that
		// listener serves as the readiness signal.
		Host.WaitFor("商品信息", () -> detail.findViewById(R.id.phone).hasOnClickListeners());

		detail.findViewById(R.id.tv_right).performClick();
		Activity share = Host.Next();
		assertTrue(share instanceof SharedActivity);
		share.findViewById(R.id.tv_share_qq).performClick();
		// Only the last recorded call is read, because CALLS may already hold entries from other
		// tests.
		String strCall = Tencent.CALLS.get(Tencent.CALLS.size() - 1);
		assertTrue(strCall, strCall.startsWith("shareToQQ") && strCall.contains("title=农夫山泉24瓶")
				&& strCall.contains("targetUrl=http://community.example/shequ/index.php?m=goods&c=index&a=myshow&gid=23&share=1"));

		detail.findViewById(R.id.phone).performClick();
		// The dialog is the latest one Robolectric has seen, so it must be read right after the
		// click that opens it.
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Work the button click posted gets a chance to run before the started intent is read.
		Host.Advance(0);
		Intent call = Shadows.shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:025-84000001", call.getDataString());
	}

	@Test
	public void ServiceDetailCallsAndLoggedOutBuyGoesToLogin() {
		// No login step runs here, so the detail screen treats the user as logged out.
		Host.Prepare();
		// 未登录：立即购买去登录页
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MoreShopsDetailsActivity.class);
		intent.putExtra(MoreShopsDetailsActivity.MORESHOPSDETAILS_ID, "1").putExtra(MoreShopsDetailsActivity.MORESHOPSDETAILS_SNAME, "空调清洗")
				.putExtra(MoreShopsDetailsActivity.MORESHOPSDETAILS_HOTLINE, "025-84000002");
		Activity detail = Robolectric.buildActivity(MoreShopsDetailsActivity.class, intent).setup().get();
		detail.findViewById(R.id.lijigoumai).performClick();
		// getNextStartedActivity removes the login intent from the queue, so the read after the
		// call dialog sees the call intent and not this one.
		assertEquals("com.welvozo.shequ.activity.LoginActivity", Shadows.shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
		detail.findViewById(R.id.phone).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.Advance(0);
		assertEquals("tel:025-84000002", Shadows.shadowOf(detail).getNextStartedActivity().getDataString());
	}
}
