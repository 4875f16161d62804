/*
 * Runs the whole password-recovery path from the login screen. The code button first rejects an
 * empty number, then an unregistered one; a registered number starts a countdown. The code read
 * back from the backend moves the screen to the new-password step, and the back key returns one
 * step without finishing the activity. After a mismatched confirmation is refused, matching
 * passwords lead to a login screen where the old password fails and the new one opens the home
 * activity.
 */
package com.welvozo.shequ.activity.houyuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.TextView;

import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.LoginActivity;
import com.welvozo.shequ.activity.WoJiaActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.Backend;
import standin.Host;

/** 找回密码：短信验证码、新密码，再用新密码登录。 */
@RunWith(RobolectricTestRunner.class)
public class GetPswJobTest {
	/**
	 * The registered account used both for recovery and for the two logins, and the key for
	 * reading back its code.
	 */
	static final String PHONE = "13800000001";

	static void Type(Activity activity, int iId, String strText) {
		((EditText) activity.findViewById(iId)).setText(strText);
	}

	/**
	 * Fills phone and password on the given login screen and clicks login; the caller waits for
	 * the outcome.
	 */
	static void Login(Activity login, String strPwd) {
		Type(login, R.id.edit_phone, PHONE);
		Type(login, R.id.edit_psw, strPwd);
		login.findViewById(R.id.btn_login).performClick();
	}

	@Test
	public void RecoverPasswordThenLoginWithIt() {
		// The backend object is kept so the verification code sent to the phone can be read back
		// later with Code.
		Backend backend = Host.Prepare();
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.findViewById(R.id.tv_forgetpsw).performClick();
		Activity getPsw = Host.Next();
		assertTrue(getPsw instanceof GetPswActivity);

		getPsw.findViewById(R.id.tv_code).performClick();
		assertEquals("请输入手机号码！", ShadowToast.getTextOfLatestToast());
		Type(getPsw, R.id.et_phonenumber, "13900000000");
		getPsw.findViewById(R.id.tv_code).performClick();
		Host.WaitFor("手机号未注册", () -> "手机号未注册！".equals(ShadowToast.getTextOfLatestToast()));
		Type(getPsw, R.id.et_phonenumber, PHONE);
		getPsw.findViewById(R.id.tv_code).performClick();
		TextView code = (TextView) getPsw.findViewById(R.id.tv_code);
		// Each poll calls Host.Advance(200) before checking, so the countdown text can change
		// between checks until it shows the countdown prefix.
		Host.WaitFor("验证码倒计时", () -> {
			Host.Advance(200);
			return code.getText().toString().startsWith("获取手机验证码(");
		});
		// While counting down, the code button must stay disabled.
		assertTrue(!code.isEnabled());

		Type(getPsw, R.id.et_yanzhma, backend.Code(PHONE));
		getPsw.findViewById(R.id.zhaohui_psw).performClick();
		Host.WaitFor("设置新密码", () -> "设置新密码".equals(((TextView) getPsw.findViewById(R.id.tv_title)).getText().toString()));
		// 手机的返回键回到上一步，不关掉找回密码
		getPsw.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(!getPsw.isFinishing());
		assertEquals("找回密码", ((TextView) getPsw.findViewById(R.id.tv_title)).getText().toString());
		getPsw.findViewById(R.id.zhaohui_psw).performClick();
		Host.WaitFor("又到设置新密码", () -> "设置新密码".equals(((TextView) getPsw.findViewById(R.id.tv_title)).getText().toString()));
		// The two passwords differ in one character and must be refused with the mismatch toast
		// before anything is submitted.
		Type(getPsw, R.id.et_newpsw, "new456");
		Type(getPsw, R.id.et_surenewpsw, "new457");
		getPsw.findViewById(R.id.sure_tijiao).performClick();
		assertEquals("俩次密码输入不一致！", ShadowToast.getTextOfLatestToast());
		Type(getPsw, R.id.et_surenewpsw, "new456");
		getPsw.findViewById(R.id.sure_tijiao).performClick();
		// Saving the new password must open a new login screen, and both logins below use this
		// one.
		Activity login2 = Host.WaitNext("登录页");
		assertTrue(login2 instanceof LoginActivity);

		// 旧密码不行了，新密码可以
		Login(login2, "abc123");
		Host.WaitFor("旧密码被拒", () -> "帐号或密码错误！".equals(ShadowToast.getTextOfLatestToast()));
		Login(login2, "new456");
		assertTrue(Host.WaitNext("我家") instanceof WoJiaActivity);
	}
}
