/*
 * Drives the space seed feature under Robolectric, from a home carousel image into the plan web
 * page and the screens its buttons open. OpenPlan logs in, scrolls the home list until the
 * carousel image of type "10" appears, and clicks it. Js fetches the JsCallback object registered
 * on the plan's WebView, so a test can call jsMethod as the page's buttons would. Where a screen
 * must reload after a child screen closes, its controller is kept and paused before the child
 * opens, then resumed after.
 */
package com.welvozo.shequ.activity.taikongzhongzi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.PingLunOrCanYuActivity;
import com.welvozo.shequ.activity.ReportActivity;
import com.welvozo.shequ.activity.fanews.ChoosePicActivity;
import com.welvozo.shequ.activity.linjushuo.NeighbourFeedJobTest;
import com.welvozo.shequ.activity.linjushuo.NeighbourPostJobTest;
import com.welvozo.shequ.util.Constants;
import com.welvozo.shequ.util.JsCallback;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.Host;

/** 太空种子：从我家的活动轮播进太空种苗计划，登记、记日记（带图）、看日记、学校和积分榜。 */
@RunWith(RobolectricTestRunner.class)
public class SpaceSeedJobTest {

	/** 轮播里跳转类型为 strType 的那张图 */
	static View Banner(View view, String strType) {
		// The tag is turned into text with String.valueOf, so a null tag becomes "null" and never
		// matches. A match needs the fragment "type":"strType".
		if (view instanceof ImageView && view.hasOnClickListeners() && String.valueOf(view.getTag()).contains("\"type\":\"" + strType + "\"")) {
			return view;
		}
		// Depth-first over children; a leaf view runs no iterations.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = Banner(((ViewGroup) view).getChildAt(i), strType);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** 登录张三，从我家的活动轮播打开太空种苗计划，返回网页上的 JsCallback */
	static JsCallback OpenPlan() {
		// Uses the default test account's number and hands back only the page's JsCallback.
		return Js(OpenPlan("13800000001"));
	}

	/** 计划页网页上的 JsCallback（网页里的按钮调它） */
	static JsCallback Js(Activity plan) {
		// Reads the object the WebView registered under the name "JsCallback". The cast fails if
		// something else is registered there.
		return (JsCallback) Shadows.shadowOf((WebView) plan.findViewById(R.id.wb_spaceplane)).getJavascriptInterface("JsCallback");
	}

	/** 用这个手机号登录，从我家的活动轮播打开太空种苗计划 */
	static SpaceSeedPlanActivity OpenPlan(String strPhone) {
		Activity home = NeighbourFeedJobTest.Login(strPhone);
		ListView list = (ListView) home.findViewById(R.id.wojia_lv);
		// A one-element array lets the lambda advance the row counter, since a captured local must
		// be effectively final.
		int[] row = { 0 };
		// 一行一行往下滚，直到活动轮播出来
		Host.WaitFor("太空种苗计划轮播", () -> {
			if (Banner(list, "10") != null) {
				return true;
			}
			// The row index wraps around with modulo the row count. Math.max avoids dividing by
			// zero while the list is still empty. With 5 rows it visits 0, 1, 2, 3, 4, 0 and so
			// on.
			list.setSelection(row[0]++ % Math.max(list.getCount(), 1));
			return false;
		});
		// Searched again because the view found inside the lambda is not kept.
		Banner(list, "10").performClick();
		Activity plan = Host.Next();
		assertTrue(plan instanceof SpaceSeedPlanActivity);
		return (SpaceSeedPlanActivity) plan;
	}

	/** 第 iPage 页列表的各行 */
	static List<String> Rows(List<View> pages, int iPage) {
		return NeighbourPostJobTest.Rows((ListView) pages.get(iPage).findViewById(R.id.lv_list));
	}

	/** 等 app 启动下一个画面，连同 controller 打开 */
	static ActivityController<? extends Activity> WaitController(String strWhat) {
		// peekNextStartedActivity leaves the intent in the queue, so NextController can still take
		// it after the wait.
		Host.WaitFor(strWhat, () -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		return NeighbourPostJobTest.NextController();
	}

	@Test
	public void SignUpThenPostDiaryWithPicture() throws IOException {
		JsCallback js = OpenPlan();
		js.jsMethod("我要记录");
		Activity signup = Host.Next();
		assertTrue(signup instanceof TaiKongZhongZiLoaginActivity);
		// Submitting with no name is refused at once with a toast, before any reply from the
		// server.
		signup.findViewById(R.id.iv_login).performClick();
		assertEquals("请输入姓名！", ShadowToast.getTextOfLatestToast());
		((EditText) signup.findViewById(R.id.et_name)).setText("张小三");
		((EditText) signup.findViewById(R.id.et_yaoma)).setText("ABC123");
		signup.findViewById(R.id.iv_login).performClick();
		// The invite code is checked against a reply that arrives later, so the toast is waited
		// for rather than read at once.
		Host.WaitFor("邀请码有误", () -> "邀请码有误".equals(ShadowToast.getTextOfLatestToast()));
		((EditText) signup.findViewById(R.id.et_yaoma)).setText("FZM2015");
		signup.findViewById(R.id.iv_login).performClick();
		// The controller is kept so the list screen can be paused while a diary is posted and
		// resumed afterwards.
		ActivityController<? extends Activity> controller = WaitController("种植小能手");
		SpaceSeedActivity seed = (SpaceSeedActivity) controller.get();
		// 夫子庙小学是学校：有“我的学校”页；积分榜按日记得到的赞排
		Host.WaitFor("三页", () -> Rows(seed.mSpaceListViews, 0).size() == 4 && Rows(seed.mSpaceListViews, 1).size() == 1
				&& Rows(seed.mSpaceListViews, 2).size() == 4);
		assertTrue(Rows(seed.mSpaceListViews, 0).get(0), Rows(seed.mSpaceListViews, 0).get(0).contains("今天给太空辣椒浇了水"));
		assertTrue(Rows(seed.mSpaceListViews, 1).get(0).contains("李小四"));
		assertTrue(Rows(seed.mSpaceListViews, 2).toString(), Rows(seed.mSpaceListViews, 2).get(0).contains("李小四") && Rows(seed.mSpaceListViews, 2).get(0).contains("4"));

		// 记日记：没字没图不能发，选一张图再发
		seed.findViewById(R.id.tv_right).performClick();
		// Pausing before the post screen opens lets the later resume reload the lists, as
		// returning to the screen would.
		controller.pause();
		Activity post = Host.Next();
		assertTrue(post instanceof PingLunOrCanYuActivity);
		post.findViewById(R.id.tv_right).performClick();
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
		// 加图：相册（ChoosePicActivity）交回的是选中的“id,路径”，图是 SD 卡上的一张
		String strPic = Constants.SD_ROOT + "/dcim/seed.png";
		new File(strPic).getParentFile().mkdirs();
		ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", new File(strPic));
		AdapterView<?> grid = (AdapterView<?>) post.findViewById(R.id.gv_pnglunctivity);
		// Clicking item 0 with no view starts the picker for a result.
		grid.performItemClick(null, 0, 0);
		Intent choose = Shadows.shadowOf(post).getNextStartedActivityForResult().intent;
		assertEquals(ChoosePicActivity.class.getName(), choose.getComponent().getClassName());
		// The result data puts "imgs" in the form "id,path" and is delivered with result code 1.
		Shadows.shadowOf(post).receiveResult(choose, 1, new Intent(choose).putExtra("imgs", "1," + strPic));
		// Picking one image brings the grid to two entries.
		assertEquals(2, grid.getAdapter().getCount());
		((EditText) post.findViewById(R.id.et_info)).setText("种子种下去了");
		post.findViewById(R.id.tv_right).performClick();
		Host.WaitFor("发布成功", () -> post.isFinishing());
		// On resume the diaries go from 4 to 5 and the school page from 1 to 2.
		controller.resume();
		Host.WaitFor("新日记", () -> Rows(seed.mSpaceListViews, 0).size() == 5 && Rows(seed.mSpaceListViews, 1).size() == 2);
		assertTrue(Rows(seed.mSpaceListViews, 0).get(0), Rows(seed.mSpaceListViews, 0).get(0).contains("种子种下去了"));
		assertTrue(Rows(seed.mSpaceListViews, 1).get(0).contains("张小三"));
		ListView list = (ListView) seed.mSpaceListViews.get(0).findViewById(R.id.lv_list);
		// The new diary, at row 0, shows its photo grid with one picture.
		GridView photos = (GridView) list.getAdapter().getView(0, null, list).findViewById(R.id.gridviews);
		assertEquals(View.VISIBLE, photos.getVisibility());
		assertEquals(1, photos.getAdapter().getCount());
	}

	@Test
	public void RegisteredStudentGoesStraightToHisSchool() {
		// 赵六登录时带着邀请码 TK0004（南苑小学），早已登记：我要记录不再要他登记
		SpaceSeedPlanActivity plan = OpenPlan("13800000004");
		// Both flags come from loading the plan, and "我要记录" goes straight to the diary screen only
		// once they are set, so they are waited for first.
		Host.WaitFor("登记过的学校", () -> plan.mbRegister && plan.mbFromSchool);
		Js(plan).jsMethod("我要记录");
		Activity next = Host.Next();
		assertTrue(String.valueOf(next), next instanceof SpaceSeedActivity);
		SpaceSeedActivity seed = (SpaceSeedActivity) next;
		// This user's school has two diaries and its board has three rows.
		Host.WaitFor("我的学校", () -> Rows(seed.mSpaceListViews, 1).size() == 2 && Rows(seed.mSpaceListViews, 2).size() == 3);
		assertTrue(Rows(seed.mSpaceListViews, 1).get(0), Rows(seed.mSpaceListViews, 1).get(0).contains("太空南瓜长出第三片叶子")
				&& Rows(seed.mSpaceListViews, 1).get(0).contains("南苑小学"));
		assertTrue(Rows(seed.mSpaceListViews, 2).toString(), Rows(seed.mSpaceListViews, 2).get(2).contains("赵六"));
	}

	/** 发表评论或回复：空的不能发，发完回到 controller 的画面 */
	static void Comment(ActivityController<? extends Activity> controller, String strText) {
		// The caller must already have started the comment screen. Pausing first lets resume
		// reload the detail once the comment has been sent.
		controller.pause();
		Activity comment = Host.Next();
		assertTrue(comment instanceof PingLunOrCanYuActivity);
		comment.findViewById(R.id.tv_right).performClick();
		assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) comment.findViewById(R.id.et_info)).setText(strText);
		comment.findViewById(R.id.tv_right).performClick();
		Host.WaitFor("发布成功", () -> comment.isFinishing());
		controller.resume();
	}

	@Test
	public void LikeCommentReplyAndReportFromLikeBoard() {
		JsCallback js = OpenPlan();
		js.jsMethod("我要点赞");
		// The board's controller is kept so it can be resumed after the diary detail.
		ActivityController<? extends Activity> boardController = NeighbourPostJobTest.NextController();
		SpaceSeedZanActivity board = (SpaceSeedZanActivity) boardController.get();
		Host.WaitFor("日记和积分榜", () -> Rows(board.mSpaceListViews, 0).size() == 4 && Rows(board.mSpaceListViews, 1).size() == 3);
		ListView list = (ListView) board.mSpaceListViews.get(0).findViewById(R.id.lv_list);
		// 第二行：王小五的太空番茄（2 个赞、1 条评论）
		assertTrue(Rows(board.mSpaceListViews, 0).get(1), Rows(board.mSpaceListViews, 0).get(1).contains("太空番茄发芽了"));
		list.getAdapter().getView(1, null, list).findViewById(R.id.btn_xianxiazan).performClick();
		// The row is rebuilt from the adapter on each poll, so the like count is seen going from 2
		// to 3.
		Host.WaitFor("赞", () -> "3".equals(((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.txianxia_zana)).getText().toString()));

		list.getAdapter().getView(1, null, list).findViewById(R.id.linjushuobuju).performClick();
		// Pausing the board before the detail opens lets its lists reload on the later resume.
		boardController.pause();
		ActivityController<? extends Activity> controller = NeighbourPostJobTest.NextController();
		Activity detail = controller.get();
		assertTrue(detail instanceof TaiKongZhongZiXiangXiActivity);
		ListView comments = (ListView) detail.findViewById(R.id.linjushuopinglun);
		Host.WaitFor("日记详情", () -> "3".equals(Host.Text(detail, R.id.txt_njc_zan)) && NeighbourPostJobTest.Rows(comments).size() == 1);
		assertTrue(Host.Texts(comments.getAdapter().getView(0, null, comments)).contains("太空番茄发芽了，长出两片小叶子"));
		assertTrue(NeighbourPostJobTest.Rows(comments).get(0).contains("好可爱的小苗"));
		// The diary was already liked from the board, so liking here only shows a toast.
		detail.findViewById(R.id.l_njc_zuo).performClick();
		Host.WaitFor("已赞", () -> "已赞".equals(ShadowToast.getTextOfLatestToast()));

		detail.findViewById(R.id.l_njc_you).performClick();
		Comment(controller, "长得真快");
		// The new comment goes to the top, and the comment count goes from 1 to 2.
		Host.WaitFor("新评论", () -> NeighbourPostJobTest.Rows(comments).size() == 2 && "2".equals(Host.Text(detail, R.id.txt_my_meg)));
		assertTrue(NeighbourPostJobTest.Rows(comments).get(0).contains("长得真快"));
		// 回复李四的评论
		comments.getAdapter().getView(comments.getHeaderViewsCount() + 1, null, comments).findViewById(R.id.jibao).performClick();
		Comment(controller, "谢谢夸奖");
		Host.WaitFor("回复", () -> NeighbourPostJobTest.Rows(comments).size() == 3 && "3".equals(Host.Text(detail, R.id.txt_my_meg)));
		assertTrue(NeighbourPostJobTest.Rows(comments).get(0), NeighbourPostJobTest.Rows(comments).get(0).contains("谢谢夸奖")
				&& NeighbourPostJobTest.Rows(comments).get(0).contains("李四"));

		// 底栏的举报（评论行里的同名按钮是回复）
		((View) detail.findViewById(R.id.l_njc_zuo).getParent()).findViewById(R.id.jibao).performClick();
		Activity report = Host.Next();
		assertTrue(report instanceof ReportActivity);
		((EditText) report.findViewById(R.id.et_info)).setText("不是种子日记");
		report.findViewById(R.id.tv_right).performClick();
		Host.WaitFor("举报成功", () -> "举报成功！".equals(ShadowToast.getTextOfLatestToast()));

		// 回到点赞榜：评论数跟着变
		controller.pause();
		boardController.resume();
		Host.WaitFor("评论数", () -> "3".equals(((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.txt_xianxiapingluna)).getText().toString()));
		assertEquals("3", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.txianxia_zana)).getText().toString());
	}

	/** 按 Android 的方式打开 caller 为结果启动的画面（它知道是谁启动的） */
	static Activity ForResult(Activity caller) {
		// Takes the intent the caller started for a result off the queue; it throws if there was
		// none.
		Intent intent = Shadows.shadowOf(caller).getNextStartedActivityForResult().intent;
		try {
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(
					Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
			// The calling activity is set before setup, so the screen can already read it while it
			// is being created.
			Shadows.shadowOf(controller.get()).setCallingActivity(caller.getComponentName());
			return controller.setup().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	@Test
	public void SearchStudentOpensTheirDiaries() {
		JsCallback js = OpenPlan();
		js.jsMethod("我要点赞");
		Activity board = Host.Next();
		board.findViewById(R.id.iv_search).performClick();
		// Searching with an empty box is refused with a toast and starts nothing.
		assertEquals("请输入学生名", ShadowToast.getTextOfLatestToast());
		((EditText) board.findViewById(R.id.edit_search)).setText("小五");
		board.findViewById(R.id.iv_search).performClick();
		Activity search = Host.Next();
		assertTrue(search instanceof SearchStudentActivity);
		ListView students = Host.List(search, R.id.student_list, 1);
		assertTrue(Host.Texts(students.getAdapter().getView(0, null, students)).toString(),
				Host.Texts(students.getAdapter().getView(0, null, students)).contains("王小五"));
		students.getAdapter().getView(0, null, students).findViewById(R.id.ll_tiaozhuan).performClick();
		// The student row starts the diary screen for a result, so ForResult opens it with the
		// search screen as caller.
		Activity mine = ForResult(search);
		assertTrue(mine instanceof MyTaiKongZhongZiActivity);
		ListView diaries = Host.List(mine, R.id.ljs_main, 1);
		assertTrue(NeighbourPostJobTest.Rows(diaries).get(0), NeighbourPostJobTest.Rows(diaries).get(0).contains("太空番茄发芽了"));

		((EditText) board.findViewById(R.id.edit_search)).setText("没有这个人");
		board.findViewById(R.id.iv_search).performClick();
		// Opens the search screen for the unknown name; its empty result is reported only by a
		// toast.
		Host.Next();
		Host.WaitFor("暂无数据", () -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
	}
}
