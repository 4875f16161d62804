/*
 * Drives the notice board from the home screen. Each step clicks a view, takes the screen
 * Host.Next() returns, and waits with Host.WaitFor until a list count or a text reaches the
 * expected state. ListReadLikeAndComment walks from the list to the detail (like, share) and on to
 * the comments; ListPages gives the backend 16 notices and checks the counts after paging and
 * refresh.
 */
package com.welvozo.shequ.activity.GonggaoLan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.HomeJobTest;
import com.welvozo.shequ.activity.SharedActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import standin.Backend;
import standin.Host;

/** 公告栏：列表、正文（赞、分享）、评论（空评论不发）。 */
@RunWith(RobolectricTestRunner.class)
public class GongGaoJobTest {

	@Test
	public void ListReadLikeAndComment() {
		Host.Prepare();
		Activity home = HomeJobTest.Home();
		HomeJobTest.Row(home, 4, R.id.gonggao_more_btn).performClick();
		Activity list = Host.Next();
		assertTrue(list instanceof GongGaoLanActivity);
		ListView listView = (ListView) list.findViewById(R.id.gonggao_list);
		// Waits on the adapter's count, because the list fills after the screen opens.
		Host.WaitFor("公告列表", () -> listView.getAdapter().getCount() == 3);
		List<String> rows = Host.Rows(listView);
		System.out.println(rows);
		assertTrue(rows.get(0).contains("端午节物业值班安排"));
		assertTrue(rows.get(2).contains("小区停水通知"));

		listView.getChildAt(0).performClick();
		Activity content = Host.Next();
		assertTrue(content instanceof GongGaoContentActivity);
		TextView zan = (TextView) content.findViewById(R.id.txt_njc_zan);
		// The like count starts at 1, and a successful like adds 1, so 2 is expected after the
		// toast.
		assertEquals("1", zan.getText().toString());
		content.findViewById(R.id.l_njc_zuo).performClick();
		Host.WaitFor("点赞", () -> "点赞成功,恭喜你获得2个积分！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("2", zan.getText().toString());
		content.findViewById(R.id.l_njc_center_fx2).performClick();
		Intent[] share = new Intent[1];
		// The one-element array lets the lambda keep the Intent it polled; getNextStartedActivity
		// removes the Intent it returns, so it is stored on the same call.
		Host.WaitFor("分享", () -> (share[0] = Shadows.shadowOf(content).getNextStartedActivity()) != null);
		assertEquals(SharedActivity.class.getName(), share[0].getComponent().getClassName());
		assertEquals("端午节物业值班安排", share[0].getStringExtra("title"));
		assertEquals("端午期间物业24小时值班", share[0].getStringExtra("content"));

		content.findViewById(R.id.l_njc_you).performClick();
		Activity comments = Host.Next();
		assertTrue(comments instanceof GongGaoComentActivity);
		ListView commentList = (ListView) comments.findViewById(R.id.comment_listview);
		Host.WaitFor("评论", () -> commentList.getAdapter().getCount() == 2);
		Host.Comment(comments, "  ", "收到，谢谢", "评论成功!");
		// 再打开评论页：新评论从替身来，排在最前
		Activity again = org.robolectric.Robolectric.buildActivity(GongGaoComentActivity.class).setup().get();
		ListView againList = (ListView) again.findViewById(R.id.comment_listview);
		// The reopened page should hold the two earlier comments plus the one just posted.
		Host.WaitFor("新评论", () -> againList.getAdapter().getCount() == 3);
		assertTrue(Host.Rows(againList).get(0).contains("收到，谢谢"));
	}

	@Test
	public void ListPages() {
		Backend backend = Host.Prepare();
		// 本小区 16 条公告，加首页横幅的 1 条：第一页 15 条，第二页 2 条
		StringBuilder notices = new StringBuilder("[");
		for (int i = 1; i <= 16; i++) {
			notices.append(i == 1 ? "" : ",").append("{\"id\": \"" + (500 + i) + "\", \"codew\": \"320101\", \"title\": \"公告" + i
					+ "\", \"cdate\": \"2015-06-10 09:30:00\", \"piclittle\": \"\", \"sort\": \"4\", \"zan\": \"0\", \"comment\": \"0\", \"info\": \"内容\"}");
		}
		backend.Set("notices", notices.append("]").toString());
		Activity home = HomeJobTest.Home();
		HomeJobTest.Row(home, 4, R.id.gonggao_more_btn).performClick();
		GongGaoLanActivity list = (GongGaoLanActivity) Host.Next();
		ListView listView = (ListView) list.findViewById(R.id.gonggao_list);
		Host.WaitFor("第一页", () -> listView.getAdapter().getCount() == 15);
		// Loading the next page appends to the list: 15 + 2 = 17 rows.
		list.onFooterRefresh(null);
		Host.WaitFor("第二页", () -> listView.getAdapter().getCount() == 17);
		// A header refresh reloads from the first page, so the count drops back to 15 instead of
		// growing.
		list.onHeaderRefresh(null);
		Host.WaitFor("刷新", () -> listView.getAdapter().getCount() == 15);
	}
}
