package com.welvozo.shequ.activity.houyuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.welvozo.shequ.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import standin.Host;

/** 生活家订单：按状态列出，取消未付款的订单，看详情，申请退款（及其检查）。 */
@RunWith(RobolectricTestRunner.class)
public class GoodOrdersJobTest {

	/** 点后院格子里的一项 */
	static Activity Grid(Activity houyuan, int iPosition) {
		GridView grid = (GridView) houyuan.findViewById(R.id.gv_linjushuotype);
		grid.performItemClick(grid.getAdapter().getView(iPosition, null, grid), iPosition, iPosition);
		return Host.Next();
	}

	@Test
	public void ListCancelDetailAndRefund() {
		Activity houyuan = HouYuanJobTest.OpenHouYuan();
		Activity orders = Grid(houyuan, 2);
		assertTrue(orders instanceof HouYuanGoodOrdersListActivity);
		ListView list = (ListView) orders.findViewById(R.id.paymented_list);
		Host.WaitFor("已付款", () -> Host.Rows(list).size() == 2);
		assertTrue(Host.Rows(list).get(0).contains("有机大米5kg"));

		orders.findViewById(R.id.tv_paymenting).performClick();
		Host.WaitFor("未付款", () -> Host.Rows(list).size() == 2 && Host.Rows(list).get(0).contains("橄榄油1L"));
		list.getChildAt(0).findViewById(R.id.order_cancel).performClick();
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.iv_sure).performClick();
		Host.WaitFor("删除成功", () -> "删除成功！".equals(ShadowToast.getTextOfLatestToast()));
		Host.WaitFor("剩一个", () -> Host.Rows(list).size() == 1 && Host.Rows(list).get(0).contains("蜂蜜500g"));

		orders.findViewById(R.id.tv_paymented).performClick();
		Host.WaitFor("已付款", () -> Host.Rows(list).size() == 2 && Host.Rows(list).get(1).contains("土鸡蛋30枚"));
		list.getChildAt(1).performClick();
		Activity detail = Host.Next();
		assertTrue(detail instanceof HouYuanGoodOrdersListDetailActivity);
		Host.WaitFor("详情", () -> "G2015090202".equals(Host.Text(detail, R.id.tv_ordernum).replaceAll("[^G0-9]", "")));
		detail.findViewById(R.id.iv_tuikuan).performClick();
		Activity refund = Host.Next();
		assertTrue(refund instanceof HouYuanOrdersListDetailTuiKuanActivity);
		refund.findViewById(R.id.iv_tkshenq).performClick();
		assertEquals("请输入退款原因！", ShadowToast.getTextOfLatestToast());
		((EditText) refund.findViewById(R.id.edit_tuikuanresonal)).setText("买多了");
		refund.findViewById(R.id.iv_tkshenq).performClick();
		Host.WaitFor("申请成功", () -> "申请成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(refund.isFinishing());
	}
}
