/*
 * Two Robolectric tests of the headline and district news screens, both entered from the home
 * discover page through DiscoverJobTest.Open. The first walks list, content, like, font size,
 * share and comment in one session, and each page is reached from the one before it through
 * Host.Next. The second switches district in a popup and then opens the content page. Popups are
 * not reachable through findViewById on the activity, so their private PopupWindow fields are read
 * with ReflectionHelpers.
 */
package com.welvozo.shequ.activity.nanjingeye;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.HomeJobTest;
import com.welvozo.shequ.activity.SharedActivity;
import com.welvozo.shequ.activity.baibaoxiang.DiscoverJobTest;
import com.welvozo.shequ.activity.qunews.QuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.Host;

/** 头条：列表、正文（赞、分享、字号）、评论（发一条）；各区新闻：选区、列表、正文。 */
@RunWith(RobolectricTestRunner.class)
public class HeadlinesJobTest {

	@Test
	public void ReadLikeFontShareAndComment() {
		Host.Prepare();
		Activity eye = DiscoverJobTest.Open(HomeJobTest.Home(), "温州头条");
		assertTrue(eye instanceof NanJingEyeActivity);
		ListView list = Host.List(eye, R.id.lv_nj, 3);
		assertTrue(DiscoverJobTest.Items(list).get(0).startsWith("鼓楼区老旧小区改造"));

		DiscoverJobTest.ClickRow(list, "地铁5号线开工");
		Activity content = Host.Next();
		// Both counts are awaited together: 4 likes and 1 comment before any click, read from the
		// content request.
		Host.WaitFor("计数", () -> "4".equals(Host.Text(content, R.id.txt_njc_zan)) && "1".equals(Host.Text(content, R.id.txt_my_meg)));
		assertEquals("http://news.example/public/newsnj/newsview?key=1", Shadows.shadowOf((WebView) content.findViewById(R.id.wv_nj)).getLastLoadedUrl());
		content.findViewById(R.id.l_njc_zuo).performClick();
		Host.WaitFor("点赞", () -> "点赞成功,恭喜您获得2个积分！".equals(ShadowToast.getTextOfLatestToast()));
		// The like raises the count from 4 to 5; the second click below only produces a toast.
		assertEquals("5", Host.Text(content, R.id.txt_njc_zan));
		content.findViewById(R.id.l_njc_zuo).performClick();
		Host.WaitFor("赞过", () -> "已经赞过...".equals(ShadowToast.getTextOfLatestToast()));

		content.findViewById(R.id.tv_right).performClick();
		// The font menu lives in a PopupWindow held in a private field. Clicking its largest size
		// sets the web view's text zoom to 150.
		PopupWindow font = ReflectionHelpers.getField(content, "mPopupMenu");
		font.getContentView().findViewById(R.id.img_font_big).performClick();
		assertEquals(150, ((WebView) content.findViewById(R.id.wv_nj)).getSettings().getTextZoom());

		content.findViewById(R.id.l_njc_center_fx2).performClick();
		// The share click starts SharedActivity with the article title. getNextStartedActivity
		// returns the intent without running that activity.
		Intent share = Shadows.shadowOf(content).getNextStartedActivity();
		assertEquals(SharedActivity.class.getName(), share.getComponent().getClassName());
		assertEquals("地铁5号线开工", share.getStringExtra("title"));

		content.findViewById(R.id.l_njc_you).performClick();
		Activity comment = Host.Next();
		Host.List(comment, R.id.comment_listview, 1);
		Host.Comment(comment, "", "什么时候通车", "评论成功!");
		comment.findViewById(R.id.img_back).performClick();
		// Coming back from the comment page bumps the comment count from 1 to 2.
		assertEquals("2", Host.Text(content, R.id.txt_my_meg));
		Activity again = Robolectric.buildActivity(CommentActivity.class).setup().get();
		assertTrue(DiscoverJobTest.Items(Host.List(again, R.id.comment_listview, 2)).get(0).contains("什么时候通车"));
	}

	@Test
	public void DistrictNewsByDistrict() {
		Host.Prepare();
		// 各区新闻只在发现页的“添加”里：先选上
		Activity qu = DiscoverJobTest.Open(HomeJobTest.Home(), "各区新闻");
		assertTrue(qu instanceof QuActivity);
		// 先是登录用户所在区（秦淮区）的新闻
		ListView list = Host.List(qu, R.id.lv_qu, 2);
		assertTrue(DiscoverJobTest.Items(list).get(0).startsWith("秦淮河夜游升级"));
		qu.findViewById(R.id.img_nj_more).performClick();
		// The district popup is held in a private field, and clicking its button reloads the same
		// list.
		PopupWindow districts = ReflectionHelpers.getField(qu, "mPopuWindow");
		districts.getContentView().findViewById(R.id.btn_gl).performClick();
		// The ListView object stays the same and only its rows change, so the wait polls until
		// exactly one row of the chosen district is left.
		Host.WaitFor("鼓楼区", () -> DiscoverJobTest.Items(list).size() == 1 && DiscoverJobTest.Items(list).get(0).startsWith("鼓楼区老旧小区改造"));
		DiscoverJobTest.ClickRow(list, "鼓楼区老旧小区改造");
		Activity content = Host.Next();
		assertTrue(content instanceof NanJingXinWenContentActivity);
		// District news opens NanJingXinWenContentActivity, not the headline content class, but
		// that page uses the same comment count view.
		Host.WaitFor("正文计数", () -> "1".equals(Host.Text(content, R.id.txt_my_meg)));
	}
}
