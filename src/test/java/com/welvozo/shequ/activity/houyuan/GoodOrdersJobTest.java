/*
 * Covers goods orders and also holds helpers that the other order tests call. Grid clicks an item
 * of the back-yard grid and returns the activity it starts. Popup returns the latest popup window,
 * and Rate walks the rating screen through its two checks before submitting. The pay test waits
 * for the paid tab before switching to unpaid, pays the first unpaid order with one failed and one
 * successful attempt, then rates a signed order and reopens the list. The list test cancels an
 * unpaid order, opens a paid order's detail and requests a refund.
 */
package com.welvozo.shequ.activity.houyuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;

import com.alipay.sdk.app.PayTask;
import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.PingJiaOrderActivity;
import com.welvozo.shequ.activity.siguanjia.PaySiGuanJiaActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import standin.Host;

/** 生活家订单：按状态列出，取消未付款的订单，看详情，申请退款（及其检查），付未付款的订单，评价（及其检查）。 */
@RunWith(RobolectricTestRunner.class)
public class GoodOrdersJobTest {

	/** 点后院格子里的一项 */
	public static Activity Grid(Activity houyuan, int iPosition) {
		// performItemClick needs a view, so the item's view is built from the adapter at the same
		// position. That position is passed as both position and id, and the started activity is
		// returned through Host.Next.
		GridView grid = (GridView) houyuan.findViewById(R.id.gv_linjushuotype);
		grid.performItemClick(grid.getAdapter().getView(iPosition, null, grid), iPosition, iPosition);
		return Host.Next();
	}

	@After
	public void Unpaid() {
		PayTask.setPaidForTest(false);
	}

	/**
	 * Returns whichever popup was shown last, so callers must trigger the popup they expect right
	 * before calling this.
	 */
	static PopupWindow Popup() {
		return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** 评价：先不选星级、不写意见（提示），再提交 */
	static void Rate(Activity rate) {
		// The first submit has neither stars nor text and must stop at the star check. After four
		// stars, the second submit must stop at the text check; only the third submit, with text,
		// must succeed and finish the screen.
		assertTrue(rate instanceof PingJiaOrderActivity);
		rate.findViewById(R.id.tv_right).performClick();
		assertEquals("请选择评分星级！", ShadowToast.getTextOfLatestToast());
		((RatingBar) rate.findViewById(R.id.rb_pingfen)).setRating(4);
		rate.findViewById(R.id.tv_right).performClick();
		assertEquals("请填写评价意见！", ShadowToast.getTextOfLatestToast());
		((EditText) rate.findViewById(R.id.et_info)).setText("很好，准时");
		rate.findViewById(R.id.tv_right).performClick();
		Host.WaitFor("提交成功", () -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(rate.isFinishing());
	}

	@Test
	public void PayUnpaidAndRate() {
		Activity houyuan = HouYuanJobTest.OpenHouYuan();
		Activity orders = Grid(houyuan, 2);
		ListView list = (ListView) orders.findViewById(R.id.paymented_list);
		// 先等已付款页签的回答（app 把回答放在当时的页签上），再换页签
		Host.WaitFor("已付款", () -> list.getCount() > 0);
		orders.findViewById(R.id.tv_paymenting).performClick();
		Host.WaitFor("未付款", () -> Host.Rows(list).size() == 2 && Host.Rows(list).get(0).contains("橄榄油1L"));
		// 点未付款的订单：带着订单里的商品（按 gid）和收货信息到付款页
		list.getChildAt(0).performClick();
		Activity pay = Host.WaitNext("付款页");
		assertTrue(pay instanceof PaySiGuanJiaActivity);
		assertEquals("橄榄油1L", Host.Text(pay, R.id.tgname));
		assertEquals("阳光花园3幢201", Host.Text(pay, R.id.sadress));
		assertEquals("88.00", Host.Text(pay, R.id.ttotalpricecount));
		// Counts the order strings already sent, so the waits below can require exactly one more
		// after each pay click.
		int iOrders = PayTask.ORDERS.size();
		pay.findViewById(R.id.zhifustyle).performClick();
		Popup().getContentView().findViewById(R.id.zhifubaozhifu).performClick();
		// 替身不付款：失败弹窗
		pay.findViewById(R.id.imgzhifu).performClick();
		// The failed attempt must add one order string whose out_trade_no is this order's number,
		// while its result popup is showing.
		Host.WaitFor("支付失败", () -> PayTask.ORDERS.size() == iOrders + 1 && Popup().isShowing());
		assertTrue(PayTask.ORDERS.get(iOrders).contains("out_trade_no=\"G2015090303\""));
		// This pay screen's result popup is dismissed directly rather than through an acknowledge
		// button. After the successful attempt, the next started activity must be the goods order
		// list again.
		Popup().dismiss();
		PayTask.setPaidForTest(true);
		pay.findViewById(R.id.imgzhifu).performClick();
		Host.WaitFor("支付成功", () -> PayTask.ORDERS.size() == iOrders + 2 && Popup().isShowing());
		Popup().dismiss();
		Activity again = Host.Next();
		assertTrue(again instanceof HouYuanGoodOrdersListActivity);

		// 已签收的订单评价之后显示已评价
		ListView paid = (ListView) again.findViewById(R.id.paymented_list);
		Host.WaitFor("已付款", () -> paid.getCount() == 3);
		View signed = paid.getAdapter().getView(2, null, paid);
		// The signed order's texts are compared in full, including the rate label. After rating,
		// the same row of a reopened list must drop that label and show the rated state instead.
		assertEquals("[菜籽油5L, 66.0元, x, 1, 已签收, 评价]", Host.Texts(signed).toString());
		signed.findViewById(R.id.order_pingjia).performClick();
		Rate(Host.Next());
		ListView rated = (ListView) Grid(houyuan, 2).findViewById(R.id.paymented_list);
		Host.WaitFor("已评价", () -> rated.getCount() == 3);
		assertEquals("[菜籽油5L, 66.0元, x, 1, 已评价]", Host.Texts(rated.getAdapter().getView(2, null, rated)).toString());
	}

	@Test
	public void ListCancelDetailAndRefund() {
		Activity houyuan = HouYuanJobTest.OpenHouYuan();
		Activity orders = Grid(houyuan, 2);
		assertTrue(orders instanceof HouYuanGoodOrdersListActivity);
		ListView list = (ListView) orders.findViewById(R.id.paymented_list);
		Host.WaitFor("已付款", () -> list.getCount() == 3);
		assertTrue(Host.Rows(list).get(0).contains("有机大米5kg"));

		orders.findViewById(R.id.tv_paymenting).performClick();
		Host.WaitFor("未付款", () -> Host.Rows(list).size() == 2 && Host.Rows(list).get(0).contains("橄榄油1L"));
		// The cancel button asks for confirmation; iv_sure on the latest popup confirms it. The
		// unpaid tab must then keep only the other order.
		list.getChildAt(0).findViewById(R.id.order_cancel).performClick();
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.iv_sure).performClick();
		Host.WaitFor("删除成功", () -> "删除成功！".equals(ShadowToast.getTextOfLatestToast()));
		Host.WaitFor("剩一个", () -> Host.Rows(list).size() == 1 && Host.Rows(list).get(0).contains("蜂蜜500g"));

		orders.findViewById(R.id.tv_paymented).performClick();
		Host.WaitFor("已付款", () -> list.getCount() == 3 && Host.Rows(list).get(1).contains("土鸡蛋30枚"));
		list.getChildAt(1).performClick();
		Activity detail = Host.Next();
		assertTrue(detail instanceof HouYuanGoodOrdersListDetailActivity);
		// The order-number text is reduced to G and digits before comparing, so any label around
		// the number is ignored.
		Host.WaitFor("详情", () -> "G2015090202".equals(Host.Text(detail, R.id.tv_ordernum).replaceAll("[^G0-9]", "")));
		detail.findViewById(R.id.iv_tuikuan).performClick();
		Activity refund = Host.Next();
		assertTrue(refund instanceof HouYuanOrdersListDetailTuiKuanActivity);
		// Submitting with no reason must stop at the reason toast. The reason is then entered, and
		// the second submit must succeed and finish the refund screen.
		refund.findViewById(R.id.iv_tkshenq).performClick();
		assertEquals("请输入退款原因！", ShadowToast.getTextOfLatestToast());
		((EditText) refund.findViewById(R.id.edit_tuikuanresonal)).setText("买多了");
		refund.findViewById(R.id.iv_tkshenq).performClick();
		Host.WaitFor("申请成功", () -> "申请成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(refund.isFinishing());
	}
}
