/*
 * Drives the login screen under Robolectric against the Backend that Host.Prepare sets up. It
 * covers the local input checks, the server's error toasts, the remember-password switch, the
 * session cookie, and the browse-without-account path that ends on the personal page. Each test
 * first calls Host.Prepare and then builds a fresh LoginActivity. Host.Next, WaitNext and WaitFor
 * then follow the screens that open and the replies that arrive asynchronously. RegisterJobTest
 * reuses the static Login and ChooseXiaoQu helpers, so their view ids and click order are shared
 * by both files.
 */
package com.welvozo.shequ.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.adapter.XiaoQuDateAdapter;
import com.welvozo.shequ.util.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.Backend;
import standin.Host;

/** 登录：输入检查、服务器的错误码、记住密码、会话、随便看看和未登录页。 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {
	/**
	 * JUnit 4 creates a new test object for every test method, so this field holds the application
	 * of the current Robolectric run.
	 */
	GlobApplication mApp = (GlobApplication) RuntimeEnvironment.getApplication();

	/**
	 * Both fields are always overwritten, even with an empty string. This lets one activity be
	 * reused across cases without leftover text from the previous attempt.
	 */
	public static void Login(Activity login, String strPhone, String strPwd) {
		((EditText) login.findViewById(R.id.edit_phone)).setText(strPhone);
		((EditText) login.findViewById(R.id.edit_psw)).setText(strPwd);
		login.findViewById(R.id.btn_login).performClick();
	}

	/** 在选择小区页点一个小区再提交 */
	public static void ChooseXiaoQu(Activity activity, String strName) {
		// The list is expected to be already filled, because getAdapter is cast and used at once
		// with no wait.
		ListView list = (ListView) activity.findViewById(R.id.lv_main);
		XiaoQuDateAdapter adapter = (XiaoQuDateAdapter) list.getAdapter();
		// Every row is scanned and every exact name match is clicked; the loop does not stop at
		// the first match. With no match nothing is clicked, and the check of edit_search below
		// fails.
		for (int i = 0; i < adapter.getCount(); i++) {
			if (adapter.getItem(i).mstrCname.equals(strName)) {
				list.performItemClick(adapter.getView(i, null, list), i, adapter.getItemId(i));
			}
		}
		// Clicking a row must copy the estate name into the search field before tv_right submits
		// the choice.
		assertEquals(strName, ((EditText) activity.findViewById(R.id.edit_search)).getText().toString());
		activity.findViewById(R.id.tv_right).performClick();
	}

	@Test
	public void ChecksAndServerErrorCodes() {
		Host.Prepare();
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Input checks run before any request, so the toast can be read at once without waiting.
		Login(login, "", "abc123");
		assertEquals("请输入手机号码！", ShadowToast.getTextOfLatestToast());
		Login(login, "13800000001", "");
		assertEquals("请输入登录密码！", ShadowToast.getTextOfLatestToast());
		// 错误码 1 密码错，2 帐号不存在，3 冻结
		String[][] cases = { { "13800000001", "wrong99", "帐号或密码错误！" }, { "13900000000", "abc123", "用户名或密码错误！" },
				{ "13800000002", "abc123", "此账号已被冻结，请联系管理员！" } };
		// The three expected toasts all differ, so each WaitFor can only pass on its own case's
		// reply and not on the previous toast.
		for (String[] strCase : cases) {
			Login(login, strCase[0], strCase[1]);
			Host.WaitFor(strCase[2], () -> strCase[2].equals(ShadowToast.getTextOfLatestToast()));
		}
		// After every rejected login the screen stays open and the application is still logged
		// out.
		assertFalse(login.isFinishing());
		assertFalse(mApp.isLogin());
	}

	@Test
	public void RememberedLoginKeepsSessionAndReachesHome() {
		Backend backend = Host.Prepare();
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Tapping iv_jizhpswtwo switches remember-password on, and iv_jizhpsw becoming visible
		// shows the new state.
		login.findViewById(R.id.iv_jizhpswtwo).performClick();
		assertEquals(View.VISIBLE, login.findViewById(R.id.iv_jizhpsw).getVisibility());
		Login(login, "13800000001", "abc123");
		Activity home = Host.WaitNext("我家");
		assertTrue(home instanceof WoJiaActivity);
		assertEquals("阳光花园", ((TextView) home.findViewById(R.id.tv_title)).getText().toString());
		// The password is kept in shared preferences only because remember was switched on;
		// LoginWithoutRememberForgetsPassword checks the opposite.
		assertEquals("abc123", SharedPreferencesUtil.GetShareString(mApp, SharedPreferencesUtil.SHAREPREFERENCE_PWD));
		assertEquals("张三", mApp.GetLoginInfo().strNickName);
		// DoLogin 存下的会话 cookie 随后面的请求带给服务器
		assertTrue(mApp.GetSessionID().startsWith("PHPSESSID="));
		// Passes once the Backend records, for the home screen's wholemessage request, the same
		// cookie string the application holds.
		Host.WaitFor("我家积分请求", () -> mApp.GetSessionID().equals(backend.Cookie("/public/user/wholemessage")));
	}

	@Test
	public void LoginWithoutRememberForgetsPassword() {
		Host.Prepare();
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// A visible iv_jizhpswtwo is the starting state, with remember off.
		assertEquals(View.VISIBLE, login.findViewById(R.id.iv_jizhpswtwo).getVisibility());
		Login(login, "13800000001", "abc123");
		assertTrue(Host.WaitNext("我家") instanceof WoJiaActivity);
		assertEquals("", SharedPreferencesUtil.GetShareString(mApp, SharedPreferencesUtil.SHAREPREFERENCE_PWD));
		// A second LoginActivity fills in the phone from the last login but leaves the password
		// empty.
		Activity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals("13800000001", ((EditText) again.findViewById(R.id.edit_phone)).getText().toString());
		assertEquals("", ((EditText) again.findViewById(R.id.edit_psw)).getText().toString());
	}

	@Test
	public void JustLookChoosesXiaoQuThenShowsNotLoggedInPage() {
		Host.Prepare();
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// btn_kankan starts the browse path with no account and opens the estate chooser.
		login.findViewById(R.id.btn_kankan).performClick();
		Activity choose = Host.Next();
		assertTrue(choose instanceof XiaoQuDateActivity);
		// Submitting before choosing an estate is refused with a toast.
		choose.findViewById(R.id.tv_right).performClick();
		assertEquals("请选择小区名！", ShadowToast.getTextOfLatestToast());
		ChooseXiaoQu(choose, "碧水湾");
		Activity home = Host.WaitNext("我家");
		assertTrue(home instanceof WoJiaActivity);
		assertEquals("碧水湾", ((TextView) home.findViewById(R.id.tv_title)).getText().toString());
		// In browse mode the login info still carries an area code, taken from the chosen estate.
		assertTrue(mApp.IsSuiBianKanKan());
		assertEquals("GLQ", mApp.GetLoginInfo().strAcode);

		// 后院页签：没有登录时是未登录页
		home.findViewById(R.id.houyuan).performClick();
		// The houyuan tab opens PersonalTwoActivity, and with no login its view tree contains the
		// not-logged-in text.
		Activity personal = Host.Next();
		assertTrue(personal instanceof PersonalTwoActivity);
		assertEquals("个人中心", ((TextView) personal.findViewById(R.id.tv_title)).getText().toString());
		assertTrue(Host.Texts(personal.getWindow().getDecorView()).contains("您还没有登录"));
		personal.findViewById(R.id.tv_delutwo).performClick();
		Activity again = Host.Next();
		assertTrue(again instanceof LoginActivity);
		// The LoginActivity opened from the personal page shows btn_btncancel, which the
		// launcher-path login screen is not checked for.
		assertEquals(View.VISIBLE, again.findViewById(R.id.btn_btncancel).getVisibility());
	}
}
