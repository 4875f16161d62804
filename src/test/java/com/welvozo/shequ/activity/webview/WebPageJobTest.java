package com.welvozo.shequ.activity.webview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.LoginActivity;
import com.welvozo.shequ.activity.SharedActivity;
import com.welvozo.shequ.activity.baibaoxiang.DiscoverJobTest;
import com.welvozo.shequ.activity.votetool.VoteToolActivity;
import com.welvozo.shequ.util.JsCallback;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import standin.Host;

/** 站外网页：载入的网址（没有协议时补 http://）、页面经 JsCallback 打开投票和学校 PK、分享。 */
@RunWith(RobolectricTestRunner.class)
public class WebPageJobTest {

	@Test
	public void PageBridgeOpensVoteAndSchoolPkAndShares() {
		Host.Prepare();
		// 我家的“我的贴子”H5：带活动 id，网址没有协议
		ZhanWaiWebActivity.mstrTitle = "投票活动";
		ZhanWaiWebActivity.mstrUrl = "community.example/public/vote/page?id=1";
		Activity web = Robolectric.buildActivity(ZhanWaiWebActivity.class, new Intent().putExtra("ID", "1")).setup().get();
		WebView view = (WebView) web.findViewById(R.id.wv_nj);
		assertEquals("http://community.example/public/vote/page?id=1", Shadows.shadowOf(view).getLastLoadedUrl());
		JsCallback bridge = (JsCallback) Shadows.shadowOf(view).getJavascriptInterface("JsCallback");
		bridge.jsMethod("我要投票|1");
		Intent vote = Shadows.shadowOf(web).getNextStartedActivity();
		assertEquals(VoteToolActivity.class.getName(), vote.getComponent().getClassName());
		assertEquals("1", vote.getStringExtra("ID"));
		// 没登录时学校 PK 先登录
		bridge.jsMethod("学校PK|1");
		assertEquals(LoginActivity.class.getName(), Shadows.shadowOf(web).getNextStartedActivity().getComponent().getClassName());

		// 可分享的页（登录后）：分享带上标题、内容和网址
		DiscoverJobTest.LoginZhangSan();
		ZhanWaiWebActivity.mstrTitle = "我的消息";
		ZhanWaiWebActivity.mstrUrl = "http://community.example/h5/message?uid=1";
		Activity share = Robolectric.buildActivity(ZhanWaiWebActivity.class, new Intent().putExtra("JUDE", true)
				.putExtra("content", "来自“我们”的分享.").putExtra("shareurl", "http://community.example/h5/message?uid=1")).setup().get();
		share.findViewById(R.id.tv_right).performClick();
		Intent shared = Shadows.shadowOf(share).getNextStartedActivity();
		assertEquals(SharedActivity.class.getName(), shared.getComponent().getClassName());
		assertEquals("我的消息", shared.getStringExtra("title"));
		assertEquals("来自“我们”的分享.", shared.getStringExtra("content"));
		assertEquals("http://community.example/h5/message?uid=1", shared.getStringExtra("redirecturl"));
	}
}
