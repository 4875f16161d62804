/*
 * Covers housekeeping service orders with the same pager layout as the car-wash tests, reusing
 * ListOf from CarWashOrdersJobTest and Open from RepairOrdersJobTest. PayByAlipay is shared with
 * the car-wash and featured-service tests. It drives a pay screen through one failed and one
 * successful Alipay attempt, counting PayTask.ORDERS to confirm that each attempt adds exactly one
 * order string. Because that helper sets the paid flag, the @After hook clears it.
 */
package com.welvozo.shequ.activity.houyuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.siguanjia.YuYueEjiaZhenSuccessActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import standin.Host;

/** 服务订单 → 家政订单：两页列表，详情，取消未付款的订单；从详情付款、取消，评价已完成的订单。 */
@RunWith(RobolectricTestRunner.class)
public class CleaningOrdersJobTest {

	@After
	public void Unpaid() {
		PayTask.setPaidForTest(false);
	}

	static Activity Open(Activity hub) {
		return RepairOrdersJobTest.Open(hub, R.id.rl_ejiazheng, "J2015090202", "J2015080303");
	}

	/** 付款页选支付宝付款：替身不付款时失败弹窗，付了以后成功弹窗，点知道了关掉付款页 */
	static void PayByAlipay(Activity pay, String strOrderNum, String strTotal) {
		// Opens the payment-method popup and picks Alipay before the first pay click.
		pay.findViewById(R.id.zhifustyle).performClick();
		GoodOrdersJobTest.Popup().getContentView().findViewById(R.id.zhifubaozhifu).performClick();
		// Records how many order strings PayTask already holds, so the checks look only at strings
		// added here: one more after the failed attempt, two more after the paid one.
		int iOrders = PayTask.ORDERS.size();
		pay.findViewById(R.id.imgzhifu).performClick();
		Host.WaitFor("支付失败", () -> PayTask.ORDERS.size() == iOrders + 1 && GoodOrdersJobTest.Popup().isShowing());
		// The first new order string must carry the order number as out_trade_no and the total as
		// total_fee, both in double quotes. For example, a total of 105.00 must appear as
		// total_fee="105.00".
		assertTrue(PayTask.ORDERS.get(iOrders).contains("out_trade_no=\"" + strOrderNum + "\"") && PayTask.ORDERS.get(iOrders).contains("total_fee=\"" + strTotal + "\""));
		// Acknowledging the failure popup leaves the pay screen open, so the second click below
		// can retry.
		GoodOrdersJobTest.Popup().getContentView().findViewById(R.id.wozhidaole).performClick();
		PayTask.setPaidForTest(true);
		pay.findViewById(R.id.imgzhifu).performClick();
		Host.WaitFor("支付成功", () -> PayTask.ORDERS.size() == iOrders + 2 && GoodOrdersJobTest.Popup().isShowing());
		GoodOrdersJobTest.Popup().getContentView().findViewById(R.id.wozhidaole).performClick();
		// After the successful attempt, the same acknowledge button must finish the pay screen;
		// callers then carry on from the detail screen.
		assertTrue(pay.isFinishing());
	}

	@Test
	public void PayCancelAndRateFromDetail() {
		Activity hub = GoodOrdersJobTest.Grid(HouYuanJobTest.OpenHouYuan(), 3);
		Activity orders = Open(hub);
		CarWashOrdersJobTest.ListOf(orders, "J2015090101").getChildAt(0).findViewById(R.id.ll_mrdetail).performClick();
		Activity detail = Host.Next();
		// The detail is ready once its texts include the service area shown for this order.
		Host.WaitFor("详情", () -> Host.Texts(detail.getWindow().getDecorView()).contains("厨房和卫生间"));
		detail.findViewById(R.id.ll_zhifu).performClick();
		Activity pay = Host.Next();
		assertTrue(pay instanceof YuYueEjiaZhenSuccessActivity);
		assertEquals("日常保洁", Host.Text(pay, R.id.goodname));
		assertEquals("35.0", Host.Text(pay, R.id.goodprice));
		// The unit price is shown with one decimal and the total with two; the total of 105.00,
		// not the unit price, is what the Alipay order must carry.
		assertEquals("105.00", Host.Text(pay, R.id.ttotalpricecount));
		PayByAlipay(pay, "J2015090101", "105.00");

		// Cancelling from the detail must show the delete toast and finish the detail screen.
		detail.findViewById(R.id.ll_cancel).performClick();
		Host.WaitFor("删除成功", () -> "删除成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(detail.isFinishing());
		Activity after = Open(hub);
		assertFalse(RepairOrdersJobTest.Rows(after).contains("J2015090101"));

		View done = CarWashOrdersJobTest.ListOf(after, "J2015080303").getChildAt(0);
		assertEquals(View.VISIBLE, done.findViewById(R.id.ll_pingjiaorder).getVisibility());
		done.findViewById(R.id.ll_pingjiaorder).performClick();
		GoodOrdersJobTest.Rate(Host.Next());
		View row = CarWashOrdersJobTest.ListOf(Open(hub), "J2015080303").getChildAt(0);
		assertTrue(Host.Texts(row).toString(), Host.Texts(row).toString().contains("已评价"));
		assertEquals(View.GONE, row.findViewById(R.id.ll_pingjiaorder).getVisibility());
	}

	@Test
	public void ListDetailAndCancel() {
		Activity houyuan = HouYuanJobTest.OpenHouYuan();
		Activity hub = GoodOrdersJobTest.Grid(houyuan, 3);
		hub.findViewById(R.id.rl_ejiazheng).performClick();
		Activity orders = Host.Next();
		assertTrue(orders instanceof OrderHaoKaiJiaZhenActivity);
		Host.WaitFor("两页订单", () -> RepairOrdersJobTest.Rows(orders).contains("J2015090101") && RepairOrdersJobTest.Rows(orders).contains("J2015080404"));
		// The third order number must appear on neither page's rows.
		assertFalse(RepairOrdersJobTest.Rows(orders).contains("J2015090505"));

		ListView ongoing = CarWashOrdersJobTest.ListOf(orders, "J2015090202");
		// Row 1 of the page holding the ongoing order opens its detail, which must mention the
		// order number and the whole-house item.
		ongoing.getChildAt(1).findViewById(R.id.ll_mrdetail).performClick();
		Activity detail = Host.Next();
		assertTrue(detail instanceof OrderHaoKaiJiaZhenDetailActivity);
		Host.WaitFor("详情", () -> Host.Texts(detail.getWindow().getDecorView()).toString().contains("J2015090202"));
		assertTrue(Host.Texts(detail.getWindow().getDecorView()).toString().contains("全屋"));

		ongoing.getChildAt(0).findViewById(R.id.ll_deleteorder).performClick();
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.iv_sure).performClick();
		Host.WaitFor("删除成功", () -> "删除成功！".equals(ShadowToast.getTextOfLatestToast()));
		Host.WaitFor("列表刷新", () -> !RepairOrdersJobTest.Rows(orders).contains("J2015090101"));
	}
}
