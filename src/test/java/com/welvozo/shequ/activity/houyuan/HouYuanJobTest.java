/*
 * Drives the back-yard home screen through Robolectric. OpenHouYuan logs in through LoginActivity,
 * waits for the home screen and clicks its back-yard tab, and both tests start from the activity
 * it returns. The first test waits for the score, coupon count, profile text and order hint to
 * arrive, then taps check-in twice: the first tap raises the score and the second only raises a
 * toast. The second test puts today's to-dos into Backend, resumes the page and redraws it until
 * the calendar count appears.
 */
package com.welvozo.shequ.activity.houyuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Instrumentation;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.Backend;
import standin.Host;

/** 后院首页：资料、积分、优惠券数、订单提示、签到（一天只能签一次）、日历上今天的待办家事数。 */
@RunWith(RobolectricTestRunner.class)
public class HouYuanJobTest {

	/** 登录张三，从我家点后院页签 */
	public static Activity OpenHouYuan() {
		// Delegates with one fixed phone number, so every caller that passes none logs in as the
		// same account.
		return OpenHouYuan("13800000001");
	}

	/** 用这个手机号登录，从我家点后院页签 */
	public static Activity OpenHouYuan(String strPhone) {
		// Called before the login activity is built, so each opening starts from the state
		// Host.Prepare sets up and not from an earlier test's.
		Host.Prepare();
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.edit_phone)).setText(strPhone);
		((EditText) login.findViewById(R.id.edit_psw)).setText("abc123");
		login.findViewById(R.id.btn_login).performClick();
		// The tab can only be clicked once WaitNext has returned the home activity, which exists
		// only after login completes.
		Activity home = Host.WaitNext("我家");
		home.findViewById(R.id.houyuan).performClick();
		// The activity started by the tab click is the one every test drives.
		return Host.Next();
	}

	@Test
	public void ShowsProfileScoreCouponsAndChecksIn() {
		Activity houyuan = OpenHouYuan();
		assertTrue(houyuan instanceof HouYuanActivity);
		// Page data arrives asynchronously, so values are polled with WaitFor instead of being
		// read right after opening.
		Host.WaitFor("积分", () -> "120".equals(Host.Text(houyuan, R.id.tv_minescores)));
		// 送的两张和在领取优惠券里领的四张
		Host.WaitFor("优惠券数", () -> "6".equals(Host.Text(houyuan, R.id.tv_mycouponscount)));
		assertEquals("张三", Host.Text(houyuan, R.id.tv_ninich));
		assertTrue(Host.Texts(houyuan.getWindow().getDecorView()).contains("资料完整度：30%"));
		// 订单提示：两个未付款的生活家订单
		Host.WaitFor("订单提示", () -> Host.Texts(houyuan.getWindow().getDecorView()).contains("(2)"));
		// Tapping the points icon checks in, and the score going from 120 to 125 shows that one
		// check-in adds 5.
		houyuan.findViewById(R.id.imgjifen).performClick();
		Host.WaitFor("签到加分", () -> "125".equals(Host.Text(houyuan, R.id.tv_minescores)));
		// 今天已经签过：提示已签到，积分不变
		Toast signed = ShadowToast.getLatestToast();
		houyuan.findViewById(R.id.imgjifen).performClick();
		Host.WaitFor("已签到", () -> ShadowToast.getLatestToast() != signed);
		// The second tap must show the toast layout's toast_one view while the score stays at 125,
		// which is how the once-a-day rule is checked.
		assertEquals(View.VISIBLE, ShadowToast.getLatestToast().getView().findViewById(R.id.toast_one).getVisibility());
		assertEquals("125", Host.Text(houyuan, R.id.tv_minescores));
	}

	@Test
	public void TodaysToDosOnTheCalendar() {
		Activity houyuan = OpenHouYuan();
		// Floors the current milliseconds to the start of the UTC day, adds 12 hours and converts
		// to seconds, the unit mtime uses; for a time 30 hours after the epoch this is 86400000 +
		// 43200000 = 129600000 ms, or 129600 s.
		long lNoon = (System.currentTimeMillis() / 86400000L * 86400000L + 12 * 3600 * 1000L) / 1000;
		// Both to-dos carry the same noon time, so the count expected for today is 2.
		Backend.Start().Set("mentions", "[{\"id\": \"1\", \"uid\": \"1\", \"mid\": \"1\", \"content\": \"交物业费\", \"mtime\": \"" + lNoon + "\", \"mname\": \"张三\"},"
				+ "{\"id\": \"2\", \"uid\": \"1\", \"mid\": \"1\", \"content\": \"取快递\", \"mtime\": \"" + lNoon + "\", \"mname\": \"张三\"}]");
		// 回到后院时日历重新取本月的待办家事；画出来的周日历把今天的件数报给页面
		new Instrumentation().callActivityOnResume(houyuan);
		// The off-screen 480x800 bitmap gives draw() a target; the count is reported only once the
		// week calendar is drawn, so every poll redraws the decor view.
		Bitmap screen = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		Host.WaitFor("今天的待办家事", () -> {
			houyuan.getWindow().getDecorView().draw(new Canvas(screen));
			return "(2)".equals(Host.Text(houyuan, R.id.familytip_content));
		});
	}
}
