/*
 * Tests the "my messages" screens. Messages logs in with a phone number and opens the menu from
 * the home screen, and each list activity is started from a row of that menu. The first test waits
 * for the likes, comments and notices lists, checks that a tapped row starts the expected activity
 * with the expected ids, and clears likes and comments through the confirm popup. The second test
 * logs another user in to like and comment on a post in the neighbour feed, then logs in as the
 * author and finds both at the top of the author's lists. Started activities are checked through
 * the intents Robolectric records, not by running them.
 */
package com.welvozo.shequ.activity.houyuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.LoginActivity;
import com.welvozo.shequ.activity.LoginJobTest;
import com.welvozo.shequ.activity.linjushuo.LinJuShuoActivity;
import com.welvozo.shequ.activity.linjushuo.LinJuShuoXiangXiActivity;
import com.welvozo.shequ.activity.linjushuo.NeighbourFeedJobTest;
import com.welvozo.shequ.activity.linjushuo.NeighbourPostJobTest;
import com.welvozo.shequ.activity.mynews.MyNewsContentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.Host;

/** 我的消息：赞、评论、通知三个列表，各打开一条，清空赞和评论；别人的赞和评论到作者的列表里。 */
@RunWith(RobolectricTestRunner.class)
public class MessageJobTest {

	/**
	 * Takes the next started-activity intent that Robolectric recorded for the application; each
	 * call consumes one entry, so it is called once per click.
	 */
	static Intent NextIntent() {
		return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	/** 登录，从我家右上角打开我的消息 */
	static Activity Messages(String strPhone) {
		// Does not call Host.Prepare, so callers prepare first; the second test relies on this to
		// keep the data written before the second login.
		LoginJobTest.Login(Robolectric.buildActivity(LoginActivity.class).setup().get(), strPhone, "abc123");
		// The menu opens from the home screen's top-right icon, clicked only after WaitNext has
		// returned the home activity.
		Host.WaitNext("我家").findViewById(R.id.mesg_home_top).performClick();
		Activity menu = Host.Next();
		assertTrue(menu instanceof HouYuanMineMessageActivity);
		return menu;
	}

	@Test
	public void LikesCommentsNoticesOpenAndClear() {
		Host.Prepare();
		Activity menu = Messages("13800000001");

		menu.findViewById(R.id.rl_minemessagezan).performClick();
		Activity zan = Host.Next();
		assertTrue(zan instanceof HouYuanMineMessageZanActivity);
		ListView zans = (ListView) zan.findViewById(R.id.minezan_list);
		// Both likes must load before their order is checked; row 1 holds the older one.
		Host.WaitFor("赞", () -> Host.Rows(zans).size() == 2);
		// 新的在前：李四赞了我的晒，王五赞了我的说说
		assertTrue(Host.Rows(zans).get(1).contains("王五"));
		// The detail class's static mstrSid and mstrSuid are read right after the click, with no
		// activity run, so the click itself stores them.
		zans.getChildAt(1).performClick();
		assertEquals(LinJuShuoXiangXiActivity.class.getName(), NextIntent().getComponent().getClassName());
		assertEquals("1", LinJuShuoXiangXiActivity.mstrSid);
		assertEquals("1", LinJuShuoXiangXiActivity.mstrSuid);
		// The first clear confirms in the popup and gets one toast; clearing the now empty list
		// again answers with a different toast, so the two cases are told apart.
		zan.findViewById(R.id.btn_right).performClick();
		PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.determine).performClick();
		Host.WaitFor("清空", () -> "清空成功！".equals(ShadowToast.getTextOfLatestToast()));
		zan.findViewById(R.id.btn_right).performClick();
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.determine).performClick();
		Host.WaitFor("已清空", () -> "已清空！".equals(ShadowToast.getTextOfLatestToast()));

		menu.findViewById(R.id.rl_minemessagecomment).performClick();
		Activity comment = Host.WaitNext("评论");
		assertTrue(comment instanceof HouYuanMineMessageCommentActivity);
		ListView comments = (ListView) comment.findViewById(R.id.minecomment_list);
		// Comment rows are read through NeighbourPostJobTest.Rows; three are expected, newest
		// first.
		Host.WaitFor("评论", () -> NeighbourPostJobTest.Rows(comments).size() == 3);
		assertTrue(NeighbourPostJobTest.Rows(comments).get(0).contains("我也去"));
		// 最新的评论在我的新闻上：打开那条新闻
		comments.getChildAt(0).performClick();
		// A comment on news opens MyNewsContentActivity with the news id passed as the "id" string
		// extra, here "2".
		Intent news = NextIntent();
		assertEquals(MyNewsContentActivity.class.getName(), news.getComponent().getClassName());
		assertEquals("2", news.getStringExtra("id"));
		comment.findViewById(R.id.btn_right).performClick();
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.determine).performClick();
		Host.WaitFor("清空评论", () -> "清空成功！".equals(ShadowToast.getTextOfLatestToast()));

		menu.findViewById(R.id.rl_minemessagenotice).performClick();
		Activity notice = Host.WaitNext("通知");
		assertTrue(notice instanceof HouYuanMineMessageNoticeActivity);
		// Notice rows are read from the whole decor view: only two show, and the text asserted
		// absent below must not be among them.
		Host.WaitFor("通知", () -> Host.Rows(notice.getWindow().getDecorView()).size() == 2);
		assertTrue(Host.Rows(notice.getWindow().getDecorView()).toString().contains("小区停水通知"));
		assertTrue(!Host.Rows(notice.getWindow().getDecorView()).toString().contains("碧水湾电梯检修"));
		// 新版本的通知打开设置
		((ListView) notice.findViewById(R.id.minenotice_list)).getChildAt(0).performClick();
		assertEquals(HouYuanSetActivity.class.getName(), NextIntent().getComponent().getClassName());
	}

	@Test
	public void NeighbourLikeAndCommentReachTheAuthor() {
		Host.Prepare();
		// 王五第一次登录，选了阳光花园，在邻里圈赞了、评论了张三的说说
		LoginJobTest.Login(Robolectric.buildActivity(LoginActivity.class).setup().get(), "13800000003", "abc123");
		LoginJobTest.ChooseXiaoQu(Host.WaitNext("选择小区"), "阳光花园");
		Host.WaitNext("我家").findViewById(R.id.linjushuo).performClick();
		// The controller is kept so the feed can be paused by hand once the comment page starts.
		ActivityController<? extends Activity> controller = NeighbourPostJobTest.NextController();
		LinJuShuoActivity feed = (LinJuShuoActivity) controller.get();
		// Feed list 0 must hold three posts, and row 0 is the post that gets the like and the
		// comment.
		Host.WaitFor("我的小区", () -> NeighbourFeedJobTest.Rows(feed, 0).size() == 3);
		assertTrue(NeighbourFeedJobTest.Rows(feed, 0).get(0).contains("求推荐靠谱的开锁师傅"));
		NeighbourFeedJobTest.Row(feed, 0).findViewById(R.id.btn_xianxiazan).performClick();
		// Waiting for the row's like counter to read "1" makes sure the like is stored before the
		// comment starts.
		Host.WaitFor("赞", () -> "1".equals(((TextView) NeighbourFeedJobTest.Row(feed, 0).findViewById(R.id.txianxia_zana)).getText().toString()));
		NeighbourFeedJobTest.Row(feed, 0).findViewById(R.id.btn_xianxiapinglun).performClick();
		// Pausing puts the feed in the background before the send page becomes the current
		// activity.
		controller.pause();
		Activity send = Host.Next();
		((EditText) send.findViewById(R.id.et_info)).setText("东门有家开锁店");
		send.findViewById(R.id.tv_right).performClick();
		// Posting is done once the send page finishes itself.
		Host.WaitFor("发布成功", () -> send.isFinishing());

		// 张三的赞和评论列表最上面是王五的
		Activity menu = Messages("13800000001");
		menu.findViewById(R.id.rl_minemessagezan).performClick();
		Activity zan = Host.Next();
		ListView zans = (ListView) zan.findViewById(R.id.minezan_list);
		// The author's likes grow from 2 to 3, with the new one first and quoting the liked post.
		Host.WaitFor("赞", () -> NeighbourPostJobTest.Rows(zans).size() == 3);
		assertTrue(NeighbourPostJobTest.Rows(zans).get(0).contains("王五") && NeighbourPostJobTest.Rows(zans).get(0).contains("求推荐靠谱的开锁师傅"));
		zan.findViewById(R.id.img_back).performClick();
		Host.Next().findViewById(R.id.rl_minemessagecomment).performClick();
		Activity comment = Host.Next();
		ListView comments = (ListView) comment.findViewById(R.id.minecomment_list);
		// Comments grow from 3 to 4; row 0 must hold the commenter, the comment text and the "my
		// post" quote of the original.
		Host.WaitFor("评论", () -> NeighbourPostJobTest.Rows(comments).size() == 4);
		String strRow = NeighbourPostJobTest.Rows(comments).get(0);
		assertTrue(strRow, strRow.contains("王五") && strRow.contains("东门有家开锁店") && strRow.contains("我的帖子：  求推荐靠谱的开锁师傅"));
		// 点开是那条说说
		comments.getChildAt(0).performClick();
		assertEquals(LinJuShuoXiangXiActivity.class.getName(), NextIntent().getComponent().getClassName());
		// The fields now hold "3" and "1", where the like row in the first test gave "1" and "1".
		assertEquals("3", LinJuShuoXiangXiActivity.mstrSid);
		assertEquals("1", LinJuShuoXiangXiActivity.mstrSuid);
	}
}
