package com.welvozo.shequ.activity.houyuan;

import static org.junit.Assert.assertFalse;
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

/** 服务订单 → 家政订单：两页列表，详情，取消未付款的订单。 */
@RunWith(RobolectricTestRunner.class)
public class CleaningOrdersJobTest {

	@Test
	public void ListDetailAndCancel() {
		Activity houyuan = HouYuanJobTest.OpenHouYuan();
		Activity hub = GoodOrdersJobTest.Grid(houyuan, 3);
		hub.findViewById(R.id.rl_ejiazheng).performClick();
		Activity orders = Host.Next();
		assertTrue(orders instanceof OrderHaoKaiJiaZhenActivity);
		Host.WaitFor("两页订单", () -> RepairOrdersJobTest.Rows(orders).contains("J2015090101") && RepairOrdersJobTest.Rows(orders).contains("J2015080404"));
		assertFalse(RepairOrdersJobTest.Rows(orders).contains("J2015090505"));

		ListView ongoing = CarWashOrdersJobTest.ListOf(orders, "J2015090202");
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
