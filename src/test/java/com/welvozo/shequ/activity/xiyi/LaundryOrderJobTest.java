/*
 * Drives the laundry order flow under Robolectric. LoggedIn puts a decoded login into
 * GlobApplication. Choose then goes from LhHouseActivity through WashingActivity to
 * CreatingActivity, and each test continues from that screen. Click and Find locate visible
 * controls by their exact text, and Add taps a row's add control. Screens are handed along with
 * Host.Next or Host.WaitNext. PayTask is static and shared across tests, so its ORDERS are read
 * from the end, and its paid flag is reset in a finally block so later tests see the default
 * again.
 */
package com.welvozo.shequ.activity.xiyi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.node.UserLoginNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.Backend;
import standin.Host;

/** 下洗衣订单：选衣物、填取衣信息（区域、时间、联系人）、下单，再到支付（支付替身答未付，测试设成已付时才付）。 */
@RunWith(RobolectricTestRunner.class)
public class LaundryOrderJobTest {

	/** 用 13800000001（张三）登录后的状态 */
	static void LoggedIn() {
		// DecodeJson must return true for the login to count, and its mLoginInfo is then set on
		// the application; both tests call this before Choose, so the screens start with the login
		// already in place.
		UserLoginNode node = new UserLoginNode();
		assertTrue(node.DecodeJson("{\"errorCode\":0,\"ukey\":\"k\",\"user\":{\"id\":\"1\",\"account\":\"13800000001\",\"nickname\":\"张三\",\"pwd\":\"abc123\"},"
				+ "\"codes\":{\"codew\":\"320101\",\"codec\":\"c\",\"codes\":\"s\",\"codea\":\"a\",\"cname\":\"社区\",\"wname\":\"阳光花园\"}}"));
		((GlobApplication) RuntimeEnvironment.getApplication()).SetLoginInfo(node.mLoginInfo);
	}

	/** 点画面上文字为 strText 的那个看得见的控件 */
	static void Click(View view, String strText) {
		// When no visible control has that exact text, the assertion fails with strText as its
		// message rather than with a NullPointerException on performClick.
		View found = Find(view, strText);
		assertTrue(strText, found != null);
		found.performClick();
	}

	/**
	 * Depth-first search that returns the first TextView (Buttons included, as they extend
	 * TextView) whose whole text equals strText. A view that is not VISIBLE returns null before
	 * its children are looked at, so nothing under a hidden or gone parent can match. Matching
	 * uses equals, so "支付" does not match a control reading "确认支付".
	 */
	static View Find(View view, String strText) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (view instanceof TextView && strText.equals(((TextView) view).getText().toString())) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = Find(((ViewGroup) view).getChildAt(i), strText);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** 在 Washing 的某一类列表里给第 iRow 行加 iTimes 件 */
	static void Add(Activity washing, int iList, int iRow, int iTimes) {
		ListView list = (ListView) washing.findViewById(iList);
		// getChildAt counts only the row views the ListView has laid out, so the wait needs more
		// than iRow of them before row iRow can be tapped; iRow 1, for example, needs two rows.
		Host.WaitFor("衣物列表", () -> list.getChildCount() > iRow);
		for (int i = 0; i < iTimes; i++) {
			// Each tap adds one piece, so iTimes 2 leaves that row at 2.
			list.getChildAt(iRow).findViewById(R.id.add).performClick();
		}
	}

	/** 从洗衣主页选衣物到创建订单页 */
	static CreatingActivity Choose() {
		LhHouseActivity home = Robolectric.buildActivity(LhHouseActivity.class, new Intent()).setup().get();
		// The six price entries on the home screen must be there before the wash screen is opened.
		Host.WaitFor("衣物价目", () -> home.clothesNodesList.size() == 6);
		home.findViewById(R.id.button_cloth).performClick();
		Activity washing = Host.Next();
		assertTrue(washing instanceof WashingActivity);
		// 没选衣物时不能下单
		washing.findViewById(R.id.btn_right).performClick();
		// The warning comes as an alert dialog, not a toast, and Host.Next is expected to give
		// null right after it.
		assertEquals("您还没有添加待洗衣物呢~~", Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertTrue(Host.Next() == null);
		Add(washing, R.id.cloth_list1, 0, 2);
		washing.findViewById(R.id.click_pants).performClick();
		Add(washing, R.id.pants_list, 1, 1);
		// The nuber field of pants row 1 reads "1" after its single tap.
		assertEquals("1", ((TextView) ((ListView) washing.findViewById(R.id.pants_list)).getChildAt(1).findViewById(R.id.nuber)).getText().toString());
		washing.findViewById(R.id.btn_right).performClick();
		// The cast throws ClassCastException if the screen after btn_right is not
		// CreatingActivity.
		return (CreatingActivity) Host.Next();
	}

	@Test
	public void ChooseClothesCreateOrderAndPay() {
		// The Backend is kept so the saved laundryorders table can be read after submitting.
		Backend backend = Host.Prepare();
		LoggedIn();
		CreatingActivity create = Choose();
		// 衬衫 2 件 ×10 + 牛仔裤 1 件 ×12
		assertEquals("￥32.00", Host.Text(create, R.id.total_txt));
		// 区域弹窗要用到区域接口的回答（shiqu）
		Host.WaitFor("区域", () -> ReflectionHelpers.getField(create, "shiqu") != null);

		create.findViewById(R.id.click_citys).performClick();
		// The city popup is taken as the application's latest PopupWindow right after the click.
		// citys_onn confirms its preselected entry, written as city, two spaces, district.
		PopupWindow city = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		city.getContentView().findViewById(R.id.citys_onn).performClick();
		assertEquals("温州市  鹿城区", Host.Text(create, R.id.quyicity));
		create.findViewById(R.id.get_time).performClick();
		PopupWindow time = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		time.getContentView().findViewById(R.id.times_on).performClick();
		// The pickup time must be a label, two spaces, then a range such as 09:00-11:00.
		assertTrue(Host.Text(create, R.id.choose_time1).matches(".+  \\d\\d:\\d\\d-\\d\\d:\\d\\d"));
		((TextView) create.findViewById(R.id.quyiname)).setText("李四");
		((TextView) create.findViewById(R.id.quyiphone)).setText("13912345678");
		((TextView) create.findViewById(R.id.quyiadd)).setText("阳光花园5幢101");
		((TextView) create.findViewById(R.id.quyiremarks)).setText("放门卫&不用敲门");
		create.findViewById(R.id.submit_orders).performClick();

		Activity pay = Host.WaitNext("支付订单");
		assertTrue(pay instanceof PayActivity);
		assertEquals("下单成功", ShadowToast.getTextOfLatestToast());
		// Both amount fields on the pay screen equal the cart total.
		assertEquals("￥32.00", Host.Text(pay, R.id.clothh_ddje));
		assertEquals("￥32.00", Host.Text(pay, R.id.clothh_yfje));
		// The order code comes from the static PayActivity.mstrOcode. It is reused below to tie
		// the Alipay order string and the order list back to this order.
		String strOcode = PayActivity.mstrOcode;
		assertTrue(strOcode.startsWith("XY"));
		// 备注里的 & 照原样存下
		assertTrue(backend.Get("laundryorders").contains("\"note\":\"放门卫&不用敲门\""));

		// Selecting R_zhi first is what makes "支付" lead to PayZhiFuBaoActivity.
		pay.findViewById(R.id.R_zhi).performClick();
		Click(pay.getWindow().getDecorView(), "支付");
		Activity zfb = Host.Next();
		assertTrue(zfb instanceof PayZhiFuBaoActivity);
		assertEquals("洗衣订单", Host.Text(zfb, R.id.product_note));
		assertEquals("￥32.00", Host.Text(zfb, R.id.product_price));
		Click(zfb.getWindow().getDecorView(), "确认支付");
		Host.WaitFor("支付失败", () -> "支付失败...".equals(ShadowToast.getTextOfLatestToast()));
		// ORDERS is static and keeps strings from earlier payments, so only its newest entry is
		// checked for this order code and the laundry subject.
		assertTrue(PayTask.ORDERS.get(PayTask.ORDERS.size() - 1).contains("out_trade_no=\"" + strOcode + "\"&subject=\"洗衣支付\""));
		// The fee is sent as plain 32.00, without the ￥ sign shown on screen.
		assertTrue(PayTask.ORDERS.get(PayTask.ORDERS.size() - 1).contains("total_fee=\"32.00\""));

		// The paid flag is static, so the finally block sets it back to false even when an
		// assertion fails, keeping later tests on the unpaid answer.
		PayTask.setPaidForTest(true);
		try {
			Click(zfb.getWindow().getDecorView(), "确认支付");
			Activity back = Host.WaitNext("支付成功回洗衣主页");
			// After a paid answer the app returns to LhHouseActivity.
			assertTrue(back instanceof LhHouseActivity);
			assertEquals(2, PayActivity.miJudgePay);
			// 新订单在订单列表的进行中里
			back.findViewById(R.id.btn_right).performClick();
			Activity orders = Host.Next();
			Host.WaitFor("新订单", () -> Host.Rows(orders.getWindow().getDecorView()).size() > 0);
			String strRow = Host.Rows(orders.getWindow().getDecorView()).get(0);
			assertTrue(strRow, strRow.contains(strOcode) && strRow.contains("￥32.00 | 待付款"));
		} finally {
			PayTask.setPaidForTest(false);
		}
	}

	/**
	 * Submits again after each correction and checks the toast, in the order the checks come:
	 * city, open area, time, name, then phone.
	 */
	@Test
	public void OrderFormChecks() {
		Host.Prepare();
		LoggedIn();
		CreatingActivity create = Choose();
		create.findViewById(R.id.submit_orders).performClick();
		assertEquals("请选择取衣市区", ShadowToast.getTextOfLatestToast());
		((TextView) create.findViewById(R.id.quyicity)).setText("温州市  温州经济技术开发区");
		Host.Advance(1000);
		create.findViewById(R.id.submit_orders).performClick();
		assertEquals("您选择的区域即将开通哦，请重新选择！", ShadowToast.getTextOfLatestToast());
		((TextView) create.findViewById(R.id.quyicity)).setText("温州市  龙湾区");
		// 没选时间：填上提示语，下一次就带着它下单
		Host.Advance(1000);
		create.findViewById(R.id.submit_orders).performClick();
		assertEquals("下单后将有工作人员与您联系确认取衣时间，请耐心等候。", Host.Text(create, R.id.choose_time1));
		Host.Advance(1000);
		create.findViewById(R.id.submit_orders).performClick();
		// The hint now in choose_time1 passes as a chosen time, so the next failure is the empty
		// name.
		assertEquals("请输入取衣联系人姓名", ShadowToast.getTextOfLatestToast());
		((TextView) create.findViewById(R.id.quyiname)).setText("李四");
		((TextView) create.findViewById(R.id.quyiphone)).setText("15412345678");
		((TextView) create.findViewById(R.id.quyiadd)).setText("阳光花园5幢101");
		Host.Advance(1000);
		create.findViewById(R.id.submit_orders).performClick();
		// Name and address pass here, and the phone entered above is rejected.
		assertEquals("您输入的手机号不正确", ShadowToast.getTextOfLatestToast());
		// None of the failed submits opened another screen.
		assertTrue(Host.Next() == null);
	}
}
