package com.welvozo.shequ.activity.houyuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.welvozo.shequ.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.Host;

/** 服务订单 → 万能修订单：处理中和已完成两页，详情，记下现金付款（及其检查）。 */
@RunWith(RobolectricTestRunner.class)
public class RepairOrdersJobTest {

	static String Rows(Activity activity) {
		return Host.Rows(activity.getWindow().getDecorView()).toString();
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
		assertTrue(!Rows(orders).contains("W2015090505"));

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
		pay.findViewById(R.id.tv_right).performClick();
		Activity cash = Host.Next();
		assertTrue(cash instanceof PayMrOrderYiFuMoneyActivity);
		cash.findViewById(R.id.tv_right).performClick();
		assertEquals("请输入您支付金额！", ShadowToast.getTextOfLatestToast());
		((EditText) cash.findViewById(R.id.et_money)).setText("35");
		cash.findViewById(R.id.tv_right).performClick();
		Host.WaitFor("提交成功", () -> "提交成功！".equals(ShadowToast.getTextOfLatestToast()));
		Activity again = Host.Next();
		assertTrue(again instanceof OrderAListWrActivity);
		Host.WaitFor("已付款", () -> Rows(again).contains("W2015090101"));
	}
}
