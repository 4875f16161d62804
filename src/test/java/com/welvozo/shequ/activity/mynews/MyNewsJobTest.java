/*
 * Drives the community news flow end to end in Robolectric: the list opens a content page, the
 * content page opens a comment page, and each new page is picked up with Host.Next after a click.
 * Like and comment counts are checked on the content page. The content page's result is then
 * handed back to the list by hand, so the list row shows the new comment count.
 */
package com.welvozo.shequ.activity.mynews;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.webkit.WebView;
import android.widget.ListView;

import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.baibaoxiang.DiscoverJobTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.Host;

/** 我的新闻：本小区的列表、正文（赞、计数带回列表）、评论（发一条）。 */
@RunWith(RobolectricTestRunner.class)
public class MyNewsJobTest {

	@Test
	public void ReadLikeAndComment() {
		Host.Prepare();
		DiscoverJobTest.LoginZhangSan();
		Activity news = Robolectric.buildActivity(MyNewsActivity.class).setup().get();
		// 只有阳光花园的两条，新的在前
		ListView list = Host.List(news, R.id.listView_sheqvxinwen, 2);
		assertTrue(DiscoverJobTest.Items(list).toString(), DiscoverJobTest.Items(list).get(1).contains("小区新增充电桩"));

		DiscoverJobTest.ClickRow(list, "小区新增充电桩");
		Activity content = Host.Next();
		assertEquals("http://community.example/public/newsmy/newsview?key=1",
				Shadows.shadowOf((WebView) content.findViewById(R.id.wv_nj)).getLastLoadedUrl());
		// 计数先来自列表行，正文的请求回来后（分享用的标题已填）才是替身的
		Host.WaitFor("正文", () -> "小区新增充电桩".equals(ReflectionHelpers.getField(content, "mstrTitleShare")));
		assertEquals("2", Host.Text(content, R.id.txt_njc_zan));
		assertEquals("1", Host.Text(content, R.id.txt_my_meg));
		content.findViewById(R.id.l_njc_zuo).performClick();
		Host.WaitFor("点赞", () -> "点赞成功！恭喜你成功获得2个积分".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("3", Host.Text(content, R.id.txt_njc_zan));
		// A second like on the same item is refused with a different toast.
		content.findViewById(R.id.l_njc_zuo).performClick();
		Host.WaitFor("已赞", () -> "已赞".equals(ShadowToast.getTextOfLatestToast()));

		content.findViewById(R.id.l_njc_you).performClick();
		Activity comment = Host.Next();
		Host.List(comment, R.id.comment_listview, 1);
		Host.Comment(comment, "", "晚上也能充吗", "评论成功");
		comment.findViewById(R.id.img_back).performClick();
		// Closing the comment page raises the content page's comment count from 1 to 2 without
		// reloading the content page.
		assertEquals("2", Host.Text(content, R.id.txt_my_meg));
		// A new comment activity built from scratch lists two comments with the new one first, so
		// the comment was stored and not only counted.
		Activity again = Robolectric.buildActivity(CommentMyNewsActivity.class).setup().get();
		ListView comments = Host.List(again, R.id.comment_listview, 2);
		assertTrue(DiscoverJobTest.Items(comments).get(0).contains("晚上也能充吗"));

		// 返回列表：这一行的计数随结果带回
		content.findViewById(R.id.img_back).performClick();
		ShadowActivity shadow = Shadows.shadowOf(content);
		// Robolectric does not deliver activity results on its own, so the content page's result
		// code and intent are passed to the list activity here.
		Shadows.shadowOf(news).receiveResult(content.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
		assertTrue(DiscoverJobTest.Items(list).toString(), DiscoverJobTest.Items(list).get(1).startsWith("小区新增充电桩 | 2"));
	}
}
