/*
 * Tests the order list reached from LhHouseActivity's btn_right. Host.Prepare must run first.
 * Orders then logs in, opens the list and waits for four in-progress rows, and each test works
 * from row views by position. The h1280dp qualifier gives a tall screen, so the ListView lays out
 * all four rows and getChildAt(3) has a view. Each payment ends at Alipay with an unpaid answer
 * and is checked through the newest entry in PayTask.ORDERS. The detail screen's result is handed
 * back to the list by hand with receiveResult.
 */
package com.welvozo.shequ.activity.xiyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.welvozo.shequ.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.Backend;
import standin.Host;

/** 我的洗衣订单：进行中/已完成、详情和取消、付洗衣费和附加费、评价。 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1280dp")
public class LaundryOrdersJobTest {

	/**
	 * Row texts of the whole window; as the assertions show, the fields of a row are joined by " |
	 * ".
	 */
	static List<String> Rows(Activity activity) {
		return Host.Rows(activity.getWindow().getDecorView());
	}

	static OrderAListActivity Orders() {
		// Logs in through LaundryOrderJobTest.LoggedIn before building the home screen, and
		// returns only once the in-progress list shows four rows.
		LaundryOrderJobTest.LoggedIn();
		LhHouseActivity home = Robolectric.buildActivity(LhHouseActivity.class, new Intent()).setup().get();
		home.findViewById(R.id.btn_right).performClick();
		OrderAListActivity orders = (OrderAListActivity) Host.Next();
		Host.WaitFor("进行中的订单", () -> Rows(orders).size() == 4);
		return orders;
	}

	@Test
	public void DetailCancelAndSurcharge() {
		Host.Prepare();
		OrderAListActivity orders = Orders();
		List<String> rows = Rows(orders);
		// Rows run newest first by order time. Rows 0 and 2 are surcharge orders marked (附加费), and
		// row 3 is the plain unpaid ￥20.00 order used next.
		assertTrue(rows.get(0), rows.get(0).contains("XY20150405001 | 2015-04-05 15:00:00 | ￥6.00 (附加费) | 待付款"));
		assertTrue(rows.get(1), rows.get(1).contains("XY20150403001 | 2015-04-03 09:30:00 | ￥24.00 | 付款完成,等待取衣"));
		assertTrue(rows.get(2), rows.get(2).contains("XY20150402001 | 2015-04-02 11:00:00 | ￥8.00 (附加费) | 待付款"));
		assertTrue(rows.get(3), rows.get(3).contains("XY20150401001 | 2015-04-01 10:00:00 | ￥20.00 | 待付款"));
		ListView list = (ListView) orders.findViewById(R.id.order_alist);

		// 付待付款的洗衣费：支付宝替身答未付
		list.getChildAt(3).findViewById(R.id.buttonpay).performClick();
		Activity pay = Host.Next();
		assertTrue(pay instanceof PayActivity);
		assertEquals("￥20.00", Host.Text(pay, R.id.clothh_yfje));
		pay.findViewById(R.id.R_zhi).performClick();
		LaundryOrderJobTest.Click(pay.getWindow().getDecorView(), "支付");
		Activity zfb = Host.Next();
		assertEquals("￥20.00", Host.Text(zfb, R.id.product_price));
		LaundryOrderJobTest.Click(zfb.getWindow().getDecorView(), "确认支付");
		Host.WaitFor("支付宝未付", () -> "支付失败...".equals(ShadowToast.getTextOfLatestToast()));
		// The newest Alipay string carries row 3's order code with the laundry subject.
		assertTrue(PayTask.ORDERS.get(PayTask.ORDERS.size() - 1).contains("out_trade_no=\"XY20150401001\"&subject=\"洗衣支付\""));

		// 详情里取消待付款的订单
		list.getChildAt(3).performClick();
		// The for-result request is read with a peek before Host.Next takes the screen, because
		// its intent is needed to hand the result back.
		ShadowActivity.IntentForResult request = Shadows.shadowOf(orders).peekNextStartedActivityForResult();
		Activity detail = Host.Next();
		assertTrue(detail instanceof OrderDetailsActivity);
		List<String> texts = Host.Texts(detail.getWindow().getDecorView());
		assertTrue(texts.toString(), texts.contains("XY20150401001") && texts.contains("￥20.00") && texts.contains("轻洗"));
		// The first item row of the detail is two shirts.
		assertTrue(Host.Rows(detail.getWindow().getDecorView()).toString(), Host.Rows(detail.getWindow().getDecorView()).get(0).startsWith("衬衫 | 2件"));
		detail.findViewById(R.id.button_over).performClick();
		// Cancelling finishes the detail screen, and the wait ends once isFinishing is true.
		Host.WaitFor("取消订单", () -> detail.isFinishing());
		assertEquals("取消订单成功", ShadowToast.getTextOfLatestToast());
		// Robolectric does not call onActivityResult on its own when the detail finishes. The
		// detail's result code and intent are therefore passed to the list through receiveResult,
		// and only then does the list drop to three rows.
		Shadows.shadowOf(orders).receiveResult(request.intent, Shadows.shadowOf(detail).getResultCode(), Shadows.shadowOf(detail).getResultIntent());
		Host.WaitFor("取消后的列表", () -> Rows(orders).size() == 3);
		// onHeaderRefresh(null) reloads the list. Staying at three rows afterwards shows the
		// backend kept the cancel, and the row was not only removed on screen.
		orders.onHeaderRefresh(null);
		Host.Advance(0);
		Host.WaitFor("服务器上也取消了", () -> Rows(orders).size() == 3);

		// 付第一行的附加费（列表里有两单附加费）：微信未装时付款失败；支付宝替身答未付
		list.getChildAt(0).findViewById(R.id.buttonpay).performClick();
		Activity padd = Host.Next();
		// buttonpay on a surcharge row opens PaddPayActivity, not PayActivity.
		assertTrue(padd instanceof PaddPayActivity);
		assertEquals("￥6.00", Host.Text(padd, R.id.clothh_ddje));
		assertEquals("加急", Host.Text(padd, R.id.paddnote_txt));
		// Without R_zhi the default method fails with "支付失败！", unlike the "支付失败..." of the unpaid
		// Alipay answer, and the order list comes up next.
		LaundryOrderJobTest.Click(padd.getWindow().getDecorView(), "支付");
		Host.WaitFor("付款失败", () -> "支付失败！".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(Host.WaitNext("回订单列表") instanceof OrderAListActivity);
		// The same surcharge screen is then paid again, this time with R_zhi selected.
		padd.findViewById(R.id.R_zhi).performClick();
		LaundryOrderJobTest.Click(padd.getWindow().getDecorView(), "支付");
		Activity fjf = Host.Next();
		assertEquals("洗衣附加费用订单", Host.Text(fjf, R.id.product_note));
		assertEquals("￥6.00", Host.Text(fjf, R.id.product_price));
		LaundryOrderJobTest.Click(fjf.getWindow().getDecorView(), "确认支付");
		Host.WaitFor("支付宝未付", () -> "支付失败...".equals(ShadowToast.getTextOfLatestToast()));
		// A surcharge is paid under its own FJ-prefixed code and the surcharge subject, not under
		// the XY order code.
		assertTrue(PayTask.ORDERS.get(PayTask.ORDERS.size() - 1), PayTask.ORDERS.get(PayTask.ORDERS.size() - 1).contains("out_trade_no=\"FJ20150405001\"&subject=\"洗衣附加费\""));
	}

	@Test
	public void FinishedOrdersSurchargeAndRating() {
		Host.Prepare();
		OrderAListActivity orders = Orders();
		orders.findViewById(R.id.button_off).performClick();
		// button_off switched to finished orders. The wait also checks the first row's code, so it
		// passes on the finished list and not on just any list of three rows.
		Host.WaitFor("已完成的订单", () -> Rows(orders).size() == 3 && Rows(orders).get(0).contains("XY20150322001"));
		assertTrue(Rows(orders).get(2), Rows(orders).get(2).contains("XY20150320001 | 2015-03-20 16:00:00 | ￥35.00 | 派送完成,交易成功"));
		ListView list = (ListView) orders.findViewById(R.id.order_alist);

		// 状态：详情里付未付的附加费（支付宝替身答未付）
		list.getChildAt(0).findViewById(R.id.buttonState).performClick();
		Activity detail = Host.Next();
		assertTrue(Host.Texts(detail.getWindow().getDecorView()).contains("￥3.00 (附加费)"));
		detail.findViewById(R.id.button_pay).performClick();
		Activity padd = Host.Next();
		assertEquals("熨烫", Host.Text(padd, R.id.paddnote_txt));
		padd.findViewById(R.id.R_zhi).performClick();
		LaundryOrderJobTest.Click(padd.getWindow().getDecorView(), "支付");
		LaundryOrderJobTest.Click(Host.Next().getWindow().getDecorView(), "确认支付");
		Host.WaitFor("支付宝未付", () -> "支付失败...".equals(ShadowToast.getTextOfLatestToast()));
		// out_trade_no, subject, body and total_fee must follow each other in this order, with the
		// fee as 3.00.
		assertTrue(PayTask.ORDERS.get(PayTask.ORDERS.size() - 1).contains("out_trade_no=\"FJ20150322001\"&subject=\"洗衣附加费\"&body=\"洗衣附加费\"&total_fee=\"3.00\""));

		list.getChildAt(1).findViewById(R.id.buttonEvaluation).performClick();
		// The assess screen shows the code of the row it was opened from.
		AssessActivity assess = (AssessActivity) Host.Next();
		assertEquals("XY20150321001", Host.Text(assess, R.id.text_id));
		// Empty text is checked before the star rating, so the first submit complains about the
		// text and the second about the stars.
		assess.findViewById(R.id.button_put).performClick();
		assertEquals("请填写评论内容！！", ShadowToast.getTextOfLatestToast());
		((EditText) assess.findViewById(R.id.say)).setText("洗得 干净&快");
		assess.findViewById(R.id.button_put).performClick();
		assertEquals("请选择服务星级！", ShadowToast.getTextOfLatestToast());
		// 先点一星再点四星：评的是四星
		assess.findViewById(R.id.star1).performClick();
		assess.findViewById(R.id.star4).performClick();
		assess.findViewById(R.id.button_put).performClick();
		Host.WaitFor("评论成功", () -> assess.isFinishing());
		assertEquals("评论成功", ShadowToast.getTextOfLatestToast());
		String strRated = Backend.Start().Get("laundrycomments");
		// The lookaheads require ocode and level "4" inside the same {…} object, in either order,
		// because [^}]* cannot cross a closing brace. (?s) lets .* span line breaks in the stored
		// table.
		assertTrue(strRated, strRated.matches("(?s).*\\{(?=[^}]*\"ocode\":\"XY20150321001\")(?=[^}]*\"level\":\"4\")[^}]*\\}.*"));

		// 再打开：显示已评的内容，不能再评
		list.getChildAt(1).findViewById(R.id.buttonEvaluation).performClick();
		Activity again = Host.Next();
		// Reopening waits for button_put to become GONE. The saved text then comes back with its
		// space and & kept.
		Host.WaitFor("已有的评价", () -> again.findViewById(R.id.button_put).getVisibility() == View.GONE);
		assertEquals("洗得 干净&快", Host.Text(again, R.id.say));
	}
}
