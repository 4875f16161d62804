/*
 * Tests the play screen LineOnOffActivity, whose two pages hold online show-offs at
 * mHuodongListViews index 0 and offline activities at index 1, reached from the neighbour feed
 * header or from the discover box. Two tests sign up for a free and for a paid activity through
 * PlayPayActivity, checking its form checks, the participant count on the detail screen and, for
 * the paid case, a failed and then a successful Alipay payment. BannersAndNextPages seeds 17
 * activities and 16 show-offs, then checks the 15-row first page, the banner taps and footer
 * paging. Detail screens are held in ActivityControllers so a test can pause them while a child
 * screen runs and resume them to make them reload; Banner searches a view tree for a banner image
 * by its tid.
 */
package com.welvozo.shequ.activity.yiqiwan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.baibaoxiang.DiscoverJobTest;
import com.welvozo.shequ.activity.linjushuo.LinJuShuoActivity;
import com.welvozo.shequ.activity.linjushuo.NeighbourFeedJobTest;
import com.welvozo.shequ.activity.linjushuo.NeighbourPostJobTest;
import com.welvozo.shequ.activity.nanjingeye.NanJingXinWenContentActivity;
import com.welvozo.shequ.custom.PullToRefreshView;
import com.welvozo.shequ.custom.ViewPagerLayout;
import com.welvozo.shequ.node.PlayCodesPlayPageNode;
import com.welvozo.shequ.node.ShaiCodesPlayPageNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.Backend;
import standin.Host;

/** 一起玩：从邻里圈的活动表头进来，线上晒和线下活动两页。 */
@RunWith(RobolectricTestRunner.class)
public class PlayBrowseJobTest {

	@Test
	public void OnlineAndOfflineLists() {
		LinJuShuoActivity feed = (LinJuShuoActivity) NeighbourFeedJobTest.OpenFeed().get();
		feed.findViewById(R.id.xianxiahuodongtou).performClick();
		Activity play = Host.Next();
		assertTrue(play instanceof LineOnOffActivity);
		// Both list views are taken from the page views in mHuodongListViews, so they exist before
		// any data has loaded.
		ListView shai = (ListView) ((LineOnOffActivity) play).mHuodongListViews.get(0).findViewById(R.id.lv_list);
		ListView offline = (ListView) ((LineOnOffActivity) play).mHuodongListViews.get(1).findViewById(R.id.lv_list);
		// Rows fill asynchronously, so the test polls until both pages show their two seeded
		// entries.
		Host.WaitFor("晒和活动", () -> NeighbourPostJobTest.Rows(shai).size() == 2 && NeighbourPostJobTest.Rows(offline).size() == 2);
		assertTrue(NeighbourPostJobTest.Rows(shai).get(0), NeighbourPostJobTest.Rows(shai).get(0).contains("晒晒拿手菜"));
		assertTrue(NeighbourPostJobTest.Rows(offline).get(0), NeighbourPostJobTest.Rows(offline).get(0).contains("小区羽毛球赛"));
		play.findViewById(R.id.iv_xianxia).performClick();
		// Tapping iv_xianxia pages the ViewPager to the offline page, index 1.
		assertEquals(1, ((ViewPager) play.findViewById(R.id.vp_main)).getCurrentItem());
	}

	@Test
	public void SignUpForFreeActivityAndComment() {
		// 这回从发现页的一起玩盒子进来
		LineOnOffActivity play = (LineOnOffActivity) DiscoverJobTest.Open(NeighbourFeedJobTest.Login(), "一起玩");
		ListView offline = (ListView) play.mHuodongListViews.get(1).findViewById(R.id.lv_list);
		Host.WaitFor("线下活动", () -> NeighbourPostJobTest.Rows(offline).size() == 2);
		// 第一行：小区羽毛球赛（免费，16 人已 5 人）
		offline.getAdapter().getView(offline.getHeaderViewsCount(), null, offline).findViewById(R.id.xianxiahuodong).performClick();
		// The row is built with adapter.getView at the first data position, past the header views,
		// so it works whether or not it is on screen; NextController wraps the detail it opens so
		// the detail can be paused and resumed.
		ActivityController<? extends Activity> controller = NeighbourPostJobTest.NextController();
		Activity detail = controller.get();
		ListView comments = (ListView) detail.findViewById(R.id.lv_main);
		// txt_njc_zan holds the participant count here, and this activity starts with 5.
		Host.WaitFor("活动详情", () -> "5".equals(Host.Text(detail, R.id.txt_njc_zan)) && NeighbourPostJobTest.Rows(comments).size() == 2);
		assertTrue(NeighbourPostJobTest.Rows(comments).get(0).contains("欢迎欢迎"));

		detail.findViewById(R.id.l_njc_zuo).performClick();
		// The detail is paused while the pay screen is on top; the later resume is what the test
		// relies on to reload the count.
		controller.pause();
		Activity pay = Host.Next();
		assertTrue(pay instanceof PlayPayActivity);
		pay.findViewById(R.id.zhifuimage).performClick();
		assertEquals("姓名不能为空！", ShadowToast.getTextOfLatestToast());
		Host.Advance(1000);
		((EditText) pay.findViewById(R.id.yiqiwanzhifubaomingren)).setText("张三");
		((EditText) pay.findViewById(R.id.yiqiwancanyurencall)).setText("13800000001");
		((EditText) pay.findViewById(R.id.yiqiuwan_baomingrenshu)).setText("2");
		pay.findViewById(R.id.zhifuimage).performClick();
		Host.WaitFor("参与成功", () -> pay.isFinishing());
		controller.resume();
		// 5 already signed up plus the 2 entered gives 7.
		Host.WaitFor("参与数", () -> "7".equals(Host.Text(detail, R.id.txt_njc_zan)));

		detail.findViewById(R.id.l_njc_you).performClick();
		controller.pause();
		Activity comment = Host.Next();
		((EditText) comment.findViewById(R.id.et_info)).setText("我也来参加");
		comment.findViewById(R.id.tv_right).performClick();
		Host.WaitFor("发布成功", () -> comment.isFinishing());
		controller.resume();
		// txt_my_meg is the comment count, going from 2 to 3, and the new comment becomes row 0.
		Host.WaitFor("新评论", () -> "3".equals(Host.Text(detail, R.id.txt_my_meg)) && NeighbourPostJobTest.Rows(comments).size() == 3);
		assertTrue(NeighbourPostJobTest.Rows(comments).get(0).contains("我也来参加"));
	}

	@Test
	public void SignUpForPaidActivityWithAlipay() {
		// PayTask's paid flag is static and shared between tests, so it is set to unpaid first.
		PayTask.setPaidForTest(false);
		LinJuShuoActivity feed = (LinJuShuoActivity) NeighbourFeedJobTest.OpenFeed().get();
		feed.findViewById(R.id.xianxiahuodongtou).performClick();
		ActivityController<? extends Activity> playController = NeighbourPostJobTest.NextController();
		LineOnOffActivity play = (LineOnOffActivity) playController.get();
		ListView offline = (ListView) play.mHuodongListViews.get(1).findViewById(R.id.lv_list);
		Host.WaitFor("线下活动", () -> NeighbourPostJobTest.Rows(offline).size() == 2);
		// 第二行：周末亲子游（50 元一人，20 人已 3 人）
		offline.getAdapter().getView(offline.getHeaderViewsCount() + 1, null, offline).findViewById(R.id.xianxiahuodong).performClick();
		ActivityController<? extends Activity> controller = NeighbourPostJobTest.NextController();
		Activity detail = controller.get();
		Host.WaitFor("活动详情", () -> "3".equals(Host.Text(detail, R.id.txt_njc_zan)));

		detail.findViewById(R.id.l_njc_zuo).performClick();
		controller.pause();
		Activity pay = Host.Next();
		// A paid activity shows the payment method picker, which a free one does not use.
		assertEquals(View.VISIBLE, pay.findViewById(R.id.zhifustylepic).getVisibility());
		pay.findViewById(R.id.zhifustyle).performClick();
		// The method popup is kept so that a different popup showing up later can be told apart
		// from it.
		PopupWindow methods = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		methods.getContentView().findViewById(R.id.zhifubaozhifu).performClick();
		assertEquals("支付宝支付", Host.Text(pay, R.id.zhifustyle));
		((EditText) pay.findViewById(R.id.yiqiwanzhifubaomingren)).setText("张三");
		((EditText) pay.findViewById(R.id.yiqiwancanyurencall)).setText("13800000001");
		((EditText) pay.findViewById(R.id.yiqiuwan_baomingrenshu)).setText("18");
		pay.findViewById(R.id.zhifuimage).performClick();
		// 20 places with 3 taken leave 17, so asking for 18 is rejected with that number in the
		// message.
		assertEquals("报名人数只剩17人了哦！", ShadowToast.getTextOfLatestToast());
		Host.Advance(1000);
		((EditText) pay.findViewById(R.id.yiqiuwan_baomingrenshu)).setText("2");
		// 支付宝没付成：弹出支付失败，还留在这页
		pay.findViewById(R.id.zhifuimage).performClick();
		// The latest popup no longer being the method picker means the failure dialog has been
		// shown in its place.
		Host.WaitFor("支付失败", () -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != methods);
		assertTrue(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
		assertTrue(!pay.isFinishing());
		String strOrder = PayTask.ORDERS.get(PayTask.ORDERS.size() - 1);
		// 2 people at 50 each gives a total_fee of 100.00.
		assertTrue(strOrder, strOrder.contains("subject=\"周末亲子游\"") && strOrder.contains("total_fee=\"100.00\""));

		// The finally block sets the flag back to unpaid even if the wait fails, so later tests
		// are not left paying.
		PayTask.setPaidForTest(true);
		try {
			Host.Advance(1000);
			pay.findViewById(R.id.zhifuimage).performClick();
			Host.WaitFor("付款成功", () -> pay.isFinishing());
		} finally {
			PayTask.setPaidForTest(false);
		}
		controller.resume();
		// 3 signed up plus the 2 just paid for gives 5.
		Host.WaitFor("参与数", () -> "5".equals(Host.Text(detail, R.id.txt_njc_zan)));
		// 回到活动列表：这一行的参与人数也跟着变
		controller.pause();
		// Resuming the list screen must refresh that row, which is rebuilt with getView at data
		// position 1 and checked in txianxia_zana.
		playController.resume();
		assertEquals("5", ((TextView) offline.getAdapter().getView(offline.getHeaderViewsCount() + 1, null, offline)
				.findViewById(R.id.txianxia_zana)).getText().toString());
	}

	@Test
	public void BannersAndNextPages() {
		LinJuShuoActivity feed = (LinJuShuoActivity) NeighbourFeedJobTest.OpenFeed().get();
		// 阳光花园有 17 个线下活动、16 个晒：一页 15 条；轮播（种子里的）两张，第一张打开活动 2，第二张打开新闻 1
		StringBuilder plays = new StringBuilder("[");
		StringBuilder shais = new StringBuilder("[");
		for (int i = 1; i <= 17; i++) {
			plays.append(i == 1 ? "" : ",").append(String.format("{\"id\":\"%d\",\"uid\":\"3\",\"uname\":\"王五\",\"uhead\":\"\",\"title\":\"活动%d\","
					+ "\"info\":\"\",\"type\":\"1\",\"price\":\"0.00\",\"pcount\":\"20\",\"incount\":\"%d\",\"comcount\":\"0\",\"zan\":\"0\","
					+ "\"address\":\"会所\",\"applystart\":\"2015-06-01\",\"applyend\":\"2099-12-30\",\"playstart\":\"2099-12-31\",\"playend\":\"2099-12-31\","
					+ "\"pic\":\"\",\"picbig\":\"\",\"cdate\":\"2015-06-02 09:00:00\",\"codew\":\"320101\"}", i, i, i));
			if (i <= 16) {
				shais.append(i == 1 ? "" : ",").append(String.format("{\"id\":\"%d\",\"uid\":\"3\",\"uname\":\"王五\",\"uhead\":\"\",\"sex\":\"9\",\"title\":\"晒%d\","
						+ "\"info\":\"\",\"shaistart\":\"2015-06-01\",\"shaiend\":\"2099-12-31\",\"comcount\":\"0\",\"zan\":\"0\",\"share\":\"0\","
						+ "\"pic\":\"\",\"picbig\":\"\",\"type\":\"0\",\"cdate\":\"2015-06-02 10:00:00\",\"codew\":\"320101\"}", i, i));
			}
		}
		// The data must be in the backend before the click, because the play screen loads both
		// pages as soon as it opens.
		Backend.Start().Set("plays", plays.append("]").toString());
		Backend.Start().Set("shais", shais.append("]").toString());
		feed.findViewById(R.id.xianxiahuodongtou).performClick();
		LineOnOffActivity play = (LineOnOffActivity) Host.Next();
		ListView shai = (ListView) play.mHuodongListViews.get(0).findViewById(R.id.lv_list);
		ListView offline = (ListView) play.mHuodongListViews.get(1).findViewById(R.id.lv_list);
		// With 15 rows per page both first pages fill exactly, leaving 1 show-off and 2 activities
		// for page two.
		Host.WaitFor("第一页", () -> NeighbourPostJobTest.Rows(shai).size() == 15 && NeighbourPostJobTest.Rows(offline).size() == 15);
		assertTrue(NeighbourPostJobTest.Rows(offline).get(0).contains("活动17"));

		// 两页的轮播都是本小区的两张；点线上页的第二张打开新闻，点线下页的第一张打开那个活动
		ViewPagerLayout shaiBanner = (ViewPagerLayout) play.mListViewHeaderShai.findViewById(R.id.siguanjiaview);
		ViewPagerLayout playBanner = (ViewPagerLayout) play.mListViewHeaderPlay.findViewById(R.id.siguanjiaview);
		assertEquals(2, shaiBanner.GetViewCount());
		assertEquals(2, playBanner.GetViewCount());
		// A one-element array lets the polling lambda hand back the image view it found.
		View[] image = new View[1];
		// Banner returns null until the banner pages are bound, so the search is retried until it
		// finds tid 1.
		Host.WaitFor("线上轮播", () -> (image[0] = Banner(shaiBanner, "1")) != null);
		image[0].performClick();
		// The news screen is checked only through its intent: the target class and the id extra
		// taken from the banner.
		Intent news = Shadows.shadowOf(play).getNextStartedActivity();
		assertEquals(NanJingXinWenContentActivity.class.getName(), news.getComponent().getClassName());
		assertEquals("1", news.getStringExtra("id"));
		Host.WaitFor("线下轮播", () -> (image[0] = Banner(playBanner, "2")) != null);
		image[0].performClick();
		Activity detail = Host.Next();
		assertTrue(detail instanceof YiQiWanXiangXiActivity);
		Host.WaitFor("活动详情", () -> "活动2".equals(Host.Text(detail, R.id.xianxiahuodongbiaoti)));

		// 上拉：线上页载入第 2 页的 1 条，线下页载入第 2 页的 2 条
		PullToRefreshView pull = (PullToRefreshView) play.mHuodongListViews.get(0).findViewById(R.id.ailehuo_pulltorefreshview);
		// Calling onFooterRefresh with the page's PullToRefreshView has the same effect as pulling
		// up at the bottom of the list.
		play.onFooterRefresh(pull);
		Host.WaitFor("线上第二页", () -> NeighbourPostJobTest.Rows(shai).size() == 16);
		// The row is split into cells so that 晒1 must match a whole cell and does not match 晒15 or
		// 晒16 by substring.
		assertTrue(NeighbourPostJobTest.Rows(shai).get(15), java.util.Arrays.asList(NeighbourPostJobTest.Rows(shai).get(15).split(" \\| ")).contains("晒1"));
		// The offline page is made current before its own footer refresh is called.
		play.findViewById(R.id.iv_xianxia).performClick();
		play.onFooterRefresh((PullToRefreshView) play.mHuodongListViews.get(1).findViewById(R.id.ailehuo_pulltorefreshview));
		Host.WaitFor("线下第二页", () -> NeighbourPostJobTest.Rows(offline).size() == 17);
		assertTrue(NeighbourPostJobTest.Rows(offline).get(16), java.util.Arrays.asList(NeighbourPostJobTest.Rows(offline).get(16).split(" \\| ")).contains("活动1"));
	}

	/** 轮播里 tid 为 strTid 的那张图（已放进轮播的） */
	static View Banner(View view, String strTid) {
		// Searches depth first: the view itself matches when its tag is a banner node of either
		// page with the given tid, otherwise the first match among its children is returned, and
		// null means not found yet.
		Object tag = view.getTag();
		// The two pages bind different node classes, whose tid fields are named mstrTid and
		// strTid.
		if (tag instanceof ShaiCodesPlayPageNode.PlayAdversNode && strTid.equals(((ShaiCodesPlayPageNode.PlayAdversNode) tag).mstrTid)
				|| tag instanceof PlayCodesPlayPageNode.PlayAdversNode && strTid.equals(((PlayCodesPlayPageNode.PlayAdversNode) tag).strTid)) {
			return view;
		}
		// For a view that is not a ViewGroup the loop condition fails at once, so leaf views end
		// the search there.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = Banner(((ViewGroup) view).getChildAt(i), strTid);
			if (found != null) {
				return found;
			}
		}
		return null;
	}
}
