/*
 * Smoke-checks that the account screens and the main tab activities build and lay out. For the
 * tabs, a login reply is decoded locally and put into the application first, so no network login
 * is needed.
 */
package com.welvozo.shequ.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.baibaoxiang.BaiBaoXiangActivity;
import com.welvozo.shequ.activity.houyuan.HouYuanActivity;
import com.welvozo.shequ.activity.linjushuo.LinJuShuoActivity;
import com.welvozo.shequ.activity.siguanjia.SiGuanJiaActivity;
import com.welvozo.shequ.node.UserLoginNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.Host;

/** The account screens and, for a logged-in user, the five tabs open with their views against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TabScreensTest {

	@Test
	public void AccountScreensOpen() {
		Host.Prepare();
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Only checks that the layout contains the login button.
		assertTrue(login.findViewById(R.id.btn_login) != null);
		Activity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		assertEquals("注册", ((TextView) register.findViewById(R.id.tv_title)).getText().toString());
	}

	@Test
	public void TabsOpenForLoggedInUser() {
		Host.Prepare();
		UserLoginNode node = new UserLoginNode();
		// DecodeJson returns true for this reply with errorCode 0, and fills mLoginInfo from the
		// user and codes objects. The estate name becomes the home title below.
		assertTrue(node.DecodeJson("{\"errorCode\":0,\"ukey\":\"k\",\"user\":{\"id\":\"7\",\"account\":\"13800000000\",\"nickname\":\"张三\",\"pwd\":\"abc123\"},"
				+ "\"codes\":{\"codew\":\"320101\",\"codec\":\"c\",\"codes\":\"s\",\"codea\":\"a\",\"cname\":\"社区\",\"wname\":\"阳光花园\"}}"));
		GlobApplication App = (GlobApplication) RuntimeEnvironment.getApplication();
		App.SetLoginInfo(node.mLoginInfo);

		Activity home = Robolectric.buildActivity(WoJiaActivity.class).setup().get();
		assertEquals("阳光花园", ((TextView) home.findViewById(R.id.tv_title)).getText().toString());
		// Each tab is built directly rather than reached by a click, and must contain bottomview.
		// The class name is used as the assertion message so a failure names the tab.
		Class<?>[] tabs = { SiGuanJiaActivity.class, LinJuShuoActivity.class, BaiBaoXiangActivity.class, HouYuanActivity.class };
		for (Class<?> tab : tabs) {
			Activity activity = Robolectric.buildActivity(tab.asSubclass(Activity.class)).setup().get();
			assertTrue(tab.getSimpleName(), activity.findViewById(R.id.bottomview) != null);
		}
	}
}
