/*
 * Covers startup, from the launcher's splash ad through the three-second delay to one of three
 * screens. The guide pages show on first start, automatic login to home shows when an account is
 * stored, and the login page shows when the stored password is refused. An update popup is also
 * checked. Launch waits until the ad has been fetched, cached to a file and made clickable.
 * Host.Advance then moves time forward so the delayed start of the next screen runs.
 */
package com.welvozo.shequ.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.webkit.WebView;

import com.welvozo.shequ.R;
import com.welvozo.shequ.node.StartAdverNode;
import com.welvozo.shequ.util.Constants;
import com.welvozo.shequ.util.FileUtil;
import com.welvozo.shequ.util.SharedPreferencesUtil;
import com.welvozo.shequ.util.Tools;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import standin.Backend;
import standin.Host;

/** 启动：开机广告、引导页（首次启动）、自动登录到我家、版本检查。 */
@RunWith(RobolectricTestRunner.class)
public class StartJobTest {
	/**
	 * The target the Backend's ad record points to; both the cached ad and the opened web view
	 * must carry it.
	 */
	static final String AD_URL = "http://community.example/public/communitynews/newsview?key=1";

	Context mContext = RuntimeEnvironment.getApplication();

	/**
	 * A click listener on img_splash is the sign that the ad reply has been handled, so tests can
	 * rely on the cache files afterwards.
	 */
	MainActivity Launch() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ImageView img = (ImageView) main.findViewById(R.id.img_splash);
		Host.WaitFor("开机广告", () -> img.hasOnClickListeners());
		return main;
	}

	@Test
	public void FirstStartShowsAdThenGuideThenLogin() {
		Host.Prepare();
		Launch();
		// The ad record is read back from the file cache, and the downloaded image file must be
		// non-empty.
		StartAdverNode cached = (StartAdverNode) FileUtil.ReadObject(Constants.SD_DBSPLASHINFO);
		assertEquals(AD_URL, cached.mAdver.strUrl);
		assertTrue(new File(Constants.SD_TEMPSPLASH).length() > 0);

		// 版本名还没存过：3 秒后进引导页，四页，最后一页有按钮
		Host.Advance(3000);
		SplashActivity guide = (SplashActivity) Host.Next();
		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewpager_main);
		assertEquals(4, pager.getAdapter().getCount());
		// ViewPager only keeps nearby pages as child views, so the test jumps to the fourth page
		// and scans the children for a visible btn_touch. If none is visible, button stays null
		// and performClick throws.
		pager.setCurrentItem(3, false);
		View button = null;
		for (int i = 0; i < pager.getChildCount(); i++) {
			View child = pager.getChildAt(i).findViewById(R.id.btn_touch);
			if (child.getVisibility() == View.VISIBLE) {
				button = child;
			}
		}
		button.performClick();
		// Finishing the guide stores the current version name, which is what marks later starts as
		// not first.
		assertEquals(Tools.getVersionName(mContext),
				SharedPreferencesUtil.GetShareString(mContext, SharedPreferencesUtil.SHAREPREFERENCE_VERSION));
		// 没有存帐号：到登录页
		assertTrue(Host.WaitNext("登录页") instanceof LoginActivity);
	}

	@Test
	public void AdClickOpensItsTarget() {
		Host.Prepare();
		MainActivity main = Launch();
		main.findViewById(R.id.img_splash).performClick();
		Activity web = Host.Next();
		assertTrue(web instanceof SplashWebViewActivity);
		WebView webView = (WebView) web.findViewById(R.id.wv_nj);
		assertEquals(AD_URL, Shadows.shadowOf(webView).getLastLoadedUrl());
	}

	@Test
	public void LaterStartLogsInToHome() {
		Host.Prepare();
		// A stored account makes the splash log in by itself instead of showing the guide.
		Host.StoreAccount("13800000001", "abc123");
		Launch();
		Host.Advance(3000);
		Activity splash = Host.WaitNext("自动登录");
		assertTrue(splash instanceof SplashActivity2);
		// SplashActivity2 opens home only after another 100 ms.
		Host.Advance(100);
		Activity home = Host.Next();
		assertTrue(home instanceof WoJiaActivity);
		assertEquals("阳光花园", ((TextView) home.findViewById(R.id.tv_title)).getText().toString());
	}

	@Test
	public void StoredPasswordRefusedGoesToLogin() {
		Host.Prepare();
		// A password the server rejects leads to the login page, with the stored phone filled in.
		Host.StoreAccount("13800000001", "old999");
		Launch();
		Host.Advance(3000);
		Activity login = Host.WaitNext("登录页");
		assertTrue(login instanceof LoginActivity);
		assertEquals("13800000001", ((TextView) login.findViewById(R.id.edit_phone)).getText().toString());
	}

	@Test
	public void UpdateOfferedWhenBackendHasNewerVersion() {
		Backend backend = Host.Prepare();
		// Replaces the version record the Backend returns, so its version name shows up in the
		// popup text.
		backend.Set("version", "{\"id\":\"2\",\"vcode\":\"7\",\"vname\":\"2.2.0\",\"vinfo\":\"修复问题\",\"vdate\":\"2015-07-01\",\"vurl\":\"wzplus.apk\",\"check\":\"3\"}");
		Host.StoreAccount("13800000001", "abc123");
		Launch();
		Host.Advance(3000);
		Host.WaitNext("自动登录");
		Host.Advance(100);
		Host.Next();
		// The update check finishes after home has opened, so the popup is waited for rather than
		// read at once.
		Host.WaitFor("升级提示", () -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
		PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertEquals("发现新版本2.2.0", ((TextView) popup.getContentView().findViewById(R.id.banbenhao)).getText().toString());
	}
}
