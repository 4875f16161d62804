/*
 * Books a cleaning service from its intro web page through a payment page with coupons. It also
 * holds helpers that the other life-service tests call. FromHome opens a tile of the life-services
 * home, SetDate and Day build dates relative to today, and PickAfternoon fills the time dialog. A
 * choice made in the web page is simulated by calling the JsCallback object registered on the
 * WebView. Payment goes through PayTask's static ORDERS list and paid flag: the test compares
 * against the size taken at the start, and the After method clears the flag.
 */
package com.welvozo.shequ.activity.siguanjia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioGroup;

import com.alipay.sdk.app.PayTask;
import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.SharedActivity;
import com.welvozo.shequ.activity.baibaoxiang.DiscoverJobTest;
import com.welvozo.shequ.activity.houyuan.OrderHaoKaiJiaZhenActivity;
import com.welvozo.shequ.util.JsCallback;

import java.util.Calendar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Host;

/** 家政：介绍页（网页里选服务）、预约（时间段、人数、地址、手机的检查）、支付页（优惠券、支付方式、付款）。 */
@RunWith(RobolectricTestRunner.class)
public class CleaningJobTest {

	/**
	 * The paid flag is static, so it is cleared after each test; otherwise later tests would see
	 * payments succeed.
	 */
	@After
	public void Unpaid() {
		PayTask.setPaidForTest(false);
	}

	/** 从生活+首页点第 iTile 个生活服务 */
	static Activity FromHome(int iTile) {
		Activity home = Robolectric.buildActivity(SiGuanJiaActivity.class).setup().get();
		// The tile gets its click listener only after the home page has loaded. A click before
		// that would open nothing, and Host.Next would have no activity to return.
		Host.WaitFor("生活服务", () -> home.findViewById(iTile).hasOnClickListeners());
		home.findViewById(iTile).performClick();
		return Host.Next();
	}

	/** 日期对话框：今天加 iDays 天，“设置” */
	static void SetDate(AlertDialog dialog, int iDays) {
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, iDays);
		((DatePicker) dialog.findViewById(R.id.datepicker)).updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
	}

	/**
	 * Formats today plus iDays as year-month-day with zero-padded numbers and dashes; the booking
	 * and pay pages print dates in the same form.
	 */
	static String Day(int iDays) {
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, iDays);
		return String.format("%tF", day);
	}

	/** 预约时间：今天加 iDays 天的下午 */
	static void PickAfternoon(Activity book, int iDays) {
		book.findViewById(R.id.rl_servicetime).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		SetDate(dialog, iDays);
		((RadioGroup) dialog.findViewById(R.id.rg_timeduan)).check(R.id.rb_xiawu);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.Advance(0);
	}

	@Test
	public void BookCleaningThenPay() {
		Host.Prepare();
		DiscoverJobTest.LoginZhangSan();
		int iOrders = PayTask.ORDERS.size();
		Activity intro = FromHome(R.id.tool_six);
		assertTrue(intro instanceof EjiaZhenActivity);

		// 客服电话来自替身
		Host.WaitFor("家政电话", () -> ((EjiaZhenActivity) intro).mstrCallPhone.length() > 0);
		intro.findViewById(R.id.phone).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.Advance(0);
		// Confirming the dialog starts a dial intent whose data is the tel: form of that number.
		assertEquals("tel:025-84000009", Shadows.shadowOf(intro).getNextStartedActivity().getDataString());

		// 网页里选了日常保洁（页面调 JsCallback.jsMethod），才能预约
		assertTrue(!intro.findViewById(R.id.lijigoumai).isEnabled());
		WebView web = (WebView) intro.findViewById(R.id.webview_main);
		((JsCallback) Shadows.shadowOf(web).getJavascriptInterface("JsCallback"))
				.jsMethod("{\"title\":\"日常保洁\",\"thumb\":\"http://community.example/shequ/upload/hkjz/1.jpg\",\"des\":\"两小时上门保洁\",\"jzid\":\"1\",\"price\":\"35.00\"}");
		// 分享：网页给的标题和图片
		intro.findViewById(R.id.tv_right).performClick();
		Intent share = Shadows.shadowOf(intro).getNextStartedActivity();
		assertEquals(SharedActivity.class.getName(), share.getComponent().getClassName());
		assertEquals("日常保洁", share.getStringExtra("title"));
		assertEquals("http://community.example/shequ/upload/hkjz/1.jpg", share.getStringExtra("imgurl"));
		// The redirect address with share=1 does not come from the JSON.
		assertEquals("http://community.example/shequ/index.php?m=hkjz&c=index&a=showhkjzindex&share=1", share.getStringExtra("redirecturl"));
		intro.findViewById(R.id.lijigoumai).performClick();
		Activity book = Host.Next();
		assertTrue(book instanceof YuYueEjiaZhenActivity);
		Host.WaitFor("默认地址", () -> "阳光花园3幢201".equals(Host.Text(book, R.id.tv_serviceaddress)));

		// 没选时间；再选昨天；再选明天下午
		book.findViewById(R.id.iv_commentmr).performClick();
		assertEquals("请选择预约上门时间！", ShadowToast.getTextOfLatestToast());
		// -1 picks yesterday, which passes the empty check but fails the start-time check.
		PickAfternoon(book, -1);
		book.findViewById(R.id.iv_commentmr).performClick();
		assertEquals("服务开始时间不能小于当前时间！", ShadowToast.getTextOfLatestToast());
		PickAfternoon(book, 1);
		// The afternoon radio button adds the 14:00-18:00 slot after the date.
		assertEquals(Day(1) + " 下午 14:00-18:00", Host.Text(book, R.id.tv_servicetime));
		// 人数：减到 0 不行，加到 2
		book.findViewById(R.id.paycountjian).performClick();
		book.findViewById(R.id.iv_commentmr).performClick();
		assertEquals("请填写服务人数！", ShadowToast.getTextOfLatestToast());
		book.findViewById(R.id.paycountjia).performClick();
		book.findViewById(R.id.paycountjia).performClick();
		((EditText) book.findViewById(R.id.et_servicephone)).setText("1380000000");
		book.findViewById(R.id.iv_commentmr).performClick();
		assertEquals("请输入正确的手机号码！", ShadowToast.getTextOfLatestToast());
		((EditText) book.findViewById(R.id.et_servicephone)).setText("13800000001");
		((EditText) book.findViewById(R.id.et_mrinfo)).setText("厨房和卫生间");

		// 确认弹窗：两人 70 元；确定后到支付页
		book.findViewById(R.id.iv_commentmr).performClick();
		// Two people at 35.00 each give 70.00 in the confirm popup.
		assertEquals("服务金额：  ¥70.00", ShopJobTest.Text2(ShopJobTest.Popup().getContentView(), R.id.tv_address));
		ShopJobTest.Popup().getContentView().findViewById(R.id.iv_sure).performClick();
		Activity pay = Host.WaitNext("支付页");
		assertTrue(pay instanceof YuYueEjiaZhenSuccessActivity);
		assertEquals("日常保洁", Host.Text(pay, R.id.goodname));
		assertEquals("2", Host.Text(pay, R.id.goodcount));
		assertEquals(Day(1) + " 下午 14:00-18:00", Host.Text(pay, R.id.fuwushijian));
		assertEquals("70.00", Host.Text(pay, R.id.ttotalpricecount));

		// 家政的两张券：满 200 的用不了，立减 10 元的把合计降到 60.00
		ListView coupons = (ListView) pay.findViewById(R.id.listyouhuiquan);
		Host.WaitFor("优惠券", () -> coupons.getChildCount() == 2);
		// The coupon at index 1 needs 200.00, and the 70.00 order is below that, so it is refused
		// and the total stays.
		coupons.performItemClick(coupons.getChildAt(1), 1, 1);
		assertEquals("您的订单不满200.00元，无法使用该优惠券！", ShadowToast.getTextOfLatestToast());
		// The coupon at index 0 takes 10 off: 70.00 − 10 = 60.00.
		coupons.performItemClick(coupons.getChildAt(0), 0, 0);
		assertEquals("60.00", Host.Text(pay, R.id.ttotalpricecount));

		// 默认微信（替身里没装）：失败弹窗；改支付宝，替身不付款：失败弹窗
		pay.findViewById(R.id.imgzhifu).performClick();
		Host.WaitFor("微信支付失败", () -> ShopJobTest.Popup().isShowing() && ShopJobTest.Popup().getContentView().findViewById(R.id.tihibuju) != null);
		ShopJobTest.Popup().dismiss();
		pay.findViewById(R.id.zhifustyle).performClick();
		ShopJobTest.Popup().getContentView().findViewById(R.id.zhifubaozhifu).performClick();
		assertEquals("支付宝支付", Host.Text(pay, R.id.zhifustyle));
		pay.findViewById(R.id.imgzhifu).performClick();
		Host.WaitFor("支付宝支付失败", () -> PayTask.ORDERS.size() == iOrders + 1 && ShopJobTest.Popup().isShowing());
		// The order string given to PayTask carries the discounted 60.00, not 70.00.
		assertTrue(PayTask.ORDERS.get(iOrders), PayTask.ORDERS.get(iOrders).contains("out_trade_no=\"J202612140001\"") && PayTask.ORDERS.get(iOrders).contains("total_fee=\"60.00\""));
		ShopJobTest.Popup().dismiss();
		// A failed payment opens no activity; getNextStartedActivity returns null when nothing was
		// started.
		assertEquals(null, Shadows.shadowOf(pay).getNextStartedActivity());

		// 付款成功：关掉成功弹窗到家政订单，新订单在里面
		PayTask.setPaidForTest(true);
		pay.findViewById(R.id.imgzhifu).performClick();
		Host.WaitFor("支付成功", () -> PayTask.ORDERS.size() == iOrders + 2 && ShopJobTest.Popup().isShowing());
		// Here dismissing the success popup is what opens the order list, which Host.Next then
		// picks up.
		ShopJobTest.Popup().dismiss();
		Activity orders = Host.Next();
		assertTrue(orders instanceof OrderHaoKaiJiaZhenActivity);
		Host.WaitFor("新订单", () -> Host.Rows(orders.getWindow().getDecorView()).toString().contains("J202612140001"));
		// The row shows ¥70.00, the amount before the coupon, with status 待付款 and the date and
		// slot run together without a space.
		assertTrue(Host.Rows(orders.getWindow().getDecorView()).toString(), Host.Rows(orders.getWindow().getDecorView()).toString()
				.contains("J202612140001 | 待付款 | " + Day(1) + "下午14:00-18:00 | 阳光花园3幢201 | ¥70.00"));
	}
}
