/*
 * Books a car wash from the life-services home tile through payment, then finds the order in the
 * car wash order list. Each validation toast is triggered by pressing submit with one field still
 * missing. Fields are filled in the order the activity checks them. Payment is checked through
 * PayTask's static ORDERS list and paid flag, which are shared across tests. The test records the
 * list size first and compares against it, and the After method resets the paid flag.
 */
package com.welvozo.shequ.activity.siguanjia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.baibaoxiang.DiscoverJobTest;
import com.welvozo.shequ.activity.houyuan.OrderXiCheActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.Host;

/** 易洗车：介绍页、预约（时间、地点、项目、手机和车牌的检查）、支付页。 */
@RunWith(RobolectricTestRunner.class)
public class CarWashJobTest {

	/**
	 * The paid flag is static, so it is cleared after each test; otherwise later tests would see
	 * payments succeed.
	 */
	@After
	public void Unpaid() {
		PayTask.setPaidForTest(false);
	}

	@Test
	public void BookCarWashThenPayPage() {
		Host.Prepare();
		DiscoverJobTest.LoginZhangSan();
		// Baseline size of the static order list, which may already hold orders from earlier tests
		// in the same run.
		int iOrders = PayTask.ORDERS.size();
		Activity intro = CleaningJobTest.FromHome(R.id.tool_seven);
		assertTrue(intro instanceof XiCheActivity);
		intro.findViewById(R.id.tv_yuexuexiche).performClick();
		Activity book = Host.Next();
		assertTrue(book instanceof YuYueXiCheActivity);

		// 项目列表来自替身
		ListView services = (ListView) book.findViewById(R.id.chooseservice_list);
		Host.WaitFor("洗车项目", () -> services.getChildCount() == 2);
		assertEquals("[普通洗车 | 25.00元, 精洗打蜡 | 88.00元]", ShopJobTest.Items(services).toString());

		// 一个个补上：手机、车牌、时间、地点、项目
		((EditText) book.findViewById(R.id.et_servicephone)).setText("1380000");
		// A seven-digit number is rejected. The checks run in a fixed order, so each later toast
		// appears only once the earlier fields pass.
		book.findViewById(R.id.iv_commentmr).performClick();
		assertEquals("请输入正确的手机号码！", ShadowToast.getTextOfLatestToast());
		((EditText) book.findViewById(R.id.et_servicephone)).setText("13800000001");
		book.findViewById(R.id.iv_commentmr).performClick();
		assertEquals("请填写车牌号！", ShadowToast.getTextOfLatestToast());
		((EditText) book.findViewById(R.id.et_chepainumber)).setText("a 12345");
		book.findViewById(R.id.iv_commentmr).performClick();
		assertEquals("请选择服务时间！", ShadowToast.getTextOfLatestToast());
		// Picking one of the time slots satisfies the time check.
		book.findViewById(R.id.ll_tomorrowup).performClick();
		book.findViewById(R.id.iv_commentmr).performClick();
		assertEquals("请选择服务地点！", ShadowToast.getTextOfLatestToast());
		book.findViewById(R.id.tv_serviceadresschoose).performClick();
		ListView areas = (ListView) ShopJobTest.Popup().getContentView().findViewById(R.id.lv_addresslist);
		Host.WaitFor("洗车地点", () -> areas.getAdapter().getCount() == 2);
		// Row 1 is the second of the two places returned. Clicking its view copies the name into
		// the address field.
		areas.getAdapter().getView(1, null, areas).performClick();
		assertEquals("阳光花园地下车库", Host.Text(book, R.id.tv_serviceadresschoose));
		book.findViewById(R.id.iv_commentmr).performClick();
		assertEquals("请选择服务类型！", ShadowToast.getTextOfLatestToast());
		// Item 1 selects the second service, 精洗打蜡 at 88.00, which the pay page shows.
		services.performItemClick(services.getChildAt(1), 1, 1);

		// 确认弹窗，提交：到支付页
		book.findViewById(R.id.iv_commentmr).performClick();
		assertEquals("车牌号：  苏A12345", ShopJobTest.Text2(ShopJobTest.Popup().getContentView(), R.id.tv_details));
		ShopJobTest.Popup().getContentView().findViewById(R.id.iv_sure).performClick();
		Activity pay = Host.WaitNext("支付页");
		assertTrue(pay instanceof YuYueXiCheZhiFuActivity);
		assertEquals("精洗打蜡", Host.Text(pay, R.id.tv_servicename));
		assertEquals("88.00", Host.Text(pay, R.id.tv_serviceprice));
		assertEquals("阳光花园地下车库", Host.Text(pay, R.id.tv_servicenaddress));
		assertEquals("苏A12345", Host.Text(pay, R.id.tv_chepainumber));

		// 微信（替身里没装）：失败弹窗；改用支付宝，替身不付款：也是失败弹窗，付的是替身给的订单号
		pay.findViewById(R.id.imgzhifu).performClick();
		// The WeChat failure popup is recognised by its tihibuju view, which tells it apart from
		// other popups returned by ShopJobTest.Popup.
		Host.WaitFor("微信支付失败", () -> ShopJobTest.Popup().isShowing() && ShopJobTest.Popup().getContentView().findViewById(R.id.tihibuju) != null);
		ShopJobTest.Popup().dismiss();
		pay.findViewById(R.id.zhifustyle).performClick();
		ShopJobTest.Popup().getContentView().findViewById(R.id.zhifubaozhifu).performClick();
		pay.findViewById(R.id.imgzhifu).performClick();
		Host.WaitFor("支付宝支付失败", () -> PayTask.ORDERS.size() == iOrders + 1 && ShopJobTest.Popup().isShowing());
		// The order string given to PayTask carries the order number from the booking and the
		// 88.00 total.
		assertTrue(PayTask.ORDERS.get(iOrders).contains("out_trade_no=\"X202612140001\"") && PayTask.ORDERS.get(iOrders).contains("total_fee=\"88.00\""));
		ShopJobTest.Popup().dismiss();

		// 付款成功：成功弹窗的按钮关掉支付页和预约页
		PayTask.setPaidForTest(true);
		pay.findViewById(R.id.imgzhifu).performClick();
		// Every pay click makes a new PayTask call, so two calls are recorded by now.
		Host.WaitFor("支付成功", () -> PayTask.ORDERS.size() == iOrders + 2 && ShopJobTest.Popup().isShowing());
		ShopJobTest.Popup().getContentView().findViewById(R.id.wozhidaole).performClick();
		// The success button finishes both the pay page and the booking page below it.
		assertTrue(pay.isFinishing() && book.isFinishing());

		// 洗车订单里有这一单（精洗打蜡）
		Activity orders = Robolectric.buildActivity(OrderXiCheActivity.class).setup().get();
		ViewGroup pager = (ViewGroup) orders.findViewById(R.id.vp_main);
		// Each pager tab's list is searched for the order number. Once that row is found, its text
		// alone decides the result: a row with the wrong price returns false and the wait keeps
		// polling.
		Host.WaitFor("新订单", () -> {
			for (int i = 0; i < pager.getChildCount(); i++) {
				for (String strRow : DiscoverJobTest.Items((ListView) pager.getChildAt(i).findViewById(R.id.lv_list))) {
					if (strRow.contains("X202612140001")) {
						return strRow.contains("¥88.00(精洗打蜡)");
					}
				}
			}
			return false;
		});
	}
}
