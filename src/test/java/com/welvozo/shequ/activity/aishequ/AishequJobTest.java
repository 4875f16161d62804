/*
 * Reaches the community section as a logged-in user through the discover page, then checks its
 * four screens: news, guides, services and contact. Open chains the login, home and discover
 * helpers of other tests and returns whichever activity the clicked entry starts. Each screen
 * fills asynchronously, so every check waits on a list count or text. The news test also writes to
 * the Backend by liking, reporting and commenting, and reads the report record back from it.
 */
package com.welvozo.shequ.activity.aishequ;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.ReportActivity;
import com.welvozo.shequ.activity.HomeJobTest;
import com.welvozo.shequ.activity.baibaoxiang.DiscoverJobTest;
import com.welvozo.shequ.activity.SharedActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import standin.Backend;
import standin.Host;

/** 爱社区：社区新闻（赞、分享、评论）、办事指南、便民服务、联系社区，都是登录用户所在社区的。 */
@RunWith(RobolectricTestRunner.class)
public class AishequJobTest {

	/** 登录后从发现页的爱社区盒子打开爱社区，点 iId */
	static Activity Open(int iId) {
		// Each test gets a freshly prepared Backend here, so likes and comments from one test do
		// not carry into another.
		Host.Prepare();
		Activity aishequ = DiscoverJobTest.Open(HomeJobTest.Home(), "爱社区");
		assertTrue(aishequ instanceof AishequActivity);
		aishequ.findViewById(iId).performClick();
		return Host.Next();
	}

	@Test
	public void NewsListReadLikeShareAndComment() {
		Activity news = Open(R.id.aishequ_xinwen);
		assertTrue(news instanceof ShequXinWenActivity);
		ListView list = (ListView) news.findViewById(R.id.listView_sheqvxinwen);
		// Waits for exactly two rows, which is how many news items the Backend serves.
		Host.WaitFor("社区新闻", () -> list.getChildCount() == 2);
		assertTrue(Host.Rows(list).get(0).contains("夫子庙社区举办邻里节"));
		assertTrue(Host.Rows(list).get(1).contains("社区老年食堂开张"));

		list.getChildAt(0).performClick();
		Activity content = Host.Next();
		assertTrue(content instanceof CommunityNewsCountActivity);
		// The content screen is loaded once the comment count reads 2; the like count 4 is then
		// read without waiting.
		Host.WaitFor("新闻计数", () -> "2".equals(Host.Text(content, R.id.txt_my_meg)));
		assertEquals("4", Host.Text(content, R.id.txt_njc_zan));
		// The first like adds one to the count (4 becomes 5) and shows the points toast. A second
		// tap is refused with the already-liked toast, and the count is not checked again.
		content.findViewById(R.id.l_njc_zuo).performClick();
		Host.WaitFor("点赞", () -> "点赞成功！恭喜你成功获得2个积分".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("5", Host.Text(content, R.id.txt_njc_zan));
		content.findViewById(R.id.l_njc_zuo).performClick();
		Host.WaitFor("已赞", () -> "已赞".equals(ShadowToast.getTextOfLatestToast()));
		content.findViewById(R.id.l_njc_center_fx2).performClick();
		// The share screen is taken from the activity's started-intent queue, and its extras carry
		// the news title and image.
		Intent share = Shadows.shadowOf(content).getNextStartedActivity();
		assertEquals(SharedActivity.class.getName(), share.getComponent().getClassName());
		assertEquals("夫子庙社区举办邻里节", share.getStringExtra("title"));
		assertEquals("http://community.example/public/upload/news/1.jpg", share.getStringExtra("imgurl"));

		content.findViewById(R.id.l_njc_you).performClick();
		Activity comments = Host.Next();
		assertTrue(comments instanceof CommentSQActivity);
		ListView commentList = (ListView) comments.findViewById(R.id.comment_listview);
		Host.WaitFor("评论", () -> commentList.getAdapter().getCount() == 2);
		// 举报一条评论：被举报的是写评论的人（王五 3，李四 2）
		View row = commentList.getAdapter().getView(0, null, commentList);
		String strAuthor = Host.Texts(row).contains("王五") ? "3" : "2";
		row.findViewById(R.id.iv_jubao).performClick();
		Activity report = Host.Next();
		assertTrue(report instanceof ReportActivity);
		((EditText) report.findViewById(R.id.et_info)).setText("广告");
		report.findViewById(R.id.tv_right).performClick();
		Host.WaitFor("举报成功", () -> "举报成功！".equals(ShadowToast.getTextOfLatestToast()));
		// The whole reports record is used as the failure message, so a mismatch shows what was
		// stored.
		assertTrue(Backend.Start().Get("reports"), Backend.Start().Get("reports").contains("\"toid\":\"" + strAuthor + "\""));
		Host.Comment(comments, "", "我报名", "评论成功");
		comments.findViewById(R.id.img_back).performClick();
		// Posting a comment and returning raises the comment count on the content screen from 2 to
		// 3.
		assertEquals("3", Host.Text(content, R.id.txt_my_meg));
		// A new comment screen reloads from the Backend and must list the new comment first.
		Activity again = Robolectric.buildActivity(CommentSQActivity.class).setup().get();
		ListView againList = (ListView) again.findViewById(R.id.comment_listview);
		Host.WaitFor("新评论", () -> againList.getAdapter().getCount() == 3);
		assertTrue(Host.Rows(againList).get(0).contains("我报名"));
	}

	@Test
	public void GuideListAndRead() {
		Activity guide = Open(R.id.aishequ_banshi);
		assertTrue(guide instanceof BanShiZhiNanActivity);
		ListView list = (ListView) guide.findViewById(R.id.banshi_listview);
		// Waits for the two guide rows before clicking the second one.
		Host.WaitFor("办事指南", () -> list.getChildCount() == 2);
		assertTrue(Host.Rows(list).get(1).contains("老年证办理"));
		list.getChildAt(1).performClick();
		Activity content = Host.Next();
		assertTrue(content instanceof BSZNContentActivity);
		Host.WaitFor("指南正文", () -> Host.Text(content, R.id.bsc_content).equals("年满六十周岁，携带户口本和照片办理"));
	}

	@Test
	public void ServicesListAndRead() {
		Activity services = Open(R.id.aishequ_fuwu);
		assertTrue(services instanceof BianMinFuWuActivity);
		GridView grid = (GridView) services.findViewById(R.id.gv_bmfw);
		Host.WaitFor("便民服务", () -> grid.getChildCount() == 2);
		// Clicks the second grid cell, with position 1 and id 1.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		Activity content = Host.Next();
		assertTrue(content instanceof BMFWContentActivity);
		Host.WaitFor("服务内容", () -> Host.Text(content, R.id.bwfw_content).equals("电话 025-84000002，公安备案"));
	}

	@Test
	public void ContactShowsOfficeOfOwnCommunity() {
		Activity contact = Open(R.id.aishequ_shequ);
		assertTrue(contact instanceof LianXiSheQuActivity);
		// The contact page shows the office of the logged-in user's own community, checked through
		// both text views.
		Host.WaitFor("联系社区", () -> Host.Text(contact, R.id.tv_contace).startsWith("夫子庙社区服务中心"));
		assertEquals("电话 025-84000000，地址 夫子庙街1号", Host.Text(contact, R.id.tv_contace2));
	}
}
