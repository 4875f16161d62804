/*
 * Tests the back yard's "my posts" menu, the list of joined activities and a neighbour's post
 * list. Screens are reached through GoodOrdersJobTest.Grid on the back-yard grid and through Open,
 * which clicks a menu row and returns the list view of the activity it starts. The account decides
 * what appears: the default user has no space-seed row, while the account with the other phone
 * number shows it. Rows too tall to lay out are built from the adapter, and Neighbours finds a
 * list by its adapter type instead of by id.
 */
package com.welvozo.shequ.activity.houyuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.HomeJobTest;
import com.welvozo.shequ.activity.PingLunOrCanYuActivity;
import com.welvozo.shequ.activity.SharedActivity;
import com.welvozo.shequ.activity.taikongzhongzi.TaiKongZhongZiXiangXiActivity;
import com.welvozo.shequ.activity.yiqiwan.PlayPayActivity;
import com.welvozo.shequ.adapter.UserListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import standin.Host;

/** 我的发布：我的帖子、我的新闻、我晒的、我的太空种苗，各列出自己发的；我参加的活动：报名、评论、转发。 */
@RunWith(RobolectricTestRunner.class)
public class MyPostsJobTest {

	/**
	 * Returns the list without waiting for rows, so callers poll it afterwards with WaitFor.
	 */
	static ListView Open(Activity menu, int iRow, int iList) {
		menu.findViewById(iRow).performClick();
		Activity list = Host.Next();
		return (ListView) list.findViewById(iList);
	}

	@Test
	public void PostsNewsAndShaiOfMine() {
		Activity houyuan = HouYuanJobTest.OpenHouYuan();
		// Grid cell 5 opens the release menu, asserted below; cell 4 opens the joined activities
		// and cell 3 the service orders in the other tests.
		Activity menu = GoodOrdersJobTest.Grid(houyuan, 5);
		assertTrue(menu instanceof HouYuanMineReleaseActivity);
		// 没有太空种子帐号：不显示我的太空种苗
		assertEquals(View.GONE, menu.findViewById(R.id.rl_minetaikongzhongzi).getVisibility());
		ListView tiezi = Open(menu, R.id.rl_minetiezi, R.id.minetiezi_list);
		Host.WaitFor("我的帖子", () -> Host.Rows(tiezi).size() == 2);
		assertTrue(Host.Rows(tiezi).toString().contains("谁家的猫丢了"));
		ListView news = Open(menu, R.id.rl_minexinwen, R.id.minexinwen_list);
		Host.WaitFor("我的新闻", () -> Host.Rows(news).size() == 1);
		ListView shai = Open(menu, R.id.rl_mineactivity, R.id.minehuodong_list);
		Host.WaitFor("我晒的", () -> Host.Rows(shai).size() == 1);
		assertTrue(Host.Rows(news).get(0).contains("端午包粽子活动"));
		assertTrue(Host.Rows(shai).get(0).contains("晒晒拿手菜"));
	}

	@Test
	public void SpaceSeedPostsOfMine() {
		Activity houyuan = HouYuanJobTest.OpenHouYuan("13800000004");
		Activity menu = GoodOrdersJobTest.Grid(houyuan, 5);
		assertEquals(View.VISIBLE, menu.findViewById(R.id.rl_minetaikongzhongzi).getVisibility());
		// 赵六的两篇种植日记，新的在前
		ListView seeds = Open(menu, R.id.rl_minetaikongzhongzi, R.id.minekong_list);
		Host.WaitFor("我的太空种苗", () -> Host.Rows(seeds).size() == 2);
		assertTrue(Host.Rows(seeds).get(0).contains("太空南瓜长出第三片叶子"));
		assertTrue(Host.Rows(seeds).get(1).contains("太空南瓜种下去了"));
		// Row 1 is the older diary entry, and its detail gets "3" as the "id" extra, the entry's
		// own id rather than its row position.
		seeds.getChildAt(1).performClick();
		Activity detail = Host.Next();
		assertTrue(detail instanceof TaiKongZhongZiXiangXiActivity);
		assertEquals("3", detail.getIntent().getStringExtra("id"));
	}

	@Test
	public void JoinedActivitiesSignUpCommentShare() {
		Activity houyuan = HouYuanJobTest.OpenHouYuan("13800000004");
		Activity joined = GoodOrdersJobTest.Grid(houyuan, 4);
		assertTrue(joined instanceof HouYuanMineHuoDongActivity);
		// 一行很高，屏上只排得下一行：第二行从列表的 adapter 取
		ListView list = Host.List(joined, R.id.minehuodong_list, 2);
		View first = list.getAdapter().getView(0, null, list);
		View second = list.getAdapter().getView(1, null, list);
		assertTrue(Host.Texts(first).contains("周末亲子游"));
		assertTrue(Host.Texts(second).contains("小区羽毛球赛"));

		// On the first row the xianxia_zan view starts PlayPayActivity and stores activity id "1"
		// in its static mstrPid.
		first.findViewById(R.id.xianxia_zan).performClick();
		Activity pay = Host.Next();
		assertTrue(pay instanceof PlayPayActivity);
		assertEquals("1", PlayPayActivity.mstrPid);
		assertTrue(Host.Texts(pay.getWindow().getDecorView()).contains("我要参与"));

		// The second row's xianxia_pinglun view opens the comment page with activity id "2" as an
		// extra under a Chinese key.
		second.findViewById(R.id.xianxia_pinglun).performClick();
		Activity comment = Host.Next();
		assertTrue(comment instanceof PingLunOrCanYuActivity);
		assertEquals("2", comment.getIntent().getExtras().getString("活动的id"));
		assertTrue(Host.Texts(comment.getWindow().getDecorView()).contains("发表评论"));

		// The share page gets a redirect URL that ends in key=2, the second activity's id.
		second.findViewById(R.id.xianxia_zhuanfa).performClick();
		Activity share = Host.Next();
		assertTrue(share instanceof SharedActivity);
		assertEquals("http://share.example/public/play/activityview?key=2", share.getIntent().getExtras().getString("redirecturl"));
	}

	/** 画面里列邻居（UserListAdapter）的那个列表 */
	static ListView Neighbours(View view) {
		// Depth-first: a view matches only as a ListView whose adapter is a UserListAdapter;
		// otherwise its children are searched in order and the first match wins.
		if (view instanceof ListView && ((ListView) view).getAdapter() instanceof UserListAdapter) {
			return (ListView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			ListView list = Neighbours(((ViewGroup) view).getChildAt(i));
			if (list != null) {
				return list;
			}
		}
		// Null when no such list exists, including when the view is a leaf that is not a list.
		return null;
	}

	@Test
	public void NeighbourPostsFromMyCommunity() {
		Host.Prepare();
		Activity home = HomeJobTest.Home();
		// The "my community" button on home row 0 opens the hub holding the neighbour list.
		HomeJobTest.Row(home, 0, R.id.wodexiaoqu_btn).performClick();
		Activity hub = Host.Next();
		ListView neighbours = Neighbours(hub.getWindow().getDecorView());
		// The list is found before its data arrives, so the wait is on the adapter count reaching
		// 1.
		Host.WaitFor("邻居", () -> neighbours.getAdapter().getCount() == 1);
		// Clicking the row view built by the adapter opens that neighbour's posts page.
		neighbours.getAdapter().getView(0, null, neighbours).performClick();
		Activity posts = Host.Next();
		assertTrue(posts instanceof HouYuanMineTieZiActivity);
		assertEquals("张三", Host.Text(posts, R.id.tv_title));
		ListView list = (ListView) posts.findViewById(R.id.minetiezi_list);
		Host.WaitFor("他的帖子", () -> Host.Rows(list).size() == 2);
		assertTrue(Host.Rows(list).toString().contains("谁家的猫丢了"));
		// 看别人的帖子时返回只关掉这页，不去我的发布
		posts.findViewById(R.id.img_back).performClick();
		assertTrue(posts.isFinishing());
		assertEquals(null, Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}
}
