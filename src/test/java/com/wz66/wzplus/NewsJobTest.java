/*
 * Hosts MainFragmentPagerAdapter in a bare AppCompatActivity with a ViewPager and checks four of
 * its pages: channel news with focus banners and paging, a news detail, a video page, and the two
 * car query pages from the discover page. Pages and their child channel fragments are created
 * lazily, so the helpers search the fragment managers and return null until a fragment has a view,
 * and the tests poll with Host.WaitFor. Main also calls Host.Prepare, so each test starts from it.
 */
package com.wz66.wzplus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.wz66.wzplus.ui.activity.CarActivity;
import com.wz66.wzplus.ui.activity.NewsDetailActivity;
import com.wz66.wzplus.ui.activity.VideoActivity;
import com.wz66.wzplus.ui.activity.WebViewActivity;
import com.wz66.wzplus.ui.adapter.MainFragmentPagerAdapter;
import com.wz66.wzplus.ui.fragment.NewsChannelFragment;
import com.wz66.wzplus.ui.fragment.NewsFragment;
import com.wz66.wzplus.ui.fragment.VideoFragment;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.Host;

/**
 * 新闻版的画面（com.wz66.wzplus）：四个标签页由 MainFragmentPagerAdapter 放进一个 AppCompat 画面（本 app 没有
 * 打开它们的地方），列表来自替身（news.example/api/v1），点开新闻正文、视频、车辆查询的两个网页。
 */
@RunWith(RobolectricTestRunner.class)
public class NewsJobTest {

	/** 像新闻版的首页那样：一个 AppCompat 画面里的 ViewPager 放 MainFragmentPagerAdapter 的四页，翻到第 iPage 页 */
	static AppCompatActivity Main(int iPage) {
		Host.Prepare();
		ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
		// AppCompatActivity needs an AppCompat theme, so the theme is set before setup creates the
		// activity.
		controller.get().setTheme(R.style.Theme_AppCompat_Light_NoActionBar);
		AppCompatActivity activity = controller.setup().get();
		ViewPager pager = new ViewPager(activity);
		// A FragmentPagerAdapter tags its fragments with the container's id, so the ViewPager
		// needs an id.
		pager.setId(View.generateViewId());
		activity.setContentView(pager);
		pager.setAdapter(new MainFragmentPagerAdapter(activity.getSupportFragmentManager(), activity));
		pager.setCurrentItem(iPage);
		return activity;
	}

	/** 列表已显示的各行的文字 */
	static List<String> Rows(RecyclerView list) {
		return Host.Texts(list);
	}

	/** 点列表里文字含 strText 的一行里 iId 这个视图（0 为整行） */
	static void Click(RecyclerView list, String strText, int iId) {
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			// Joins the row's texts with " | " and matches by substring; only rows currently
			// attached to the list are searched, and the first match wins.
			if (String.join(" | ", Host.Texts(row)).contains(strText)) {
				(iId == 0 ? row : row.findViewById(iId)).performClick();
				return;
			}
		}
		throw new AssertionError(strText + " 不在 " + Rows(list));
	}

	/** 频道 iChannel 那一页（焦点页为 -1）的新闻列表 */
	static RecyclerView Channel(NewsFragment news, int iChannel) {
		// Only a channel fragment with a created view counts, so the result stays null until that
		// tab has been shown.
		for (Fragment fragment : news.getChildFragmentManager().getFragments()) {
			if (fragment instanceof NewsChannelFragment && fragment.getArguments().getInt("channel_id") == iChannel
					&& fragment.getView() != null) {
				return (RecyclerView) fragment.getView().findViewById(R.id.recycler_view);
			}
		}
		return null;
	}

	static NewsFragment News(AppCompatActivity activity) {
		// The array lets the lambda store the fragment, and when several match, the last one with
		// a view is kept.
		NewsFragment[] news = new NewsFragment[1];
		Host.WaitFor("新闻页", () -> {
			for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
				if (fragment instanceof NewsFragment && fragment.getView() != null) {
					news[0] = (NewsFragment) fragment;
				}
			}
			return news[0] != null;
		});
		return news[0];
	}

	static CharSequence Title(Activity activity) {
		// Reads the support action bar's title, so the activity passed in must be an
		// AppCompatActivity.
		return ((AppCompatActivity) activity).getSupportActionBar().getTitle();
	}

	@Test
	public void ChannelNewsAndFocusPaged() {
		AppCompatActivity activity = Main(0);
		NewsFragment news = News(activity);
		TabLayout tabs = (TabLayout) news.getView().findViewById(R.id.tab_layout);
		// The tabs come from the channel list, so the test waits for all three before reading tab
		// 1.
		Host.WaitFor("频道标签", () -> tabs.getTabCount() == 3);
		assertEquals("本地", tabs.getTabAt(1).getText().toString());

		// 焦点页：要闻的焦点图和要闻（不含焦点图新闻）
		Host.WaitFor("要闻", () -> Channel(news, -1) != null && Rows(Channel(news, -1)).contains("社会新闻1"));
		List<String> rows = Rows(Channel(news, -1));
		assertTrue(rows.toString(), rows.contains("本地焦点：新桥通车") && rows.contains("本地新闻1") && !rows.contains("本地新闻2"));

		// 本地频道：焦点图和第一页十条新闻，到底再取第二页
		tabs.getTabAt(1).select();
		Host.WaitFor("本地频道", () -> Channel(news, 1) != null && Rows(Channel(news, 1)).contains("本地新闻1"));
		RecyclerView list = Channel(news, 1);
		assertTrue(Rows(list).toString(), Rows(list).contains("本地焦点：新桥通车") && !Rows(list).contains("社会新闻1"));
		// One header for the focus banner plus ten news rows on the first page gives 11.
		assertEquals(1 + 10, list.getAdapter().getItemCount());
		// 滑到底：滑动停下时列表取下一页
		ScrollToEnd(list);
		// The second page adds 2 rows, giving 1 + 12 = 13.
		Host.WaitFor("第二页", () -> list.getAdapter().getItemCount() == 1 + 12);
		// Scrolling to position 12 binds the last row so its text can be read.
		list.scrollToPosition(12);
		Host.WaitFor("第二页的新闻", () -> Rows(list).contains("本地新闻12"));

		// 下拉刷新回到第一页，再到底时取的还是第二页
		NewsChannelFragment channel = (NewsChannelFragment) news.getChildFragmentManager().getFragments().stream()
				.filter(f -> f.getView() != null && f.getView().findViewById(R.id.recycler_view) == list).findFirst().get();
		((SwipeRefreshLayout) channel.getView().findViewById(R.id.swipe_refresh_layout)).setRefreshing(true);
		// setRefreshing(true) puts the layout in the state a pull gesture would, before onRefresh
		// is called by hand.
		channel.onRefresh();
		// The refresh replaces the list with the first page again, back to 11 items.
		Host.WaitFor("刷新", () -> list.getAdapter().getItemCount() == 1 + 10);
		list.scrollToPosition(0);
		Host.Advance(100);
		ScrollToEnd(list);
		// The next load is page two again, giving 13 rather than a third page, so the refresh
		// resets the paging.
		Host.WaitFor("刷新后的第二页", () -> list.getAdapter().getItemCount() == 1 + 12);
	}

	/** 滑到第十行，等滑动停下 */
	static void ScrollToEnd(RecyclerView list) {
		// Position 10 is the last item of the first page, counting the header at 0.
		list.smoothScrollToPosition(10);
		// Runs at least once and then up to 50 steps of 100 ms until the scroll is idle, since the
		// list only loads the next page when scrolling stops.
		for (int i = 0; i < 50 && (i == 0 || list.getScrollState() != RecyclerView.SCROLL_STATE_IDLE); i++) {
			Host.Advance(100);
		}
	}

	@Test
	public void NewsOpensDetail() {
		AppCompatActivity activity = Main(0);
		NewsFragment news = News(activity);
		Host.WaitFor("要闻", () -> Channel(news, -1) != null && Rows(Channel(news, -1)).contains("本地新闻1"));
		Click(Channel(news, -1), "本地新闻1", 0);
		Activity detail = Host.WaitNext("新闻正文");
		assertTrue(detail instanceof NewsDetailActivity);
		WebView web = (WebView) detail.findViewById(R.id.web_view);
		Host.WaitFor("正文", () -> web.getVisibility() == View.VISIBLE);
		// The article body is loaded with loadDataWithBaseURL, so the last such call must contain
		// it.
		assertTrue(Shadows.shadowOf(web).getLastLoadDataWithBaseURL().data.contains("本地新闻1的正文"));
		assertEquals("本地新闻1", Title(detail));

		// 替身里没有的新闻：重试后提示加载失败
		NewsDetailActivity.startActivity(detail, 999);
		// Id 999 is not known to the backend, so the screen gives up with a toast and hides its
		// progress bar.
		Activity missing = Host.WaitNext("没有的新闻");
		Host.WaitFor("加载失败提示", () -> "新闻加载失败".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, missing.findViewById(R.id.progress_bar).getVisibility());
	}

	@Test
	public void VideoOpensItsPage() {
		AppCompatActivity activity = Main(1);
		RecyclerView[] list = new RecyclerView[1];
		// Page 1 is the video list; the array carries the list found inside the polling lambda.
		Host.WaitFor("视频列表", () -> (list[0] = VideoList(activity)) != null && Rows(list[0]).contains("视频2"));
		// The tap goes to image_view inside the row, not to the row itself.
		Click(list[0], "视频2", R.id.image_view);
		Activity video = Host.WaitNext("视频页");
		assertTrue(video instanceof VideoActivity);
		assertEquals("视频2", Title(video));
		assertEquals("社区视频2", Host.Text(video, R.id.title));
		// The web view must load the video page address for item 2.
		assertEquals("http://news.example/videos/2.html", Shadows.shadowOf((WebView) video.findViewById(R.id.web_view)).getLastLoadedUrl());
	}

	static RecyclerView VideoList(AppCompatActivity activity) {
		for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
			if (fragment instanceof VideoFragment && fragment.getView() != null) {
				return (RecyclerView) fragment.getView().findViewById(R.id.recycler_view);
			}
		}
		return null;
	}

	@Test
	public void CarOpensItsTwoQueries() {
		AppCompatActivity activity = Main(3);
		// recycler_view2 belongs to the discover page and only counts once it is visible.
		Host.WaitFor("发现频道", () -> activity.findViewById(R.id.recycler_view2) != null
				&& activity.findViewById(R.id.recycler_view2).getVisibility() == View.VISIBLE);
		// The channel list is found through recycler_view2's grandparent, so it must sit in the
		// same layout two levels up.
		RecyclerView channels = (RecyclerView) ((ViewGroup) activity.findViewById(R.id.recycler_view2).getParent().getParent())
				.findViewById(R.id.recycler_view);
		assertTrue(Rows((RecyclerView) activity.findViewById(R.id.recycler_view2)).contains("爱购商品1"));
		Click(channels, "违章查询", 0);
		Activity car = Host.WaitNext("车辆查询");
		assertTrue(car instanceof CarActivity);
		assertEquals("车辆查询", Title(car));

		// The car screen is still reachable under the web page it opens, so both query buttons are
		// tapped on it in turn.
		car.findViewById(R.id.car_query).performClick();
		Activity web = Host.WaitNext("违章查询页");
		assertTrue(web instanceof WebViewActivity);
		assertEquals("违章查询", Title(web));
		assertEquals("http://traffic.example/carQuery", Shadows.shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());

		car.findViewById(R.id.driver_info).performClick();
		web = Host.WaitNext("驾驶证查询页");
		// The second query reuses WebViewActivity with its own title and address.
		assertEquals("驾驶证查询", Title(web));
		assertEquals("http://traffic.example/driverQuery", Shadows.shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
	}
}
