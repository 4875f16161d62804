/*
 * Exercises the neighbour feed: its three pages, the type filter, likes and comment counts on
 * rows, loading the next page from the footer, the community member list, a result passed from a
 * post back to the feed, and the nearby page once a location is known. The file also holds helpers
 * that the other feed tests use. Login prepares Host and starts the app with a stored phone
 * number, OpenFeed returns a controller for the feed, and Rows and Row read a page's rows as text
 * or as a view. Pages are indexes into mLinJuShuoListViews: 0 my community, 1 recent, 2 nearby.
 */
package com.welvozo.shequ.activity.linjushuo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.KeyEvent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welvozo.shequ.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import com.welvozo.shequ.activity.PingLunOrCanYuActivity;
import com.welvozo.shequ.activity.houyuan.HouYuanMineTieZiActivity;
import com.welvozo.shequ.activity.userlist.UserLiatActivity;
import com.welvozo.shequ.custom.PullToRefreshView;
import com.welvozo.shequ.service.NotificationService;

import standin.Backend;
import standin.Host;

/** 邻里圈：三页列表和类别筛选。 */
@RunWith(RobolectricTestRunner.class)
public class NeighbourFeedJobTest {

	/** 登录张三（阳光花园），回到我家 */
	public static Activity Login() {
		// Defaults to the phone number that all feed tests log in with.
		return Login("13800000001");
	}

	/** 存着这个手机号从桌面打开 app，自动登录到我家 */
	public static Activity Login(String strPhone) {
		// Host.Prepare runs before Host.Start. The password is always abc123 in these tests.
		Host.Prepare();
		return Host.Start(strPhone, "abc123");
	}

	/** 登录张三，从我家点邻里圈页签 */
	public static ActivityController<? extends Activity> OpenFeed() {
		// Returns the controller, not only the activity, so callers can pause and resume the feed
		// around screens they open from it.
		Login().findViewById(R.id.linjushuo).performClick();
		return NeighbourPostJobTest.NextController();
	}

	/** 第 iPage 页列表的各行（不含表头）显示的文字 */
	public static List<String> Rows(LinJuShuoActivity feed, int iPage) {
		// Each row's texts are joined with " | ", so one contains check can match across the views
		// of a row. The loop starts at getHeaderViewsCount to skip headers. A null adapter yields
		// an empty list, so this can be polled before the page has loaded.
		ListView list = (ListView) feed.mLinJuShuoListViews.get(iPage).findViewById(R.id.lv_list);
		ListAdapter adapter = list.getAdapter();
		List<String> rows = new ArrayList<String>();
		for (int i = list.getHeaderViewsCount(); adapter != null && i < adapter.getCount(); i++) {
			rows.add(String.join(" | ", Host.Texts(adapter.getView(i, null, list))));
		}
		return rows;
	}

	@Test
	public void PagesAndTypeFilter() {
		LinJuShuoActivity feed = (LinJuShuoActivity) OpenFeed().get();
		// No location was given in this test, so the feed must have shown the no-location toast by
		// the time it opens.
		assertTrue(ShadowToast.showedToast("对不起，没有获取到您所在的位置"));
		Host.WaitFor("我的小区", () -> Rows(feed, 0).size() == 3);
		// 新的在前，只有阳光花园的
		assertTrue(Rows(feed, 0).get(0), Rows(feed, 0).get(0).contains("求推荐靠谱的开锁师傅"));
		Host.WaitFor("最近发布", () -> Rows(feed, 1).size() == 4);
		assertTrue(Rows(feed, 1).get(0).contains("碧水湾游泳池开放了吗？"));
		feed.findViewById(R.id.wodexiaoqu).performClick();
		assertEquals(2, ((ViewPager) feed.findViewById(R.id.vp_main)).getCurrentItem());

		// 类别：求助（basetype 5）
		feed.findViewById(R.id.txtljs_title).performClick();
		GridView grid = (GridView) Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.gv_linjushuotype);
		// Passes the cell view, with position and id both 4. Position 4 is the help type, which
		// leaves 1 row on page 0 and 2 rows on page 1.
		grid.performItemClick(grid.getAdapter().getView(4, null, grid), 4, 4);
		assertEquals("求助", ((TextView) feed.findViewById(R.id.lable)).getText().toString());
		Host.WaitFor("求助", () -> Rows(feed, 0).size() == 1 && Rows(feed, 1).size() == 2);
		assertTrue(Rows(feed, 0).get(0).contains("求推荐靠谱的开锁师傅"));
	}

	/** 我的小区第 iRow 行（不含表头）的视图 */
	public static View Row(LinJuShuoActivity feed, int iRow) {
		// Builds a fresh view for the row at header count plus iRow, so calling it again after a
		// change shows the current values.
		ListView list = (ListView) feed.mLinJuShuoListViews.get(0).findViewById(R.id.lv_list);
		return list.getAdapter().getView(list.getHeaderViewsCount() + iRow, null, list);
	}

	@Test
	public void RowLikeAndCommentCounts() {
		ActivityController<? extends Activity> controller = OpenFeed();
		LinJuShuoActivity feed = (LinJuShuoActivity) controller.get();
		Host.WaitFor("我的小区", () -> Rows(feed, 0).size() == 3);
		// 第三行“谁家的猫丢了”：2 条评论、5 个赞
		assertEquals("2", ((TextView) Row(feed, 2).findViewById(R.id.txt_xianxiapingluna)).getText().toString());
		// The first like raises the count from 5 to 6. The second press below only toasts 已赞, and
		// the count stays 6.
		Row(feed, 2).findViewById(R.id.btn_xianxiazan).performClick();
		Host.WaitFor("赞", () -> "6".equals(((TextView) Row(feed, 2).findViewById(R.id.txianxia_zana)).getText().toString()));
		Row(feed, 2).findViewById(R.id.btn_xianxiazan).performClick();
		Host.WaitFor("已赞", () -> "已赞".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("6", ((TextView) Row(feed, 2).findViewById(R.id.txianxia_zana)).getText().toString());

		Row(feed, 2).findViewById(R.id.btn_xianxiapinglun).performClick();
		// The feed is paused before the comment screen is taken and resumed after that screen
		// finishes, so the count must go from 2 to 3 while the feed is resumed.
		controller.pause();
		Activity comment = Host.Next();
		assertTrue(comment instanceof PingLunOrCanYuActivity);
		((EditText) comment.findViewById(R.id.et_info)).setText("是只橘猫");
		comment.findViewById(R.id.tv_right).performClick();
		Host.WaitFor("发布成功", () -> comment.isFinishing());
		controller.resume();
		Host.WaitFor("评论数", () -> "3".equals(((TextView) Row(feed, 2).findViewById(R.id.txt_xianxiapingluna)).getText().toString()));
	}

	@Test
	public void FooterLoadsTheNextPage() {
		Activity home = Login();
		// 阳光花园有 17 条说说：一页 15 条
		StringBuilder said = new StringBuilder("[");
		// Builds a JSON array of 17 posts with ids 1 to 17. All share the same community, date and
		// type 0, and only id and content differ.
		for (int i = 1; i <= 17; i++) {
			said.append(i == 1 ? "" : ",").append(String.format("{\"id\":\"%d\",\"uid\":\"1\",\"content\":\"第%d条\",\"comment\":\"0\",\"zan\":\"0\","
					+ "\"pic\":\"\",\"picbig\":\"\",\"cdate\":\"2015-06-02 09:00:00\",\"codew\":\"320101\",\"sex\":\"0\",\"nickname\":\"张三\","
					+ "\"headpic\":\"\",\"name\":\"阳光花园\",\"mn\":\"0\",\"basetype\":\"0\"}", i, i));
		}
		// Replaces the posts on Backend before the feed is opened, so the first load already sees
		// all 17.
		Backend.Start().Set("said", said.append("]").toString());
		home.findViewById(R.id.linjushuo).performClick();
		LinJuShuoActivity feed = (LinJuShuoActivity) NeighbourPostJobTest.NextController().get();
		// The first load shows 15 rows, newest first, so row 0 is 第17条. Page 1 also shows 15.
		Host.WaitFor("第一页", () -> Rows(feed, 0).size() == 15 && Rows(feed, 1).size() == 15);
		assertTrue(Rows(feed, 0).get(0).contains("第17条"));
		PullToRefreshView pull = (PullToRefreshView) feed.mLinJuShuoListViews.get(0).findViewById(R.id.ailehuo_pulltorefreshview);
		// Calls the footer handler directly with page 0's PullToRefreshView instead of scrolling.
		// The second load adds the last 2 of the 17, so row 16 is 第1条.
		feed.onFooterRefresh(pull);
		Host.WaitFor("第二页", () -> Rows(feed, 0).size() == 17);
		assertTrue(Rows(feed, 0).get(16).contains("第1条"));
	}

	/** 左邻右里：没有画面打开它（代码里没有入口），按 Android 的方式直接打开 */
	@Test
	public void MemberListOfMyCommunity() {
		Activity home = Login();
		// setup runs the new activity through create, start and resume with an intent that carries
		// no extras.
		Activity members = Robolectric.buildActivity(UserLiatActivity.class, new Intent(home, UserLiatActivity.class)).setup().get();
		ListView list = (ListView) members.findViewById(R.id.user_list);
		// The list must have exactly one row beyond its headers: the only member.
		Host.WaitFor("成员", () -> list.getAdapter().getCount() == list.getHeaderViewsCount() + 1);
		assertEquals("本小区已有1人加入我们", Host.Text(members, R.id.user_top));
		View row = list.getAdapter().getView(list.getHeaderViewsCount(), null, list);
		assertEquals("张三", ((TextView) row.findViewById(R.id.user_name)).getText().toString());
		row.performClick();
		// The click's intent is read from the application shadow. It must name
		// HouYuanMineTieZiActivity and carry the member id "1" as ID.
		Intent his = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(HouYuanMineTieZiActivity.class.getName(), his.getComponent().getClassName());
		assertEquals("1", his.getStringExtra("ID"));
	}

	/** 在说说里点赞，按返回键：Android 把结果交回邻里圈，那一行的赞数加一 */
	@Test
	public void LikeInPostCountsInFeedOnBack() {
		ActivityController<? extends Activity> controller = OpenFeed();
		LinJuShuoActivity feed = (LinJuShuoActivity) controller.get();
		Host.WaitFor("我的小区", () -> Rows(feed, 0).size() == 3);
		Row(feed, 2).findViewById(R.id.linjushuobuju).performClick();
		// The feed opens the post for a result. The test builds the post from the recorded intent
		// and sets the feed as the calling activity, so the result can be handed back.
		ShadowActivity.IntentForResult open = Shadows.shadowOf(feed).getNextStartedActivityForResult();
		Activity post = Robolectric.buildActivity(LinJuShuoXiangXiActivity.class, open.intent).setup().get();
		Shadows.shadowOf(post).setCallingActivity(new ComponentName(feed, LinJuShuoActivity.class));
		Host.WaitFor("赞数", () -> "5".equals(Host.Text(post, R.id.txt_njc_zan)));
		post.findViewById(R.id.l_njc_zuo).performClick();
		Host.WaitFor("赞", () -> "6".equals(Host.Text(post, R.id.txt_njc_zan)));
		// Back must finish the post. Its result code and intent are then passed to the feed
		// through receiveResult, and after that the row's count must read 6.
		post.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(post.isFinishing());
		Shadows.shadowOf(feed).receiveResult(open.intent, Shadows.shadowOf(post).getResultCode(), Shadows.shadowOf(post).getResultIntent());
		assertEquals("6", ((TextView) Row(feed, 2).findViewById(R.id.txianxia_zana)).getText().toString());
	}

	/** 离我最近：推送服务从定位拿到位置后，只列出带坐标的说说，近的在前 */
	@Test
	public void NearbyPageWithALocation() {
		Activity home = Login();
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLongitude(118.7810);
		fix.setLatitude(32.0410);
		// 定位回调交给推送服务（不 create：它的心跳线程会留到别的测试里）
		Robolectric.buildService(NotificationService.class).get().onCurrentLocation(fix);
		home.findViewById(R.id.linjushuo).performClick();
		LinJuShuoActivity feed = (LinJuShuoActivity) NeighbourPostJobTest.NextController().get();
		Host.WaitFor("离我最近", () -> Rows(feed, 2).size() == 2);
		// The regex needs a column made of digits followed by ".0m" between separators, for
		// example "| 35.0m |". (?s) lets the dots match across line breaks in the joined row.
		assertTrue(Rows(feed, 2).get(0), Rows(feed, 2).get(0).contains("小区门口新开了一家面包店") && Rows(feed, 2).get(0).matches("(?s).*\\| \\d+\\.0m \\|.*"));
		assertTrue(Rows(feed, 2).get(1), Rows(feed, 2).get(1).contains("碧水湾游泳池开放了吗？") && Rows(feed, 2).get(1).contains("km"));
	}
}
