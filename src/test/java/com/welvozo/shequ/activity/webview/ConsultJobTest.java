/*
 * Opens a news item from the second page of the home feed and checks the news screen's counters:
 * likes go up once only, share carries the title, and a posted comment raises the comment count.
 * Row finds a feed row by its text, but only among attached children, so each wait first scrolls
 * to the end to lay out the newest rows. The comment screen is closed with the back key before the
 * news screen's count is read.
 */
package com.welvozo.shequ.activity.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.HomeJobTest;
import com.welvozo.shequ.activity.SharedActivity;
import com.welvozo.shequ.activity.WoJiaActivity;
import com.welvozo.shequ.activity.baibaoxiang.DiscoverJobTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import standin.Host;

/** 资讯（居民线听）：从我家的资讯行打开正文，赞（只能一次）、分享、看评论、发评论，计数带回正文。 */
@RunWith(RobolectricTestRunner.class)
public class ConsultJobTest {

	/** 我家列表里显示着的、文字含 strText 的行 */
	static View Row(ListView list, String strText) {
		// Only attached children are scanned, so a row that is not laid out yields null rather
		// than a match.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (String.join(" ", Host.Texts(list.getChildAt(i))).contains(strText)) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	@Test
	public void ReadLikeShareAndComment() {
		Host.Prepare();
		WoJiaActivity home = HomeJobTest.Home();
		ListView list = (ListView) home.findViewById(R.id.wojia_lv);
		Host.WaitFor("资讯第一页", () -> {
			// Scrolling to the last row inside the wait makes the newly appended rows get attached
			// before Row looks for them.
			list.setSelection(list.getCount() - 1);
			return Row(list, "地铁三号线延长线开通") != null;
		});
		// 上拉取下一页资讯
		home.onFooterRefresh(null);
		Host.WaitFor("资讯第二页", () -> {
			list.setSelection(list.getCount() - 1);
			return Row(list, "社区医院开设夜间门诊") != null;
		});
		// 行里放着资讯的视图，点击设在它上面
		((ViewGroup) Row(list, "社区医院开设夜间门诊").findViewById(R.id.wojia_item)).getChildAt(0).performClick();
		Activity content = Host.Next();
		assertTrue(content instanceof ZiXunContentActivity);
		// The news screen's WebView loads the item's page, and the screen shows 5 likes and 2
		// comments.
		assertEquals("http://portal.example/public/tophint/newsview?key=5", Shadows.shadowOf((WebView) content.findViewById(R.id.wv_nj)).getLastLoadedUrl());
		assertEquals("5", Host.Text(content, R.id.txt_njc_zan));
		assertEquals("2", Host.Text(content, R.id.txt_my_meg));

		// 赞一次加一，再赞是已经赞过
		content.findViewById(R.id.l_njc_zuo).performClick();
		Host.WaitFor("点赞", () -> "点赞成功...".equals(ShadowToast.getTextOfLatestToast()));
		// The first like moves the count from 5 to 6; the second like only toasts.
		assertEquals("6", Host.Text(content, R.id.txt_njc_zan));
		content.findViewById(R.id.l_njc_zuo).performClick();
		Host.WaitFor("再赞", () -> "已经赞过...".equals(ShadowToast.getTextOfLatestToast()));

		content.findViewById(R.id.l_njc_center_fx2).performClick();
		// Share starts SharedActivity with the news title as its title extra.
		Intent share = Shadows.shadowOf(content).getNextStartedActivity();
		assertEquals(SharedActivity.class.getName(), share.getComponent().getClassName());
		assertEquals("社区医院开设夜间门诊", share.getStringExtra("title"));

		// 评论：列表来自替身；空的不发；发一条，返回时正文的评论数加一
		content.findViewById(R.id.l_njc_you).performClick();
		Activity comment = Host.Next();
		assertTrue(comment instanceof ZiXunCommentActivity);
		ListView comments = Host.List(comment, R.id.comment_listview, 2);
		assertTrue(DiscoverJobTest.Items(comments).get(0).contains("希望周末也开"));
		Host.Comment(comment, "", "晚上看病方便多了", "评论成功...");
		// Back finishes the comment screen, and the news screen's count goes from 2 to 3.
		comment.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(comment.isFinishing());
		assertEquals("3", Host.Text(content, R.id.txt_my_meg));
		// A fresh comment screen reloads the list, now 3 items with the new comment first.
		Activity again = Robolectric.buildActivity(ZiXunCommentActivity.class).setup().get();
		assertTrue(DiscoverJobTest.Items(Host.List(again, R.id.comment_listview, 3)).get(0).contains("晚上看病方便多了"));
	}
}
