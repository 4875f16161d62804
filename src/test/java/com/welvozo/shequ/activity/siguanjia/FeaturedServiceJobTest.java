/*
 * Tests the featured-service flow: paging the service list, opening a service, ordering two units,
 * paying first with the WX API (which fails with a popup) and then with PayTask (which succeeds),
 * and finding both orders under the HouYuan service orders. PayTask.ORDERS and
 * WXAPIFactory.SENT_REQS are static, so sizes are recorded first and only growth is checked.
 */
package com.welvozo.shequ.activity.siguanjia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.houyuan.GoodOrdersJobTest;
import com.welvozo.shequ.activity.houyuan.HouYuanJobTest;
import com.welvozo.shequ.activity.houyuan.OrderJinPinServiceActivity;
import com.welvozo.shequ.custom.PullToRefreshView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.Host;

/** 精选服务：列表、详情、下单、支付（微信没装时失败，支付宝付款成功），新订单在后院的精选服务订单里。 */
@RunWith(RobolectricTestRunner.class)
public class FeaturedServiceJobTest {

	@After
	public void Unpaid() {
		// Clears the paid flag so that a later test does not start with payments succeeding.
		PayTask.setPaidForTest(false);
	}

	@Test
	public void ServiceListNextPage() {
		// 17 项服务：一页 15 项，上拉接着第二页，不重复第一页
		StringBuilder services = new StringBuilder("[");
		for (int i = 1; i <= 17; i++) {
			// Seventeen services with listorder equal to their index, loaded before the list
			// opens.
			services.append(i == 1 ? "" : ",").append(String.format("{\"sid\":\"%d\",\"sname\":\"第%d项服务\",\"thumb\":\"\",\"detail\":\"上门\",\"price\":\"10.00\","
					+ "\"unit\":\"次\",\"sellnum\":\"0\",\"listorder\":\"%d\",\"inputtime\":\"1420070400\",\"status\":\"1\",\"uid\":\"0\",\"position\":\"0\","
					+ "\"snum\":\"50\",\"hotline\":\"025-84000002\",\"cateid\":\"1\",\"catename\":\"家电\",\"commentnum\":\"0\"}", i, i, i));
		}
		Host.Prepare().Set("services", services.append("]").toString());
		MoreShopsActivity shops = Robolectric.buildActivity(MoreShopsActivity.class).setup().get();
		ListView list = (ListView) shops.findViewById(R.id.lv_main);
		Host.WaitFor("第一页", () -> list.getAdapter().getCount() == 15);
		shops.onFooterRefresh((PullToRefreshView) shops.findViewById(R.id.main_pull_refresh_siguanjialist));
		// The count is awaited to change, then checked as 17, with the 17th service last.
		Host.WaitFor("第二页", () -> list.getAdapter().getCount() != 15);
		assertEquals(17, list.getAdapter().getCount());
		assertTrue(ShopJobTest.Items(list).get(16).startsWith("第17项服务"));
	}

	@Test
	public void OrderServiceAndPay() {
		Activity houyuan = HouYuanJobTest.OpenHouYuan();
		// With a WX support level of 0, paying by WX shows the failure popup and sends no request.
		WXAPIFactory.setWXAppSupportAPIForTest(0);
		int iOrders = PayTask.ORDERS.size();
		int iWXReqs = WXAPIFactory.SENT_REQS.size();
		// 后院的精品服务订单为空时点提示图打开（不带参数）
		Activity shops = Robolectric.buildActivity(MoreShopsActivity.class).setup().get();
		ListView list = (ListView) shops.findViewById(R.id.lv_main);
		Host.WaitFor("服务列表", () -> list.getAdapter().getCount() == 3);
		assertEquals("管道疏通 | 厨卫下水疏通 | ¥60.00元/次 | 已售9件", ShopJobTest.Items(list).get(1));
		list.getAdapter().getView(1, null, list).findViewById(R.id.finditem).performClick();

		Activity detail = Host.Next();
		assertTrue(detail instanceof MoreShopsDetailsActivity);
		detail.findViewById(R.id.lijigoumai).performClick();
		Activity order = Host.Next();
		assertTrue(order instanceof TeSeServiceDingDanActivity);
		Host.WaitFor("默认地址", () -> Host.Text(order, R.id.shouhuodizhididian).length() > 0);
		// The quantity goes from 1 to 2, so 2 × 60.00 gives the total 120.00.
		order.findViewById(R.id.paycountjia).performClick();
		assertEquals("120.00", Host.Text(order, R.id.toyalprice));
		order.findViewById(R.id.ctijiaodingdan).performClick();

		Activity pay = Host.Next();
		assertTrue(pay instanceof PayTeSeServiceActivity);
		assertEquals("管道疏通", Host.Text(pay, R.id.tgname));
		assertEquals("阳光花园3幢201", Host.Text(pay, R.id.sadress));
		// 还没有特色服务的券
		Host.WaitFor("优惠券", () -> pay.findViewById(R.id.youhuiquanstate).getVisibility() == View.VISIBLE);

		// 默认微信：替身里没装微信，失败弹窗
		pay.findViewById(R.id.imgzhifu).performClick();
		Host.WaitFor("微信支付失败", () -> ShopJobTest.Popup() != null && ShopJobTest.Popup().isShowing());
		// The failed WX attempt added nothing to SENT_REQS.
		assertEquals(iWXReqs, WXAPIFactory.SENT_REQS.size());
		ShopJobTest.Popup().dismiss();

		// 支付宝付款成功
		PayTask.setPaidForTest(true);
		// zhifustyle opens the payment-method popup, where the PayTask option is chosen before
		// paying.
		pay.findViewById(R.id.zhifustyle).performClick();
		ShopJobTest.Popup().getContentView().findViewById(R.id.zhifubaozhifu).performClick();
		pay.findViewById(R.id.imgzhifu).performClick();
		Host.WaitFor("支付成功", () -> PayTask.ORDERS.size() == iOrders + 1 && ShopJobTest.Popup().isShowing());
		// The order string PayTask received carries the quoted total and a trade number starting
		// with "S".
		assertTrue(PayTask.ORDERS.get(iOrders).contains("total_fee=\"120.00\""));
		assertTrue(PayTask.ORDERS.get(iOrders).contains("out_trade_no=\"S"));

		// 后院 → 服务订单 → 精选服务订单（替身不收付款通知，新订单在未付款里）：每次点付款都下一单，
		// 微信没付成的那单和支付宝付了的那单，合计都是 2 × 60
		GoodOrdersJobTest.Grid(houyuan, 3).findViewById(R.id.rl_jinpinservice).performClick();
		OrderJinPinServiceActivity orders = (OrderJinPinServiceActivity) Host.Next();
		ListView unpaid = (ListView) orders.findViewById(R.id.paymented_list);
		// paymented_list first shows the paid tab, with four rows.
		Host.WaitFor("已付款", () -> unpaid.getCount() == 4);
		orders.findViewById(R.id.tv_paymenting).performClick();
		// onResume 又取了一次已付款：它晚回来时落进未付款页签（app 的毛病），那就下拉刷新
		Host.WaitFor("未付款", () -> {
			// A paid-tab row ("空调清洗") in this list means the paid list was shown here, so a header
			// refresh reloads the unpaid tab.
			if (Host.Rows(unpaid).toString().contains("空调清洗")) {
				orders.onHeaderRefresh(null);
			}
			return unpaid.getCount() == 4 && Host.Rows(unpaid).toString().contains("管道疏通 | 120.00元");
		});
		// The top two unpaid rows are the new orders: the one from the failed WX attempt and the
		// one paid through PayTask, both 2 × 60 = 120.00.
		for (int i = 0; i < 2; i++) {
			assertEquals("[管道疏通, 120.00元, x, 2, 取消订单]", Host.Texts(unpaid.getAdapter().getView(i, null, unpaid)).toString());
		}
	}
}
