package com.welvozo.shequ.activity.houyuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.LoginActivity;
import com.welvozo.shequ.activity.WoJiaActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import standin.Host;

/** 设置：意见反馈、修改密码（及其检查）、退出登录。 */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobTest {

	static void Type(Activity activity, int iId, String strText) {
		((EditText) activity.findViewById(iId)).setText(strText);
	}

	static Activity OpenSet() {
		Activity houyuan = HouYuanJobTest.OpenHouYuan();
		houyuan.findViewById(R.id.imgshezhi).performClick();
		Activity set = Host.Next();
		assertTrue(set instanceof HouYuanSetActivity);
		return set;
	}

	@Test
	public void FeedbackThenChangePasswordAndLoginWithIt() {
		Activity set = OpenSet();
		set.findViewById(R.id.rl_fankui).performClick();
		set.findViewById(R.id.tv_tijiaofanlui).performClick();
		assertEquals("请填写提交意见！", ShadowToast.getTextOfLatestToast());
		Type(set, R.id.et_fankuicontent, "电梯经常停");
		set.findViewById(R.id.tv_tijiaofanlui).performClick();
		Host.WaitFor("提交成功", () -> "提交成功！".equals(ShadowToast.getTextOfLatestToast()));
		Activity again = Host.Next();
		assertTrue(again instanceof HouYuanSetActivity);

		again.findViewById(R.id.rl_changepsw).performClick();
		Type(again, R.id.oldpsw, "abc123");
		Type(again, R.id.newpsw, "new456");
		Type(again, R.id.surenewpsw, "new457");
		again.findViewById(R.id.sure_change).performClick();
		assertEquals("两次输入密码不正确，请重新输入！", ShadowToast.getTextOfLatestToast());
		Type(again, R.id.oldpsw, "wrong1");
		Type(again, R.id.surenewpsw, "new456");
		again.findViewById(R.id.sure_change).performClick();
		Host.WaitFor("原密码错误", () -> "原密码错误！".equals(ShadowToast.getTextOfLatestToast()));
		Type(again, R.id.oldpsw, "abc123");
		again.findViewById(R.id.sure_change).performClick();
		Activity login = Host.WaitNext("登录");
		assertTrue(login instanceof LoginActivity);
		((EditText) login.findViewById(R.id.edit_phone)).setText("13800000001");
		((EditText) login.findViewById(R.id.edit_psw)).setText("new456");
		login.findViewById(R.id.btn_login).performClick();
		assertTrue(Host.WaitNext("我家") instanceof WoJiaActivity);
	}

	@Test
	public void LogOutGoesBackToLogin() {
		Activity set = OpenSet();
		set.findViewById(R.id.btn_tuichu).performClick();
		PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.tvv_tuichu).performClick();
		assertTrue(Host.Next() instanceof LoginActivity);
		assertFalse(((GlobApplication) set.getApplication()).isLogin());
	}
}
