/*
 * Drives the score screens from the back-yard page: sign-in status, the shop list, a refused
 * exchange and an accepted one, the exchange history and clearing it. Confirm and Toast are shared
 * helpers: Confirm presses the confirm button of the newest popup, and Toast checks the newest
 * toast against a given text. Each step opens the next screen with a click and takes it with
 * Host.Next, so the steps must run in this order.
 */
package com.welvozo.shequ.activity.houyuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Host;

/** 积分：签到状态、积分商城、商品详情、兑换（积分不够被拒）、兑换记录和清空。 */
@RunWith(RobolectricTestRunner.class)
public class ScoreJobTest {

	/**
	 * Reads the popup the application recorded most recently, so call it right after the click
	 * that shows the confirm popup; otherwise an older popup would be pressed.
	 */
	static void Confirm() {
		PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.button_queren).performClick();
	}

	/**
	 * Only the newest toast is compared, so an older toast with the same text no longer matches
	 * once another toast has appeared. The text also serves as the wait label.
	 */
	static void Toast(String strText) {
		Host.WaitFor(strText, () -> strText.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void SignShopExchangeAndHistory() {
		Activity houyuan = HouYuanJobTest.OpenHouYuan();
		houyuan.findViewById(R.id.rl_minescore).performClick();
		Activity score = Host.Next();
		assertTrue(score instanceof HouYuanMineScoreActivity);
		// 签到状态回来后才能签到
		Host.WaitFor("未签到", () -> "0".equals(((GlobApplication) score.getApplication()).GetLoginInfo().strSign));
		assertEquals("今日未签到", Host.Text(score, R.id.tv_minescoresign));
		score.findViewById(R.id.tv_minescoresign).performClick();
		Host.WaitFor("已签到", () -> "今日已签到".equals(Host.Text(score, R.id.tv_minescoresign)));

		score.findViewById(R.id.rl_minescoreshop).performClick();
		Activity shop = Host.Next();
		assertTrue(shop instanceof ScoreShopActivity);
		ListView list = (ListView) shop.findViewById(R.id.shuangchen_list);
		Host.WaitFor("商品", () -> list.getAdapter().getCount() == 3);
		assertTrue(Host.Rows(list).get(0).contains("不锈钢保温杯"));
		// 125 分换不了 2000 分的电饭煲
		list.getAdapter().getView(2, null, list).findViewById(R.id.btn_duihuannowww).performClick();
		Confirm();
		Toast("您当前的积分不够兑换该商品！");

		// Uses the first laid-out child, the cup at position 0, which opens the goods detail
		// screen.
		list.getChildAt(0).performClick();
		Activity detail = Host.Next();
		assertTrue(detail instanceof PersonalGoodsDetailsActivity);
		Host.WaitFor("详情", () -> "不锈钢保温杯".equals(Host.Text(detail, R.id.shuangpin_name)));
		detail.findViewById(R.id.tv_right).performClick();
		Confirm();
		Toast("兑换成功！");

		shop.findViewById(R.id.tv_right).performClick();
		Activity history = Host.Next();
		assertTrue(history instanceof ScoreDuiHuanActivity);
		// Read as soon as the history screen opens, with no wait, so the current score must
		// already be shown at that point.
		assertEquals("25", Host.Text(history, R.id.tv_muqianjifen));
		ListView notes = (ListView) history.findViewById(R.id.duihuanjilu_list);
		Host.WaitFor("兑换记录", () -> notes.getAdapter().getCount() == 3);
		assertTrue(Host.Rows(notes).get(0).contains("不锈钢保温杯"));
		// Position 2 is the third record. Its detail screen must contain 环保购物袋 somewhere in its
		// text.
		notes.getAdapter().getView(2, null, notes).performClick();
		Activity note = Host.Next();
		assertTrue(note instanceof PersonalGoodsDuiHuanDetailsActivity);
		Host.WaitFor("记录详情", () -> Host.Texts(note.getWindow().getDecorView()).contains("环保购物袋"));

		history.findViewById(R.id.tv_right).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Toast("清空成功！");
		// The history is empty after clearing, so the same button now gives a toast instead of the
		// confirm dialog. That toast is checked at once.
		history.findViewById(R.id.tv_right).performClick();
		assertEquals("无兑换记录！", ShadowToast.getTextOfLatestToast());
	}
}
