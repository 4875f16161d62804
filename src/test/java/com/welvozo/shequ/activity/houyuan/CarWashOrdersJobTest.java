/*
 * Covers car-wash service orders, reached from item 3 of the back-yard grid. Orders are spread
 * over the pages of a pager, and ListOf finds the page whose list mentions a given order number.
 * Open reuses RepairOrdersJobTest.Open with two order numbers to wait for. One test pays an unpaid
 * order from its detail, cancels it, and rates a finished order, reopening the list after each
 * change. The other lists the orders, opens a detail and cancels through the confirm popup. The
 * @After hook resets PayTask's paid flag, which the payment helper sets to true.
 */
package com.welvozo.shequ.activity.houyuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.siguanjia.YuYueXiCheZhiFuActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import standin.Host;

/** 服务订单 → 洗车订单：两页列表，详情，取消未付款的订单；从详情付款、取消，评价已完成的订单。 */
@RunWith(RobolectricTestRunner.class)
public class CarWashOrdersJobTest {

	/** 两页里列着这个订单号的那个列表 */
	static ListView ListOf(Activity orders, String strOrderNum) {
		// Walks every child page of the pager and returns the first lv_list whose rendered rows
		// contain the order number as a substring. It returns null when no page has it.
		ViewGroup pager = (ViewGroup) orders.findViewById(R.id.vp_main);
		for (int i = 0; i < pager.getChildCount(); i++) {
			ListView list = (ListView) pager.getChildAt(i).findViewById(R.id.lv_list);
			if (Host.Rows(list).toString().contains(strOrderNum)) {
				return list;
			}
		}
		return null;
	}

	@After
	public void Unpaid() {
		// Resets the shared paid flag after each test, so a payment in one test cannot make the
		// first payment attempt of the next test succeed.
		PayTask.setPaidForTest(false);
	}

	static Activity Open(Activity hub) {
		return RepairOrdersJobTest.Open(hub, R.id.rl_xiaoyixiche, "X2015090202", "X2015080303");
	}

	@Test
	public void PayCancelAndRateFromDetail() {
		// Grid position 3 opens the activity whose items lead to each kind of service order.
		Activity hub = GoodOrdersJobTest.Grid(HouYuanJobTest.OpenHouYuan(), 3);
		Activity orders = Open(hub);
		ListOf(orders, "X2015090101").getChildAt(0).findViewById(R.id.ll_mrdetail).performClick();
		Activity detail = Host.Next();
		Host.WaitFor("详情", () -> "X2015090101".equals(Host.Text(detail, R.id.tv_ordernum)));
		detail.findViewById(R.id.tv_csuredingdan).performClick();
		Activity pay = Host.Next();
		assertTrue(pay instanceof YuYueXiCheZhiFuActivity);
		assertEquals("苏A12345", Host.Text(pay, R.id.tv_chepainumber));
		// Payment goes through the shared helper. It checks that the order string sent to PayTask
		// carries this order number and a total of 25.00.
		CleaningOrdersJobTest.PayByAlipay(pay, "X2015090101", "25.00");

		detail.findViewById(R.id.tv_canceldingdan).performClick();
		Host.WaitFor("删除成功", () -> "删除成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(detail.isFinishing());
		// The list is reopened and the cancelled order must be absent, which shows the cancel
		// changed the data and did not only close the detail.
		Activity after = Open(hub);
		assertFalse(RepairOrdersJobTest.Rows(after).contains("X2015090101"));

		View done = ListOf(after, "X2015080303").getChildAt(0);
		// The rate button is visible on the finished order. After rating, a freshly opened list
		// must show the rated label and hide the button.
		assertEquals(View.VISIBLE, done.findViewById(R.id.ll_pingjiaorder).getVisibility());
		done.findViewById(R.id.ll_pingjiaorder).performClick();
		GoodOrdersJobTest.Rate(Host.Next());
		View row = ListOf(Open(hub), "X2015080303").getChildAt(0);
		assertTrue(Host.Texts(row).toString(), Host.Texts(row).contains("已评价"));
		assertEquals(View.GONE, row.findViewById(R.id.ll_pingjiaorder).getVisibility());
	}

	@Test
	public void ListDetailAndCancel() {
		Activity houyuan = HouYuanJobTest.OpenHouYuan();
		Activity hub = GoodOrdersJobTest.Grid(houyuan, 3);
		hub.findViewById(R.id.rl_xiaoyixiche).performClick();
		Activity orders = Host.Next();
		assertTrue(orders instanceof OrderXiCheActivity);
		Host.WaitFor("两页订单", () -> RepairOrdersJobTest.Rows(orders).contains("X2015090101") && RepairOrdersJobTest.Rows(orders).contains("X2015080404"));
		assertFalse(RepairOrdersJobTest.Rows(orders).contains("X2015090505"));
		// 价格后面是洗车项目的名字
		assertTrue(RepairOrdersJobTest.Rows(orders), RepairOrdersJobTest.Rows(orders).contains("¥88.00(精洗打蜡)"));

		ListView ongoing = ListOf(orders, "X2015090202");
		ongoing.getChildAt(1).findViewById(R.id.ll_mrdetail).performClick();
		Activity detail = Host.Next();
		assertTrue(detail instanceof OrderAListXiCheDetailActivity);
		Host.WaitFor("详情", () -> Host.Texts(detail.getWindow().getDecorView()).toString().contains("X2015090202"));
		assertTrue(Host.Texts(detail.getWindow().getDecorView()).toString().contains("苏A12345"));

		// The delete button asks for confirmation in a popup; iv_sure on the latest popup confirms
		// it. The list must then refresh without the first order.
		ongoing.getChildAt(0).findViewById(R.id.ll_deleteorder).performClick();
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.iv_sure).performClick();
		Host.WaitFor("删除成功", () -> "删除成功！".equals(ShadowToast.getTextOfLatestToast()));
		Host.WaitFor("列表刷新", () -> !RepairOrdersJobTest.Rows(orders).contains("X2015090101"));
	}
}
