/*
 * Covers the settings screen reached from the back-yard page: feedback, a password change with its
 * checks followed by a login with the new password, logout, the about and statement pages, help,
 * sharing by SMS, clearing the image cache, and the update check. OpenSet gives each test a fresh
 * settings screen. Type fills a field, and Loaded reads the URL a WebView last loaded. The about
 * and statement pages switch panels and the title inside the same settings activity, so several
 * checks run against that one activity.
 */
package com.welvozo.shequ.activity.houyuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.LoginActivity;
import com.welvozo.shequ.activity.SharedActivity;
import com.welvozo.shequ.activity.WoJiaActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import standin.Backend;
import standin.Host;

/** 设置：意见反馈、修改密码（及其检查）、关于和声明、帮助、分享、缓存、检查更新、退出登录。 */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobTest {

	/**
	 * Replaces the whole text of the field, so calling it again with the same id overwrites the
	 * earlier value.
	 */
	static void Type(Activity activity, int iId, String strText) {
		((EditText) activity.findViewById(iId)).setText(strText);
	}

	/**
	 * Logs in and opens the back-yard page through HouYuanJobTest.OpenHouYuan, clicks the gear
	 * image, and returns the started screen after checking its type.
	 */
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
		// With empty content the submit only shows a toast and starts nothing.
		set.findViewById(R.id.tv_tijiaofanlui).performClick();
		assertEquals("请填写提交意见！", ShadowToast.getTextOfLatestToast());
		Type(set, R.id.et_fankuicontent, "电梯经常停");
		set.findViewById(R.id.tv_tijiaofanlui).performClick();
		Host.WaitFor("提交成功", () -> "提交成功！".equals(ShadowToast.getTextOfLatestToast()));
		// After a successful submit, the next started screen is settings again, and the rest of
		// the test works on that new screen.
		Activity again = Host.Next();
		assertTrue(again instanceof HouYuanSetActivity);

		again.findViewById(R.id.rl_changepsw).performClick();
		Type(again, R.id.oldpsw, "abc123");
		Type(again, R.id.newpsw, "new456");
		// The confirmation differs from the new password, so the mismatch check fires first and
		// the old password is not yet considered.
		Type(again, R.id.surenewpsw, "new457");
		again.findViewById(R.id.sure_change).performClick();
		assertEquals("两次输入密码不正确，请重新输入！", ShadowToast.getTextOfLatestToast());
		// Only the old password and the confirmation are retyped. The new-password field still
		// holds new456 from above, so both new entries now match and only the old password is
		// wrong.
		Type(again, R.id.oldpsw, "wrong1");
		Type(again, R.id.surenewpsw, "new456");
		again.findViewById(R.id.sure_change).performClick();
		Host.WaitFor("原密码错误", () -> "原密码错误！".equals(ShadowToast.getTextOfLatestToast()));
		Type(again, R.id.oldpsw, "abc123");
		again.findViewById(R.id.sure_change).performClick();
		// A successful change leads back to the login screen. Logging in there with new456 and
		// reaching the home screen shows the new password is accepted.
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
		// tvv_tuichu in the logout popup confirms the logout. Afterwards the application must
		// report that no one is logged in.
		popup.getContentView().findViewById(R.id.tvv_tuichu).performClick();
		assertTrue(Host.Next() instanceof LoginActivity);
		assertFalse(((GlobApplication) set.getApplication()).isLogin());
	}

	/**
	 * Returns the URL that the Robolectric shadow recorded as last loaded into the WebView with
	 * this id.
	 */
	static String Loaded(Activity activity, int iId) {
		return Shadows.shadowOf((WebView) activity.findViewById(iId)).getLastLoadedUrl();
	}

	@Test
	public void AboutStatementHelpShareAndCache() {
		Activity set = OpenSet();
		set.findViewById(R.id.about_shming).performClick();
		// Opening about changes the title and shows its WebView inside the same activity; no new
		// screen is started.
		assertEquals("关于我们", Host.Text(set, R.id.tv_title));
		assertEquals(View.VISIBLE, set.findViewById(R.id.wb_aboutshequ).getVisibility());
		assertEquals("http://community.example/public/protocol/about025", Loaded(set, R.id.wb_aboutshequ));
		// 返回：回到设置列表，不离开这个画面
		set.findViewById(R.id.img_back).performClick();
		assertEquals("设置", Host.Text(set, R.id.tv_title));
		assertEquals(View.VISIBLE, set.findViewById(R.id.ll_shezhi).getVisibility());
		set.findViewById(R.id.shequ_shming).performClick();
		assertEquals("我们声明", Host.Text(set, R.id.tv_title));
		assertEquals("http://community.example/public/protocol/aboutregist", Loaded(set, R.id.wb_shequshming));
		set.findViewById(R.id.img_back).performClick();

		set.findViewById(R.id.rl_help).performClick();
		Activity help = Host.Next();
		assertTrue(help instanceof HouYuanUseHelpActivity);
		assertEquals("使用帮助", Host.Text(help, R.id.tv_title));
		assertEquals("http://community.example/public/protocol/abouthelp", Loaded(help, R.id.disclaimer));

		// 分享：分享页用短信发出标题和链接
		set.findViewById(R.id.rl_shareminehome).performClick();
		Activity share = Host.Next();
		assertTrue(share instanceof SharedActivity);
		share.findViewById(R.id.tv_share_sms).performClick();
		// The SMS button's intent is read from the share activity's own shadow. Its body joins the
		// title and the link with one space.
		Intent sms = Shadows.shadowOf(share).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("我们 http://www.portal.example/root/tech/app/we_app.html", sms.getStringExtra("sms_body"));

		// 缓存：后院页面下载过头像，清除后缓存的图片都没了（之前几页还在下载的图片可能随后才到）
		File cache = new File(set.getCacheDir(), "urlimage");
		// Waits until at least one image is cached, so the loop below checks real files rather
		// than an empty list.
		Host.WaitFor("缓存的图片", () -> cache.listFiles() != null && cache.listFiles().length > 0);
		File[] cached = cache.listFiles();
		set.findViewById(R.id.rl_huancun).performClick();
		// Only files listed before clearing are checked. Images from earlier pages that finish
		// downloading later may add new files, so listing the directory again could fail.
		for (File file : cached) {
			assertFalse(file.getName(), file.exists());
		}
		assertEquals("0.00M", Host.Text(set, R.id.huanc_size));
	}

	@Test
	public void UpdateCheck() {
		Activity set = OpenSet();
		// With the initial version data no update is offered, so the new-version marker stays
		// hidden.
		Host.WaitFor("最新版本", () -> "已经是最新版本".equals(Host.Text(set, R.id.tv_version)));
		assertEquals(View.GONE, set.findViewById(R.id.iv_newpic).getVisibility());
		// 替身发布新版本后再进设置：显示可以更新到的版本，点检查更新弹出新版本说明
		Backend.Start().Set("version", "{\"id\":\"2\",\"vcode\":\"7\",\"vname\":\"2.2.0\",\"vinfo\":\"修复问题\",\"vdate\":\"2015-07-01\",\"vurl\":\"wzplus.apk\",\"check\":\"0\"}");
		// Going back and clicking the gear again opens a new settings screen, which must show the
		// version set on Backend just above.
		set.findViewById(R.id.img_back).performClick();
		Host.Next().findViewById(R.id.imgshezhi).performClick();
		Activity again = Host.Next();
		Host.WaitFor("新版本", () -> "更新至2.2.0版本".equals(Host.Text(again, R.id.tv_version)));
		assertEquals(View.VISIBLE, again.findViewById(R.id.iv_newpic).getVisibility());
		again.findViewById(R.id.rl_update).performClick();
		// A one-element array lets the lambda hand back the popup it found, because a lambda may
		// only capture effectively final locals.
		PopupWindow[] shown = new PopupWindow[1];
		// Both conditions must hold: a popup exists, and it holds the banbenhao view. An unrelated
		// popup shown earlier therefore does not count.
		Host.WaitFor("更新说明", () -> (shown[0] = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()) != null
				&& shown[0].getContentView().findViewById(R.id.banbenhao) != null);
		PopupWindow popup = shown[0];
		assertEquals("发现新版本2.2.0", ((TextView) popup.getContentView().findViewById(R.id.banbenhao)).getText().toString());
		assertEquals("修复问题", ((TextView) popup.getContentView().findViewById(R.id.banbenjieshao)).getText().toString());
	}
}
