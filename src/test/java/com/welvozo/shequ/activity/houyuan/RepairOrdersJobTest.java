/*
 * Tests the repair orders reached from the service-order hub, grid cell 3 of the back yard. Open
 * clicks a hub row and waits until both pager pages list their orders, and the tests call it again
 * after each change to see the updated lists. One test takes an ongoing order through detail,
 * phone call, online payment, cancel and rating; the other records a cash payment. Online payment
 * goes through PayTask, whose ORDERS list records each order string and whose setPaidForTest
 * decides if a payment succeeds; Unpaid resets that after every test.
 */
package com.welvozo.shequ.activity.houyuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.welvozo.shequ.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Host;

/** 服务订单 → 万能修订单：处理中和已完成两页，详情，记下现金付款（及其检查）；打电话，在线付款（及其检查），取消，评价。 */
@RunWith(RobolectricTestRunner.class)
public class RepairOrdersJobTest {

	/**
	 * Flattens the rows of the whole window into one string, so an order number is found on either
	 * page.
	 */
	static String Rows(Activity activity) {
		return Host.Rows(activity.getWindow().getDecorView()).toString();
	}

	@After
	public void Unpaid() {
		// Runs after each test so the next one starts with payments failing.
		PayTask.setPaidForTest(false);
	}

	/** 从服务订单点 iRow 打开订单列表，等两页都列出来（各有一个订单号） */
	static Activity Open(Activity hub, int iRow, String strOngoing, String strDone) {
		hub.findViewById(iRow).performClick();
		Activity orders = Host.Next();
		// The two pages fill separately, so one number from each must appear before the list is
		// used.
		Host.WaitFor("两页订单", () -> Rows(orders).contains(strOngoing) && Rows(orders).contains(strDone));
		return orders;
	}

	static Activity Open(Activity hub) {
		// One ongoing and one finished order number of the repair list.
		return Open(hub, R.id.rl_wannengorder, "W2015090202", "W2015080303");
	}

	@Test
	public void CallPayOnlineCancelAndRate() {
		Activity hub = GoodOrdersJobTest.Grid(HouYuanJobTest.OpenHouYuan(), 3);
		Activity orders = Open(hub);
		// CarWashOrdersJobTest.ListOf returns the list holding the given order number, and row 0
		// of it is opened.
		CarWashOrdersJobTest.ListOf(orders, "W2015090101").getChildAt(0).findViewById(R.id.ll_mrdetail).performClick();
		Activity detail = Host.Next();
		Host.WaitFor("详情", () -> "W2015090101".equals(Host.Text(detail, R.id.tv_ordernum)));
		// 打电话：先问一下
		detail.findViewById(R.id.tv_servicephone).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// The call starts only after the positive button; Host.Advance(0) runs the pending work so
		// the CALL intent gets recorded.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.Advance(0);
		Intent call = Shadows.shadowOf(detail).getNextStartedActivity();
		assertEquals("android.intent.action.CALL", call.getAction());
		assertEquals("tel:025-88880001", call.getDataString());

		// 在线付款：先不填金额；替身不付款时失败弹窗，付了以后成功弹窗
		detail.findViewById(R.id.tv_csuredingdan).performClick();
		Activity pay = Host.Next();
		assertTrue(pay instanceof PayMrOrderActivity);
		pay.findViewById(R.id.paynow).performClick();
		// An empty amount is refused at once.
		assertEquals("请输入您的服务金额！", ShadowToast.getTextOfLatestToast());
		((EditText) pay.findViewById(R.id.et_money)).setText("35");
		pay.findViewById(R.id.R_zhi).performClick();
		// The count before paying lets each attempt be counted: one more order after the failure,
		// two after the success.
		int iOrders = PayTask.ORDERS.size();
		pay.findViewById(R.id.paynow).performClick();
		Host.WaitFor("支付失败", () -> PayTask.ORDERS.size() == iOrders + 1 && GoodOrdersJobTest.Popup() != null && GoodOrdersJobTest.Popup().isShowing());
		// The order string carries the order number as out_trade_no and the amount 35 with two
		// decimals as "35.00".
		assertTrue(PayTask.ORDERS.get(iOrders).contains("out_trade_no=\"W2015090101\"") && PayTask.ORDERS.get(iOrders).contains("total_fee=\"35.00\""));
		// The result popup is closed before the next attempt; after the success, closing it also
		// finishes the pay page.
		GoodOrdersJobTest.Popup().getContentView().findViewById(R.id.wozhidaole).performClick();
		PayTask.setPaidForTest(true);
		pay.findViewById(R.id.paynow).performClick();
		Host.WaitFor("支付成功", () -> PayTask.ORDERS.size() == iOrders + 2 && GoodOrdersJobTest.Popup() != null && GoodOrdersJobTest.Popup().isShowing());
		GoodOrdersJobTest.Popup().getContentView().findViewById(R.id.wozhidaole).performClick();
		assertTrue(pay.isFinishing());

		// 取消这个订单：处理中不再有它
		detail.findViewById(R.id.tv_canceldingdan).performClick();
		Host.WaitFor("删除成功", () -> "删除成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(detail.isFinishing());
		// Reopening the list shows the cancelled order gone.
		Activity after = Open(hub);
		assertTrue(!Rows(after).contains("W2015090101"));

		// 评价已完成的订单
		View done = CarWashOrdersJobTest.ListOf(after, "W2015080303").getChildAt(0);
		// An unrated finished order shows the rate button; after rating it shows "已评价" and the
		// button is gone.
		assertEquals(View.VISIBLE, done.findViewById(R.id.ll_pingjiaorder).getVisibility());
		done.findViewById(R.id.ll_pingjiaorder).performClick();
		GoodOrdersJobTest.Rate(Host.Next());
		Activity rated = Open(hub);
		View row = CarWashOrdersJobTest.ListOf(rated, "W2015080303").getChildAt(0);
		assertTrue(Host.Texts(row).contains("已评价"));
		assertEquals(View.GONE, row.findViewById(R.id.ll_pingjiaorder).getVisibility());
	}

	@Test
	public void ListDetailAndCashPayment() {
		Activity houyuan = HouYuanJobTest.OpenHouYuan();
		Activity hub = GoodOrdersJobTest.Grid(houyuan, 3);
		assertTrue(hub instanceof HouYuanServiceOrderActivity);
		hub.findViewById(R.id.rl_wannengorder).performClick();
		Activity orders = Host.Next();
		assertTrue(orders instanceof OrderAListWrActivity);
		Host.WaitFor("两页订单", () -> Rows(orders).contains("W2015090101") && Rows(orders).contains("W2015080404"));
		assertTrue(Rows(orders).contains("W2015090202"));
		// This order number must not appear in the repair list.
		assertTrue(!Rows(orders).contains("W2015090505"));

		// The page order in the pager is not relied on: if child 0 lacks the order, child 1 is
		// used.
		ViewGroup pager = (ViewGroup) orders.findViewById(R.id.vp_main);
		ListView ongoing = (ListView) pager.getChildAt(0).findViewById(R.id.lv_list);
		if (!Host.Rows(ongoing).toString().contains("W2015090101")) {
			ongoing = (ListView) pager.getChildAt(1).findViewById(R.id.lv_list);
		}
		ongoing.getChildAt(0).findViewById(R.id.ll_mrdetail).performClick();
		Activity detail = Host.Next();
		assertTrue(detail instanceof OrderAListWrDetailActivity);
		Host.WaitFor("详情", () -> Host.Texts(detail.getWindow().getDecorView()).toString().contains("厨房水龙头漏水"));
		detail.findViewById(R.id.tv_csuredingdan).performClick();
		Activity pay = Host.Next();
		assertTrue(pay instanceof PayMrOrderActivity);
		// tv_right on the pay page leads to the cash entry page.
		pay.findViewById(R.id.tv_right).performClick();
		Activity cash = Host.Next();
		assertTrue(cash instanceof PayMrOrderYiFuMoneyActivity);
		cash.findViewById(R.id.tv_right).performClick();
		// An empty amount is refused at once.
		assertEquals("请输入您支付金额！", ShadowToast.getTextOfLatestToast());
		((EditText) cash.findViewById(R.id.et_money)).setText("35");
		cash.findViewById(R.id.tv_right).performClick();
		Host.WaitFor("提交成功", () -> "提交成功！".equals(ShadowToast.getTextOfLatestToast()));
		// After the submit the order list is started again, and the paid order must still be
		// listed.
		Activity again = Host.Next();
		assertTrue(again instanceof OrderAListWrActivity);
		Host.WaitFor("已付款", () -> Rows(again).contains("W2015090101"));
	}
}
