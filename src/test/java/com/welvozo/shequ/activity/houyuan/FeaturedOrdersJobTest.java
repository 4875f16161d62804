/*
 * Covers featured-service orders, which use one list whose content switches with the paid and
 * unpaid tabs instead of a pager. Open waits for the four paid orders, and Row renders one adapter
 * row and returns its texts. The main test switches tabs only after the first response has filled
 * the list. It pays an unpaid order through CleaningOrdersJobTest.PayByAlipay, requests a refund
 * after the empty-reason check, rates a finished order, and reopens the list to see both new
 * states. Other tests cancel an unpaid order and check the empty-list hints for an account with no
 * orders.
 */
package com.welvozo.shequ.activity.houyuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.siguanjia.PayTeSeServiceActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import standin.Host;

/** 服务订单 → 精选服务订单：按状态列出，看详情，取消未付款的订单；付款，申请退款（及其检查），评价。 */
@RunWith(RobolectricTestRunner.class)
public class FeaturedOrdersJobTest {

	@After
	public void Unpaid() {
		PayTask.setPaidForTest(false);
	}

	/** 从服务订单打开精选服务订单，等已付款的四个 */
	static Activity Open(Activity hub) {
		// Opens the featured-service item of the hub and waits for exactly four paid orders, so
		// callers can index rows 0 to 3.
		hub.findViewById(R.id.rl_jinpinservice).performClick();
		Activity orders = Host.Next();
		ListView list = (ListView) orders.findViewById(R.id.paymented_list);
		Host.WaitFor("已付款", () -> list.getCount() == 4);
		return orders;
	}

	static String Row(ListView list, int iRow) {
		// Builds the row view fresh from the adapter, so rows that are not attached as children
		// can be read too.
		return Host.Texts(list.getAdapter().getView(iRow, null, list)).toString();
	}

	@Test
	public void PayRefundAndRate() {
		Activity hub = GoodOrdersJobTest.Grid(HouYuanJobTest.OpenHouYuan(), 3);
		Activity orders = Open(hub);
		ListView list = (ListView) orders.findViewById(R.id.paymented_list);
		// 先等已付款页签的回答（app 把回答放在当时的页签上），再换页签
		Host.WaitFor("已付款", () -> list.getCount() > 0);
		orders.findViewById(R.id.tv_paymenting).performClick();
		// The unpaid tab reuses the same ListView. The wait requires both the new count and the
		// expected first service, so stale paid rows cannot satisfy it.
		Host.WaitFor("未付款", () -> Host.Rows(list).size() == 2 && Host.Rows(list).get(0).contains("管道疏通"));
		// Tapping the first unpaid row opens its pay screen, which must show that service's name
		// and a total of 60.00.
		list.getChildAt(0).performClick();
		Activity pay = Host.WaitNext("付款页");
		assertTrue(pay instanceof PayTeSeServiceActivity);
		assertEquals("管道疏通", Host.Text(pay, R.id.tgname));
		assertEquals("60.00", Host.Text(pay, R.id.ttotalpricecount));
		CleaningOrdersJobTest.PayByAlipay(pay, "S2015090303", "60.00");

		// 申请退款：先不写原因
		orders.findViewById(R.id.tv_paymented).performClick();
		// Back on the paid tab, the count and the first service must both match before the rows
		// are indexed.
		Host.WaitFor("已付款", () -> list.getCount() == 4 && Host.Rows(list).get(0).contains("空调清洗"));
		assertTrue(Row(list, 3), Row(list, 3).contains("申请退款"));
		// Row 3 is clicked on a freshly built adapter view. The refund button on the detail is
		// awaited until it becomes visible before it is clicked.
		list.getAdapter().getView(3, null, list).performClick();
		Activity detail = Host.Next();
		assertTrue(detail instanceof OrderJinPinServiceDetailActivity);
		Host.WaitFor("退款按钮", () -> detail.findViewById(R.id.iv_tuikuan).getVisibility() == View.VISIBLE);
		detail.findViewById(R.id.iv_tuikuan).performClick();
		Activity refund = Host.Next();
		assertTrue(refund instanceof HouYuanOrdersListDetailTuiKuanActivity);
		// Submitting with no reason must stop at the reason toast; a reason is then entered and
		// submitted.
		refund.findViewById(R.id.iv_tkshenq).performClick();
		assertEquals("请输入退款原因！", ShadowToast.getTextOfLatestToast());
		((EditText) refund.findViewById(R.id.edit_tuikuanresonal)).setText("不需要了");
		refund.findViewById(R.id.iv_tkshenq).performClick();
		Host.WaitFor("申请成功", () -> "申请成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(refund.isFinishing());

		// 评价服务已完成的订单
		assertTrue(Row(list, 2), Row(list, 2).contains("服务已完成"));
		// The rate button is taken from a freshly built view of row 2, the finished order.
		list.getAdapter().getView(2, null, list).findViewById(R.id.order_pingjia).performClick();
		GoodOrdersJobTest.Rate(Host.Next());
		// A newly opened list must show row 2 as rated and row 3, refunded above, as refund in
		// progress.
		ListView after = (ListView) Open(hub).findViewById(R.id.paymented_list);
		assertTrue(Row(after, 2), Row(after, 2).contains("窗户清洗") && Row(after, 2).contains("已评价"));
		assertTrue(Row(after, 3), Row(after, 3).contains("热水器清洗") && Row(after, 3).contains("退款中"));
	}

	@Test
	public void ListDetailAndCancel() {
		Activity houyuan = HouYuanJobTest.OpenHouYuan();
		Activity hub = GoodOrdersJobTest.Grid(houyuan, 3);
		hub.findViewById(R.id.rl_jinpinservice).performClick();
		Activity orders = Host.Next();
		assertTrue(orders instanceof OrderJinPinServiceActivity);
		ListView list = (ListView) orders.findViewById(R.id.paymented_list);
		Host.WaitFor("已付款", () -> list.getCount() == 4 && Host.Rows(list).get(0).contains("空调清洗"));
		list.getChildAt(1).performClick();
		Activity detail = Host.Next();
		assertTrue(detail instanceof OrderJinPinServiceDetailActivity);
		Host.WaitFor("详情", () -> Host.Texts(detail.getWindow().getDecorView()).toString().contains("油烟机清洗"));

		orders.findViewById(R.id.tv_paymenting).performClick();
		Host.WaitFor("未付款", () -> Host.Rows(list).size() == 2 && Host.Rows(list).get(0).contains("管道疏通"));
		// Cancelling asks for confirmation. After iv_sure, the unpaid list must shrink to its
		// other order, and the success toast is checked last.
		list.getChildAt(0).findViewById(R.id.order_cancel).performClick();
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.iv_sure).performClick();
		Host.WaitFor("取消后", () -> Host.Rows(list).size() == 1 && Host.Rows(list).get(0).contains("沙发清洗"));
		assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
	}

	/** 没有订单的赵六：生活家订单和精选服务订单一打开就说已付款页签为什么空 */
	@Test
	public void EmptyListsSayWhy() {
		// OpenHouYuan is given another account's phone number. Grid items 2 and 3 are then each
		// checked for the empty paid-tab hint and its text.
		Activity houyuan = HouYuanJobTest.OpenHouYuan("13800000004");
		Activity goods = GoodOrdersJobTest.Grid(houyuan, 2);
		Host.WaitFor("生活家订单提示", () -> goods.findViewById(R.id.rl_shopdigndan_tishi).getVisibility() == View.VISIBLE);
		assertEquals("您还没有已付款的订单哦，点击去下单", Host.Text(goods, R.id.tv_shopdigndan_tishi));
		GoodOrdersJobTest.Grid(houyuan, 3).findViewById(R.id.rl_jinpinservice).performClick();
		Activity orders = Host.Next();
		Host.WaitFor("精选服务订单提示", () -> orders.findViewById(R.id.rl_jingpindigndan_tishi).getVisibility() == View.VISIBLE);
		assertEquals("您还没有已付款的订单哦，点击去下单", Host.Text(orders, R.id.tv_jingpindigndan_tishi));
	}
}
