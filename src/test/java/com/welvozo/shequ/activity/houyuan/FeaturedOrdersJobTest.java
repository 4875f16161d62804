package com.welvozo.shequ.activity.houyuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.welvozo.shequ.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import standin.Host;

/** 服务订单 → 精选服务订单：按状态列出，看详情，取消未付款的订单。 */
@RunWith(RobolectricTestRunner.class)
public class FeaturedOrdersJobTest {

	@Test
	public void ListDetailAndCancel() {
		Activity houyuan = HouYuanJobTest.OpenHouYuan();
		Activity hub = GoodOrdersJobTest.Grid(houyuan, 3);
		hub.findViewById(R.id.rl_jinpinservice).performClick();
		Activity orders = Host.Next();
		assertTrue(orders instanceof OrderJinPinServiceActivity);
		ListView list = (ListView) orders.findViewById(R.id.paymented_list);
		Host.WaitFor("已付款", () -> Host.Rows(list).size() == 2 && Host.Rows(list).get(0).contains("空调清洗"));
		list.getChildAt(1).performClick();
		Activity detail = Host.Next();
		assertTrue(detail instanceof OrderJinPinServiceDetailActivity);
		Host.WaitFor("详情", () -> Host.Texts(detail.getWindow().getDecorView()).toString().contains("油烟机清洗"));

		orders.findViewById(R.id.tv_paymenting).performClick();
		Host.WaitFor("未付款", () -> Host.Rows(list).size() == 2 && Host.Rows(list).get(0).contains("管道疏通"));
		list.getChildAt(0).findViewById(R.id.order_cancel).performClick();
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.iv_sure).performClick();
		Host.WaitFor("取消后", () -> Host.Rows(list).size() == 1 && Host.Rows(list).get(0).contains("沙发清洗"));
		assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
	}
}
