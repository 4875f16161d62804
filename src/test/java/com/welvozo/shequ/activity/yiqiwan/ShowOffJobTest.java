/*
 * Walks one user through starting an online show-off from the play screen, checking each form
 * toast in the order the screen raises them, then seeing the new entry at the top of the list. It
 * then opens another show-off to add a comment and to reply to an existing one. The detail screen
 * is held in an ActivityController and paused while the comment or reply screen runs, then resumed
 * so that it reloads its comment list.
 */
package com.welvozo.shequ.activity.yiqiwan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.linjushuo.LinJuShuoActivity;
import com.welvozo.shequ.activity.linjushuo.NeighbourFeedJobTest;
import com.welvozo.shequ.activity.linjushuo.NeighbourPostJobTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.Host;

/** 线上晒：发起（带检查），在列表里看到，看详情，评论和回复。 */
@RunWith(RobolectricTestRunner.class)
public class ShowOffJobTest {

	@Test
	public void StartShowOffThenViewAndComment() {
		LinJuShuoActivity feed = (LinJuShuoActivity) NeighbourFeedJobTest.OpenFeed().get();
		feed.findViewById(R.id.xianxiahuodongtou).performClick();
		Activity play = Host.Next();
		// iv_xianshang switches to the online page, and tv_right there opens the form for starting
		// a show-off.
		play.findViewById(R.id.iv_xianshang).performClick();
		play.findViewById(R.id.tv_right).performClick();
		Activity start = Host.Next();
		assertTrue(start instanceof FaQiHuoDongActivity);
		start.findViewById(R.id.tv_right).performClick();
		assertEquals("请填写标题！", ShadowToast.getTextOfLatestToast());
		((EditText) start.findViewById(R.id.et_title)).setText("晒晒我家的萌宠");
		((TextView) start.findViewById(R.id.tv_hdtime)).setText("2000-01-01");
		((TextView) start.findViewById(R.id.tv_hdendtime)).setText("2099-02-01");
		// The title now passes, so the start date lying in the past is the next thing rejected.
		start.findViewById(R.id.tv_right).performClick();
		assertEquals("活动开始时间不能小于当前时间！", ShadowToast.getTextOfLatestToast());
		((TextView) start.findViewById(R.id.tv_hdtime)).setText("2099-03-01");
		// With the start date later than the end date, the order of the two dates is rejected
		// next.
		start.findViewById(R.id.tv_right).performClick();
		assertEquals("活动结束开始时间不能小于活动开始时间！", ShadowToast.getTextOfLatestToast());
		((TextView) start.findViewById(R.id.tv_hdtime)).setText("2099-01-01");
		// The dates now pass, so the missing description is the last check.
		start.findViewById(R.id.tv_right).performClick();
		assertEquals("请填写活动说明！", ShadowToast.getTextOfLatestToast());
		((EditText) start.findViewById(R.id.et_info)).setText("猫狗都可以");
		start.findViewById(R.id.tv_right).performClick();
		// Publishing opens a new LineOnOffActivity, which WaitNext polls for.
		LineOnOffActivity again = (LineOnOffActivity) Host.WaitNext("线上活动");
		assertTrue(ShadowToast.showedToast("发布成功"));
		ListView shai = (ListView) again.mHuodongListViews.get(0).findViewById(R.id.lv_list);
		// Two seeded show-offs plus the new one gives 3, with the new one in row 0.
		Host.WaitFor("晒", () -> NeighbourPostJobTest.Rows(shai).size() == 3);
		assertTrue(NeighbourPostJobTest.Rows(shai).get(0), NeighbourPostJobTest.Rows(shai).get(0).contains("晒晒我家的萌宠"));

		// 第二行：晒晒拿手菜（1 条评论）
		shai.getAdapter().getView(shai.getHeaderViewsCount() + 1, null, shai).findViewById(R.id.xianxiahuodong).performClick();
		// The detail is opened from data row 1, which has one comment, and wrapped in a controller
		// for pausing.
		ActivityController<? extends Activity> controller = NeighbourPostJobTest.NextController();
		Activity detail = controller.get();
		ListView comments = (ListView) detail.findViewById(R.id.lv_main);
		Host.WaitFor("晒详情", () -> NeighbourPostJobTest.Rows(comments).size() == 1);
		assertTrue(NeighbourPostJobTest.Rows(comments).get(0).contains("看着就好吃"));
		detail.findViewById(R.id.l_njc_you).performClick();
		controller.pause();
		Activity comment = Host.Next();
		((EditText) comment.findViewById(R.id.et_info)).setText("教教我怎么做");
		comment.findViewById(R.id.tv_right).performClick();
		Host.WaitFor("发布成功", () -> comment.isFinishing());
		controller.resume();
		// The comment count text has to go from 1 to 2 together with the new row.
		Host.WaitFor("新评论", () -> NeighbourPostJobTest.Rows(comments).size() == 2
				&& "2".equals(((TextView) detail.findViewById(R.id.txt_my_meg)).getText().toString()));
		assertTrue(NeighbourPostJobTest.Rows(comments).get(0).contains("教教我怎么做"));

		// 回复王五的评论
		comments.getAdapter().getView(comments.getHeaderViewsCount() + 1, null, comments).findViewById(R.id.xianshang_liaotian).performClick();
		// The reply button tapped above is on data row 1, the earlier comment, because the new
		// comment now holds row 0.
		controller.pause();
		Activity reply = Host.Next();
		((EditText) reply.findViewById(R.id.et_info)).setText("红烧肉要慢炖");
		reply.findViewById(R.id.tv_right).performClick();
		Host.WaitFor("回复成功", () -> reply.isFinishing());
		controller.resume();
		Host.WaitFor("回复", () -> NeighbourPostJobTest.Rows(comments).size() == 3);
		// A reply is listed with the 回复 prefix and the name of the person replied to.
		assertTrue(NeighbourPostJobTest.Rows(comments).get(0), NeighbourPostJobTest.Rows(comments).get(0).contains("回复王五:红烧肉要慢炖"));
	}
}
