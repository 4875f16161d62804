/*
 * Follows one post opened from the feed. It checks the post's comments and like count, liking
 * twice, commenting and seeing the new comment and count on return, reporting a feed row, replying
 * to a comment, and sharing. NextController turns the intent the app started last into a set-up
 * activity with its controller, so a test can pause the post while a child screen runs and resume
 * it afterwards. Rows reads a list's rows as joined text.
 */
package com.welvozo.shequ.activity.linjushuo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.PingLunOrCanYuActivity;
import com.welvozo.shequ.activity.ReportActivity;
import com.welvozo.shequ.activity.SharedActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.Backend;
import standin.Host;

/** 读一条说说：赞、评论，回来时看到新评论和计数。 */
@RunWith(RobolectricTestRunner.class)
public class NeighbourPostJobTest {

	/** app 最近启动的画面，连同它的 controller（以后要让它回到前台） */
	public static ActivityController<? extends Activity> NextController() {
		// Takes the next started intent from the application shadow, loads the class named in its
		// component, and builds that class with the same intent. setup brings it to the resumed
		// state. The intent is taken from the shadow, so call this once per started screen. An
		// unknown class name becomes an IllegalStateException.
		Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		try {
			return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Works like NeighbourFeedJobTest.Rows but needs a non-null adapter. Header rows are skipped,
	 * and each row's texts are joined with " | ".
	 */
	public static List<String> Rows(ListView list) {
		ListAdapter adapter = list.getAdapter();
		List<String> rows = new ArrayList<String>();
		for (int i = list.getHeaderViewsCount(); i < adapter.getCount(); i++) {
			rows.add(String.join(" | ", Host.Texts(adapter.getView(i, null, list))));
		}
		return rows;
	}

	@Test
	public void LikeAndCommentShowOnReturn() {
		LinJuShuoActivity feed = (LinJuShuoActivity) NeighbourFeedJobTest.OpenFeed().get();
		Host.WaitFor("我的小区", () -> NeighbourFeedJobTest.Rows(feed, 0).size() == 3);
		ListView list = (ListView) feed.mLinJuShuoListViews.get(0).findViewById(R.id.lv_list);
		// 第三行是“谁家的猫丢了”（2 条评论、5 个赞）
		list.getAdapter().getView(list.getHeaderViewsCount() + 2, null, list).findViewById(R.id.linjushuobuju).performClick();
		ActivityController<? extends Activity> controller = NextController();
		Activity post = controller.get();
		ListView comments = (ListView) post.findViewById(R.id.linjushuopinglun);
		Host.WaitFor("评论", () -> Rows(comments).size() == 2 && "5".equals(Host.Text(post, R.id.txt_njc_zan)));
		// Position 0 lies before where Rows starts and holds the post's own text. The comment rows
		// follow it.
		assertTrue(Host.Texts(comments.getAdapter().getView(0, null, comments)).contains("谁家的猫丢了？在3幢楼下"));
		assertTrue(Rows(comments).get(0), Rows(comments).get(0).contains("谢谢，我去看看"));

		post.findViewById(R.id.l_njc_zuo).performClick();
		Host.WaitFor("赞", () -> "6".equals(Host.Text(post, R.id.txt_njc_zan)));
		post.findViewById(R.id.l_njc_zuo).performClick();
		Host.WaitFor("已赞", () -> "已赞".equals(ShadowToast.getTextOfLatestToast()));

		// l_njc_you opens the comment screen. The post is paused before that screen is taken, so
		// resuming it later refreshes what it shows.
		post.findViewById(R.id.l_njc_you).performClick();
		controller.pause();
		Activity comment = Host.Next();
		assertTrue(comment instanceof PingLunOrCanYuActivity);
		// An empty comment only toasts and the screen stays open.
		comment.findViewById(R.id.tv_right).performClick();
		assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) comment.findViewById(R.id.et_info)).setText("我家楼下也看到过");
		comment.findViewById(R.id.tv_right).performClick();
		Host.WaitFor("发布成功", () -> comment.isFinishing());

		controller.resume();
		// After resume there must be three comment rows, and txt_my_meg must read 3 instead of 2.
		Host.WaitFor("新评论", () -> Rows(comments).size() == 3 && "3".equals(Host.Text(post, R.id.txt_my_meg)));
		assertTrue(Rows(comments).get(0).contains("我家楼下也看到过"));
	}

	@Test
	public void ReportFromFeedRowNeedsReason() {
		LinJuShuoActivity feed = (LinJuShuoActivity) NeighbourFeedJobTest.OpenFeed().get();
		Host.WaitFor("我的小区", () -> NeighbourFeedJobTest.Rows(feed, 0).size() == 3);
		ListView list = (ListView) feed.mLinJuShuoListViews.get(0).findViewById(R.id.lv_list);
		// Presses the report button on the second row, at header count plus 1.
		list.getAdapter().getView(list.getHeaderViewsCount() + 1, null, list).findViewById(R.id.jibao).performClick();
		Activity report = Host.Next();
		assertTrue(report instanceof ReportActivity);
		report.findViewById(R.id.tv_right).performClick();
		assertEquals("请填写提交意见！", ShadowToast.getTextOfLatestToast());
		((EditText) report.findViewById(R.id.et_info)).setText("冒充物业收费 & 留了陌生电话");
		// The reason contains "&". The check below requires the stored report to keep it
		// unchanged.
		report.findViewById(R.id.tv_right).performClick();
		Host.WaitFor("举报成功", () -> "举报成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(report.isFinishing());
		// 理由里的 & 也原样送到
		assertTrue(Backend.Start().Get("reports").contains("\"info\":\"冒充物业收费 & 留了陌生电话\""));
	}

	@Test
	public void ReplyToCommentAndShare() {
		LinJuShuoActivity feed = (LinJuShuoActivity) NeighbourFeedJobTest.OpenFeed().get();
		Host.WaitFor("我的小区", () -> NeighbourFeedJobTest.Rows(feed, 0).size() == 3);
		ListView list = (ListView) feed.mLinJuShuoListViews.get(0).findViewById(R.id.lv_list);
		list.getAdapter().getView(list.getHeaderViewsCount() + 2, null, list).findViewById(R.id.linjushuobuju).performClick();
		ActivityController<? extends Activity> controller = NextController();
		Activity post = controller.get();
		ListView comments = (ListView) post.findViewById(R.id.linjushuopinglun);
		Host.WaitFor("评论", () -> Rows(comments).size() == 2 && "5".equals(Host.Text(post, R.id.txt_njc_zan)));
		// 新的在前：张三回复王五的一条，王五的一条是一级评论
		assertTrue(Rows(comments).get(0), Rows(comments).get(0).contains("回复王五:谢谢，我去看看"));
		// The older comment is a first-level comment, so its row must not contain 回复.
		assertTrue(Rows(comments).get(1), Rows(comments).get(1).contains("好像是橘猫，早上还在") && !Rows(comments).get(1).contains("回复"));

		// 分享页打开又关上，回到帖子时帖子不重新加载（SharedActivity 设的一次性标志用掉）
		post.findViewById(R.id.l_njc_center_fx2).performClick();
		// Paused before the share screen is taken and resumed after it is finished, which is the
		// point where the post must not reload.
		controller.pause();
		Activity share = Host.Next();
		assertTrue(share instanceof SharedActivity);
		// The share screen receives a redirect link for this post, and that link ends with key=1.
		assertTrue(share.getIntent().getStringExtra("redirecturl").endsWith("key=1"));
		share.finish();
		controller.resume();

		// 回复王五的评论
		comments.getAdapter().getView(comments.getHeaderViewsCount() + 1, null, comments).findViewById(R.id.jibao).performClick();
		// The jibao button in a comment row opens the reply screen. The row at header count plus 1
		// is the older comment, by 王五.
		controller.pause();
		Activity reply = Host.Next();
		assertTrue(reply instanceof PingLunOrCanYuActivity);
		((EditText) reply.findViewById(R.id.et_info)).setText("是橘猫吗？");
		reply.findViewById(R.id.tv_right).performClick();
		Host.WaitFor("发布成功", () -> reply.isFinishing());
		controller.resume();
		Host.WaitFor("回复", () -> Rows(comments).size() == 3);
		// The new reply is listed first, prefixed with the name of the comment's author.
		assertTrue(Rows(comments).get(0), Rows(comments).get(0).contains("回复王五:是橘猫吗？"));
	}
}
