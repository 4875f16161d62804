package com.welvozo.shequ.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.welvozo.shequ.activity.GonggaoLan.GongGaoContentActivity;
import com.welvozo.shequ.activity.webview.ZhanWaiWebActivity;

import com.welvozo.shequ.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import standin.Host;

/** 我家页签：看板（公告、邻居说、资讯）和签到积分。 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobTest {

	static String Texts(View view) {
		return String.join(" ", Host.Texts(view));
	}

	@Test
	public void DashboardShowsFeedsAndOpensItems() {
		Host.Prepare();
		WoJiaActivity home = Home();
		// 列表重建时行会换新：每次重新找邻居说那一行
		Host.WaitFor("邻居说", () -> Texts((View) Row(home, 5, R.id.neighb_title).getParent()).contains("谁家的猫丢了"));
		ListView list = (ListView) home.findViewById(R.id.wojia_lv);
		Host.WaitFor("资讯", () -> {
			list.setSelection(list.getCount() - 1);
			return String.join(" ", Host.Rows(list)).contains("阳光花园业主大会召开");
		});
		// 积分栏的“奉献”经 Jump 打开站外网页
		Row(home, 0, R.id.tv_doScore).performClick();
		assertEquals(ZhanWaiWebActivity.class.getName(),
				Shadows.shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		assertEquals("奉献", ZhanWaiWebActivity.mstrTitle);
		Row(home, 4, R.id.gonggao_content).performClick();
		Activity content = Host.Next();
		assertTrue(content instanceof GongGaoContentActivity);
		assertEquals("1", content.getIntent().getStringExtra("id"));
		assertEquals("3", ((TextView) content.findViewById(R.id.txt_njc_zan)).getText().toString());
	}

	@Test
	public void SignInOncePerDayAddsPoints() {
		Host.Prepare();
		WoJiaActivity home = Home();
		// 列表刷新时行会重建：每次都重新找积分行
		Host.WaitFor("积分", () -> "120".equals(((TextView) Row(home, 0, R.id.tv_curScore)).getText().toString()));
		home.findViewById(R.id.home_qiandao).performClick();
		Host.WaitFor("签到", () -> home.findViewById(R.id.home_qiandao).getVisibility() == View.GONE);
		View toast = ShadowToast.getLatestToast().getView();
		assertEquals("恭喜你成功获得5个积分！", ((TextView) toast.findViewById(R.id.toast_score)).getText().toString());
		// 再进我家：积分已加上，再签到是“已签过”
		WoJiaActivity again = Robolectric.buildActivity(WoJiaActivity.class).setup().get();
		Host.WaitFor("新积分", () -> "125".equals(((TextView) Row(again, 0, R.id.tv_curScore)).getText().toString()));
		again.findViewById(R.id.home_qiandao).performClick();
		Host.WaitFor("已签到", () -> again.findViewById(R.id.home_qiandao).getVisibility() == View.GONE);
		assertEquals(View.VISIBLE, ShadowToast.getLatestToast().getView().findViewById(R.id.toast_one).getVisibility());
	}

	/** 从登录页登录张三，到我家 */
	public static WoJiaActivity Home() {
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.edit_phone)).setText("13800000001");
		((EditText) login.findViewById(R.id.edit_psw)).setText("abc123");
		login.findViewById(R.id.btn_login).performClick();
		Activity home = Host.WaitNext("我家");
		assertTrue(home instanceof WoJiaActivity);
		return (WoJiaActivity) home;
	}

	/** 把我家列表滚到第 iRow 行，等 id 为 iId 的视图出现 */
	public static View Row(Activity home, int iRow, int iId) {
		ListView list = (ListView) home.findViewById(R.id.wojia_lv);
		Host.WaitFor("我家第" + iRow + "行", () -> {
			list.setSelection(iRow);
			return home.findViewById(iId) != null;
		});
		return home.findViewById(iId);
	}
}
