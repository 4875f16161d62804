/*
 * Walks the registration screen step by step against the Backend. The steps are the SMS code
 * request, the code check, the password length check, and the nickname, including the refused case
 * at each step. The test then follows the automatic login into the estate chooser and a later
 * fresh login. Each step's success is detected by the title of the same RegisterActivity changing,
 * or by a toast. The Backend holds the generated code and the chosen estate between steps.
 */
package com.welvozo.shequ.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.TextView;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.Backend;
import standin.Host;

/** 注册：短信验证码、各步的检查、选小区，再用新帐号登录。 */
@RunWith(RobolectricTestRunner.class)
public class RegisterJobTest {
	/**
	 * An unregistered number; it is used again at the end to log in with the new account.
	 */
	static final String PHONE = "13900000001";

	/**
	 * Reads tv_title, whose text tells which registration step is showing.
	 */
	static String Title(Activity activity) {
		return ((TextView) activity.findViewById(R.id.tv_title)).getText().toString();
	}

	static void Type(Activity activity, int iId, String strText) {
		((EditText) activity.findViewById(iId)).setText(strText);
	}

	@Test
	public void RegisterWithSmsCodeThenLogin() {
		Backend backend = Host.Prepare();
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.btn_zhuce).performClick();
		Activity register = Host.Next();
		assertEquals("注册", Title(register));

		// 已注册的手机号要不到验证码
		Type(register, R.id.edit_phone, "13800000001");
		// Asking for a code for an already registered number is refused by the server, shown as a
		// toast.
		register.findViewById(R.id.btn_code).performClick();
		Host.WaitFor("手机号已被注册", () -> "手机号已被注册！".equals(ShadowToast.getTextOfLatestToast()));

		Type(register, R.id.edit_phone, PHONE);
		register.findViewById(R.id.btn_code).performClick();
		Host.WaitFor("验证码已发送", () -> "填写验证码".equals(Title(register)));
		// Backend.Code returns the code it generated for this phone, so the test can type the
		// right code later.
		String strCode = backend.Code(PHONE);
		register.findViewById(R.id.btn_nextone).performClick();
		assertEquals("请输入验证码！", ShadowToast.getTextOfLatestToast());
		// Picks a wrong code that is sure to differ from the real one: 222222 if the real code is
		// 111111, otherwise 111111.
		Type(register, R.id.edit_yanzhma, strCode.equals("111111") ? "222222" : "111111");
		register.findViewById(R.id.btn_nextone).performClick();
		Host.WaitFor("验证码有误", () -> "验证码输入有误！".equals(ShadowToast.getTextOfLatestToast()));
		Type(register, R.id.edit_yanzhma, strCode);
		register.findViewById(R.id.btn_nextone).performClick();
		Host.WaitFor("验证码通过", () -> "设置登录密码".equals(Title(register)));

		// Three characters is below the six-character minimum, so the step stays on the password
		// page with a toast.
		Type(register, R.id.edit_mima, "ab1");
		register.findViewById(R.id.btn_nexttwo).performClick();
		assertEquals("密码输入（6~20）位英文字母或数字！", ShadowToast.getTextOfLatestToast());
		Type(register, R.id.edit_mima, "new123");
		register.findViewById(R.id.btn_nexttwo).performClick();
		// The nickname step is checked right after these two clicks, with no wait.
		register.findViewById(R.id.btn_tg).performClick();
		assertEquals("设置昵称", Title(register));
		Type(register, R.id.edit_nich, "张三");
		register.findViewById(R.id.btn_commint).performClick();
		// The server refuses a taken nickname, and the step stays open for another try.
		Host.WaitFor("昵称已被占用", () -> "用户名已被占用！".equals(ShadowToast.getTextOfLatestToast()));
		Type(register, R.id.edit_nich, "小明");
		register.findViewById(R.id.btn_commint).performClick();

		// 注册后自动登录，新帐号还没有小区
		Activity choose = Host.WaitNext("选择小区");
		assertTrue(choose instanceof XiaoQuDateActivity);
		GlobApplication App = (GlobApplication) RuntimeEnvironment.getApplication();
		assertEquals("小明", App.GetLoginInfo().strNickName);
		assertTrue(App.isLogin());
		LoginJobTest.ChooseXiaoQu(choose, "翠竹苑");
		Activity home = Host.WaitNext("我家");
		assertTrue(home instanceof WoJiaActivity);
		assertEquals("翠竹苑", Title(home));

		// 新帐号登录，服务器记着它选的小区
		Activity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		LoginJobTest.Login(again, PHONE, "new123");
		Activity home2 = Host.WaitNext("我家");
		assertTrue(home2 instanceof WoJiaActivity);
		// A new login returns the estate the Backend recorded for this account, with its area code
		// and name.
		assertEquals("JYQ", App.GetLoginInfo().strAcode);
		assertEquals("翠竹苑", Title(home2));
	}
}
