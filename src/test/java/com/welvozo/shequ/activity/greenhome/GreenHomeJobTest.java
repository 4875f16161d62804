/*
 * Robolectric tests for the green-home section, opened from the discover page's grid. They read
 * the list and ad area and like an item, with a second like refused. They also check the share
 * intent, post a comment, open the face panel and report a comment. Counts travel back to the list
 * through the activity result, delivered by hand. A logged-out like is checked to open the login
 * screen instead.
 */
package com.welvozo.shequ.activity.greenhome;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.LoginActivity;
import com.welvozo.shequ.activity.SharedActivity;
import com.welvozo.shequ.activity.baibaoxiang.BaiBaoXiangActivity;
import com.welvozo.shequ.activity.baibaoxiang.DiscoverJobTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import standin.Host;

/** 环保家：广告和列表、正文（赞、分享）、评论（发一条、表情）、举报评论。 */
@RunWith(RobolectricTestRunner.class)
public class GreenHomeJobTest {

	/** 从发现页的绿色家园盒子打开 */
	static Activity Open() {
		// The discover page is built directly; its grid is polled until it has more than one cell
		// so that the 绿色家园 cell can be found by name.
		Activity discover = Robolectric.buildActivity(BaiBaoXiangActivity.class).setup().get();
		AdapterView<?> grid = (AdapterView<?>) discover.findViewById(R.id.gv_main);
		Host.WaitFor("盒子", () -> grid.getAdapter() != null && grid.getAdapter().getCount() > 1);
		DiscoverJobTest.Click(grid, "绿色家园");
		Activity green = Host.Next();
		assertTrue(green instanceof GreenHomeActivity);
		return green;
	}

	@Test
	public void ReadLikeCommentAndReport() {
		Host.Prepare();
		DiscoverJobTest.LoginZhangSan();
		Activity green = Open();
		ListView list = Host.List(green, R.id.lv_greenhome, 3);
		assertTrue(DiscoverJobTest.Items(list).get(0).startsWith("旧衣回收点启用"));
		// The ad area l_ghome_gg is shown once the list has loaded.
		assertEquals(View.VISIBLE, green.findViewById(R.id.l_ghome_gg).getVisibility());

		DiscoverJobTest.ClickRow(list, "垃圾分类从我做起");
		Activity count = Host.Next();
		// The clicked row passes its id as the "id" extra; the page then shows 3 likes and 2
		// comments.
		assertEquals("1", count.getIntent().getStringExtra("id"));
		Host.WaitFor("计数", () -> "3".equals(Host.Text(count, R.id.txt_njc_zan)));
		assertEquals("2", Host.Text(count, R.id.txt_my_meg));
		// The first like raises the count to 4, and a second like is refused with a toast.
		count.findViewById(R.id.l_njc_zuo).performClick();
		Host.WaitFor("点赞", () -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("4", Host.Text(count, R.id.txt_njc_zan));
		count.findViewById(R.id.l_njc_zuo).performClick();
		Host.WaitFor("赞过", () -> "您已经赞过了".equals(ShadowToast.getTextOfLatestToast()));
		// The share button starts SharedActivity with the item's title and a redirect address that
		// ends in the item's id.
		count.findViewById(R.id.l_njc_center_fx2).performClick();
		Intent share = Shadows.shadowOf(count).getNextStartedActivity();
		assertEquals(SharedActivity.class.getName(), share.getComponent().getClassName());
		assertEquals("垃圾分类从我做起", share.getStringExtra("title"));
		assertEquals("http://community.example/shequ/index.php?m=sqcomment&c=index&a=myshow&id=1", share.getStringExtra("redirecturl"));

		count.findViewById(R.id.l_njc_you).performClick();
		Activity comment = Host.Next();
		ListView comments = Host.List(comment, R.id.comment_listview, 2);
		EditText edit = (EditText) comment.findViewById(R.id.ed_content);
		// The DONE action on the keyboard sends the comment, so an empty box gives the
		// empty-comment toast.
		edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertEquals("评论不能为空...", ShadowToast.getTextOfLatestToast());
		// iv_biaoq shows the face panel ll_face.
		comment.findViewById(R.id.iv_biaoq).performClick();
		assertEquals(View.VISIBLE, comment.findViewById(R.id.ll_face).getVisibility());
		edit.setText("好文章 赞");
		edit.onEditorAction(EditorInfo.IME_ACTION_DONE);
		Host.WaitFor("评论成功", () -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
		// After going back from the comment page, the detail shows 3 comments.
		comment.findViewById(R.id.img_back).performClick();
		assertEquals("3", Host.Text(count, R.id.txt_my_meg));
		// 评论存在替身里：重新打开，第一条是刚发的
		Activity again = Robolectric.buildActivity(CommentGreenHomeActivity.class).setup().get();
		comments = Host.List(again, R.id.comment_listview, 3);
		assertTrue(DiscoverJobTest.Items(comments).toString(), DiscoverJobTest.Items(comments).get(0).contains("好文章 赞"));

		// 举报第二条评论
		comments.getAdapter().getView(1, null, comments).findViewById(R.id.iv_jubao).performClick();
		Activity report = Host.Next();
		assertTrue(report instanceof GreenHomeReportActivity);
		report.findViewById(R.id.tv_right).performClick();
		assertEquals("请填写提交意见！", ShadowToast.getTextOfLatestToast());
		((EditText) report.findViewById(R.id.et_info)).setText("广告");
		report.findViewById(R.id.tv_right).performClick();
		Host.WaitFor("举报成功", () -> "举报成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(report.isFinishing());

		// 返回列表：计数随结果带回
		count.findViewById(R.id.img_back).performClick();
		ShadowActivity shadow = Shadows.shadowOf(count);
		Shadows.shadowOf(green).receiveResult(count.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
		assertTrue(DiscoverJobTest.Items(list).get(2).contains("3"));
	}

	@Test
	public void LikeWhenLoggedOutOpensLogin() {
		// No login here, so the like button opens LoginActivity instead of liking.
		Host.Prepare();
		Activity green = Open();
		DiscoverJobTest.ClickRow(Host.List(green, R.id.lv_greenhome, 3), "阳台种菜小窍门");
		Activity count = Host.Next();
		Host.WaitFor("计数", () -> "1".equals(Host.Text(count, R.id.txt_njc_zan)));
		count.findViewById(R.id.l_njc_zuo).performClick();
		assertTrue(Host.Next() instanceof LoginActivity);
	}
}
