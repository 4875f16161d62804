/*
 * Checks the unpaid-order counts that the back-yard page and the service-order hub show, then
 * opens the laundry order list from the hub. The grid badge must equal the sum of the five counts
 * checked below: 1+1+1+1+2 = 6.
 */
package com.welvozo.shequ.activity.houyuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.GridView;

import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.xiyi.OrderAListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Host;

/** 服务订单：各类订单未付款的个数，点洗衣打开洗衣订单（其余四类见各自的订单测试）。 */
@RunWith(RobolectricTestRunner.class)
public class ServiceOrdersJobTest {

	@Test
	public void CountsAndLaundryOrders() {
		Activity houyuan = HouYuanJobTest.OpenHouYuan();
		// 未付款的洗衣 1、维修 1、家政 1、洗车 1、精选服务 2
		GridView grid = (GridView) houyuan.findViewById(R.id.gv_linjushuotype);
		// Grid cell 3 is the service-orders entry. Its badge is found among the texts of a freshly
		// built cell view.
		Host.WaitFor("服务订单提示", () -> Host.Texts(grid.getAdapter().getView(3, null, grid)).contains("(6)"));
		Activity hub = GoodOrdersJobTest.Grid(houyuan, 3);
		assertTrue(hub instanceof HouYuanServiceOrderActivity);
		assertEquals("1", Host.Text(hub, R.id.tv_tishixiyy));
		assertEquals("1", Host.Text(hub, R.id.tv_tishiwnx));
		assertEquals("1", Host.Text(hub, R.id.tv_tishiejiazheng));
		assertEquals("1", Host.Text(hub, R.id.tv_tishixiaoyixiche));
		assertEquals("2", Host.Text(hub, R.id.tv_tishijinpservice));
		hub.findViewById(R.id.rl_xiyangorder).performClick();
		Activity laundry = Host.Next();
		assertTrue(laundry instanceof OrderAListActivity);
		// All rows of the whole window are joined into one string, so the order number can match
		// in any row.
		Host.WaitFor("洗衣订单", () -> Host.Rows(laundry.getWindow().getDecorView()).toString().contains("XY20150405001"));
	}
}
