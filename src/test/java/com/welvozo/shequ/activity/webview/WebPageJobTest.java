/*
 * Checks what each web screen loads. The first test drives ZhanWaiWebActivity through its static
 * mstrTitle and mstrUrl fields and through its JsCallback bridge: vote, school PK (login first)
 * and share. The second walks many screens, clicks into each record or fixed page, and passes the
 * resulting WebView to Shows. Shows waits for a loaded URL, then fetches it over HTTP itself and
 * checks the status, the HTML content type and the expected fragments. Open clicks a view and
 * returns the screen that the click started.
 */
package com.welvozo.shequ.activity.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.HomeJobTest;
import com.welvozo.shequ.activity.LoginActivity;
import com.welvozo.shequ.activity.MainActivity;
import com.welvozo.shequ.activity.RegisterActivity;
import com.welvozo.shequ.activity.SharedActivity;
import com.welvozo.shequ.activity.WoJiaActivity;
import com.welvozo.shequ.activity.GonggaoLan.GongGaoLanActivity;
import com.welvozo.shequ.activity.aishequ.AishequActivity;
import com.welvozo.shequ.activity.baibaoxiang.BaiBaoXiangActivity;
import com.welvozo.shequ.activity.baibaoxiang.DiscoverJobTest;
import com.welvozo.shequ.activity.falvhelp.ChangjianQuestionActivity;
import com.welvozo.shequ.activity.falvhelp.FlyzDisclaimerActivity;
import com.welvozo.shequ.activity.falvhelp.WuyeManageActivity;
import com.welvozo.shequ.activity.greenhome.GreenHomeActivity;
import com.welvozo.shequ.activity.houyuan.HouYuanMineScoreActivity;
import com.welvozo.shequ.activity.houyuan.HouYuanSetActivity;
import com.welvozo.shequ.activity.mynews.MyNewsActivity;
import com.welvozo.shequ.activity.nanjingeye.NanJingEyeActivity;
import com.welvozo.shequ.activity.siguanjia.MoreShopsActivity;
import com.welvozo.shequ.activity.siguanjia.SiGuanJiaActivity;
import com.welvozo.shequ.activity.taikongzhongzi.SpaceSeedPlanActivity;
import com.welvozo.shequ.activity.votetool.VoteToolActivity;
import com.welvozo.shequ.activity.xiyi.LhHouseActivity;
import com.welvozo.shequ.util.JsCallback;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import standin.Host;

/** 站外网页：载入的网址（没有协议时补 http://）、页面经 JsCallback 打开投票和学校 PK、分享；各画面的网页来自替身。 */
@RunWith(RobolectricTestRunner.class)
public class WebPageJobTest {

	@Test
	public void PageBridgeOpensVoteAndSchoolPkAndShares() {
		Host.Prepare();
		// 我家的“我的贴子”H5：带活动 id，网址没有协议
		ZhanWaiWebActivity.mstrTitle = "投票活动";
		ZhanWaiWebActivity.mstrUrl = "community.example/public/vote/page?id=1";
		Activity web = Robolectric.buildActivity(ZhanWaiWebActivity.class, new Intent().putExtra("ID", "1")).setup().get();
		WebView view = (WebView) web.findViewById(R.id.wv_nj);
		assertEquals("http://community.example/public/vote/page?id=1", Shadows.shadowOf(view).getLastLoadedUrl());
		JsCallback bridge = (JsCallback) Shadows.shadowOf(view).getJavascriptInterface("JsCallback");
		// The bridge message "我要投票|1" starts VoteToolActivity with ID "1".
		bridge.jsMethod("我要投票|1");
		Intent vote = Shadows.shadowOf(web).getNextStartedActivity();
		assertEquals(VoteToolActivity.class.getName(), vote.getComponent().getClassName());
		assertEquals("1", vote.getStringExtra("ID"));
		// 没登录时学校 PK 先登录
		bridge.jsMethod("学校PK|1");
		// School PK without a login starts LoginActivity instead.
		assertEquals(LoginActivity.class.getName(), Shadows.shadowOf(web).getNextStartedActivity().getComponent().getClassName());

		// 可分享的页（登录后）：分享带上标题、内容和网址
		DiscoverJobTest.LoginZhangSan();
		ZhanWaiWebActivity.mstrTitle = "我的消息";
		ZhanWaiWebActivity.mstrUrl = "http://community.example/h5/message?uid=1";
		// With JUDE true, the right-hand button shares. The shared intent takes its title from
		// mstrTitle, its content from the content extra, and its redirecturl from shareurl.
		Activity share = Robolectric.buildActivity(ZhanWaiWebActivity.class, new Intent().putExtra("JUDE", true)
				.putExtra("content", "来自“我们”的分享.").putExtra("shareurl", "http://community.example/h5/message?uid=1")).setup().get();
		share.findViewById(R.id.tv_right).performClick();
		Intent shared = Shadows.shadowOf(share).getNextStartedActivity();
		assertEquals(SharedActivity.class.getName(), shared.getComponent().getClassName());
		assertEquals("我的消息", shared.getStringExtra("title"));
		assertEquals("来自“我们”的分享.", shared.getStringExtra("content"));
		assertEquals("http://community.example/h5/message?uid=1", shared.getStringExtra("redirecturl"));
	}

	/** 等网页 iId 载入网址，像 WebView 那样取来（经 hosts 文件到替身）：是 HTML 网页，含 texts 的每一段 */
	public static void Shows(Activity activity, int iId, String... texts) throws IOException {
		WebView view = (WebView) activity.findViewById(iId);
		// The wait prevents reading a null URL before the page starts loading.
		Host.WaitFor("网页", () -> Shadows.shadowOf(view).getLastLoadedUrl() != null);
		String strUrl = Shadows.shadowOf(view).getLastLoadedUrl();
		HttpURLConnection connection = (HttpURLConnection) new URL(strUrl).openConnection();
		// The status must be exactly 200 and the content type exactly this string. Each failure
		// message includes the URL.
		assertEquals(strUrl, 200, connection.getResponseCode());
		assertEquals("text/html; charset=utf-8", connection.getContentType());
		String strPage;
		try (InputStream in = connection.getInputStream()) {
			// readAllBytes reads the whole body, which is decoded as UTF-8; try-with-resources
			// closes the stream.
			strPage = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		for (String strText : texts) {
			// Each fragment must appear as a substring; on failure the whole page is printed.
			assertTrue(strUrl + " 没有 " + strText + "：" + strPage, strPage.contains(strText));
		}
	}

	/** 点 iId，打开 app 启动的画面 */
	static Activity Open(Activity activity, int iId) {
		activity.findViewById(iId).performClick();
		// Returns whatever screen the click started, or fails later if none was started.
		return Host.Next();
	}

	@Test
	public void ScreensShowTheRecordsPagesAndNamedFixedPages() throws IOException {
		Host.Prepare();
		// 开机广告链到社区新闻的网页：标题、日期、正文、图
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The splash image gets its click listener only once the ad has loaded, so clicking
		// earlier would open nothing.
		Host.WaitFor("开机广告", () -> main.findViewById(R.id.img_splash).hasOnClickListeners());
		Shows(Open(main, R.id.img_splash), R.id.wv_nj, "<h1>夫子庙社区举办邻里节</h1>", "2015-06-05 09:30:00", "邻里节将于本周日举行",
				"<img src=\"/public/upload/news/1.jpg\">");
		Activity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		register.findViewById(R.id.xieyi_content).performClick();
		// The terms page loads into a WebView on the register screen itself, so Shows gets
		// register rather than a new screen.
		Shows(register, R.id.wb_xieyi, "<h1>用户协议</h1>");

		// Home is built here because its feed is needed later for the news rows.
		WoJiaActivity home = HomeJobTest.Home();
		Activity notices = Robolectric.buildActivity(GongGaoLanActivity.class).setup().get();
		// The notice list must show 3 rows; the first row opens its notice page.
		Host.List(notices, R.id.gonggao_list, 3).getChildAt(0).performClick();
		Shows(Host.Next(), R.id.wv_nj, "<h1>端午节物业值班安排</h1>", "端午期间物业24小时值班");
		Activity news = Open(Robolectric.buildActivity(AishequActivity.class).setup().get(), R.id.aishequ_xinwen);
		ListView newsList = (ListView) news.findViewById(R.id.listView_sheqvxinwen);
		Host.WaitFor("社区新闻", () -> newsList.getChildCount() == 2);
		newsList.getChildAt(1).performClick();
		Shows(Host.Next(), R.id.wv_nj, "<h1>社区老年食堂开张</h1>", "<img src=\"/public/upload/news/2.jpg\">");
		Activity myNews = Robolectric.buildActivity(MyNewsActivity.class).setup().get();
		DiscoverJobTest.ClickRow(Host.List(myNews, R.id.listView_sheqvxinwen, 2), "小区新增充电桩");
		Shows(Host.Next(), R.id.wv_nj, "<h1>小区新增充电桩</h1>", "<img src=\"http://api.example/public/upload/newsmy/1.jpg\">");
		// 资讯在我家列表的第二页
		ListView feed = (ListView) home.findViewById(R.id.wojia_lv);
		// The same two-page feed scroll as ConsultJobTest: the news row is only on the second
		// page, after onFooterRefresh.
		Host.WaitFor("资讯第一页", () -> {
			feed.setSelection(feed.getCount() - 1);
			return ConsultJobTest.Row(feed, "地铁三号线延长线开通") != null;
		});
		home.onFooterRefresh(null);
		Host.WaitFor("资讯第二页", () -> {
			feed.setSelection(feed.getCount() - 1);
			return ConsultJobTest.Row(feed, "社区医院开设夜间门诊") != null;
		});
		((ViewGroup) ConsultJobTest.Row(feed, "社区医院开设夜间门诊").findViewById(R.id.wojia_item)).getChildAt(0).performClick();
		Shows(Host.Next(), R.id.wv_nj, "<h1>社区医院开设夜间门诊</h1>", "每晚六点到九点");
		Activity eye = Robolectric.buildActivity(NanJingEyeActivity.class).setup().get();
		DiscoverJobTest.ClickRow(Host.List(eye, R.id.lv_nj, 3), "地铁5号线开工");
		Shows(Host.Next(), R.id.wv_nj, "<h1>地铁5号线开工</h1>", "<img src=\"http://news.example/public/upload/newsnj/1.jpg\">");
		Activity green = Robolectric.buildActivity(GreenHomeActivity.class).setup().get();
		DiscoverJobTest.ClickRow(Host.List(green, R.id.lv_greenhome, 3), "垃圾分类从我做起");
		Shows(Host.Next(), R.id.wv_nj, "<h1>垃圾分类从我做起</h1>", "四色垃圾桶",
				"<img src=\"http://community.example/public/upload/green/1.jpg\">");

		// 生活+：商品、维修、家政、洗车；精选服务
		Activity services = Robolectric.buildActivity(SiGuanJiaActivity.class).setup().get();
		ListView goods = (ListView) services.findViewById(R.id.lv_main);
		// Waits both for tool_six to get its listener and for more than 6 goods rows, so the tool
		// clicks and row 1 below are ready.
		Host.WaitFor("生活+", () -> services.findViewById(R.id.tool_six).hasOnClickListeners() && goods.getAdapter().getCount() > 6);
		// The click goes on the finditem child of a freshly built row view, not on the row itself.
		goods.getAdapter().getView(1, null, goods).findViewById(R.id.finditem).performClick();
		Shows(Host.Next(), R.id.webview_main, "<h1>金龙鱼调和油5L</h1>", "金龙鱼调和油5L，社区便利店直送");
		// Tools five to seven each open their own screen with its own WebView id.
		Shows(Open(services, R.id.tool_five), R.id.wb_wannengxiu, "<h1>万能修</h1>");
		Shows(Open(services, R.id.tool_six), R.id.webview_main, "<h1>家政保洁</h1>");
		Shows(Open(services, R.id.tool_seven), R.id.wb_xiche, "<h1>上门洗车</h1>");
		Activity shops = Robolectric.buildActivity(MoreShopsActivity.class).setup().get();
		ListView shopList = Host.List(shops, R.id.lv_main, 3);
		shopList.getAdapter().getView(1, null, shopList).findViewById(R.id.finditem).performClick();
		Shows(Host.Next(), R.id.webview_main, "<h1>管道疏通</h1>", "厨卫下水疏通");

		// 发现：投票作品、太空种苗计划、社区网站、积分商城、法律援助的几页
		Activity vote = Robolectric.buildActivity(VoteToolActivity.class, new Intent().putExtra("ID", "1")).setup().get();
		AdapterView<?> works = (AdapterView<?>) vote.findViewById(R.id.votetool_pic);
		// The vote wall is read through the generic AdapterView; entry 1 opens its detail page.
		Host.WaitFor("作品", () -> works.getAdapter() != null && works.getAdapter().getCount() == 2);
		works.getAdapter().getView(1, null, works).performClick();
		Shows(Host.Next(), R.id.votedetailed_web, "<h1>多肉小世界</h1>", "二十盆多肉");
		Shows(Robolectric.buildActivity(SpaceSeedPlanActivity.class).setup().get(), R.id.wb_spaceplane, "<h1>太空种苗计划</h1>");
		Activity discover = Robolectric.buildActivity(BaiBaoXiangActivity.class).setup().get();
		AdapterView<?> boxes = (AdapterView<?>) discover.findViewById(R.id.gv_main);
		Host.WaitFor("盒子", () -> boxes.getAdapter() != null && boxes.getAdapter().getCount() > 1);
		// Click picks a discover box by its label, so the order of the boxes does not matter.
		DiscoverJobTest.Click(boxes, "社区网站");
		Shows(Host.Next(), R.id.wv_nj, "<h1>社区网站</h1>");
		DiscoverJobTest.Click(boxes, "社区积分商城");
		Shows(Host.Next(), R.id.wv_nj, "<h1>社区积分商城</h1>");
		Shows(Robolectric.buildActivity(ChangjianQuestionActivity.class).setup().get(), R.id.cjwthtml, "<h1>常见问题</h1>");
		Shows(Robolectric.buildActivity(WuyeManageActivity.class).setup().get(), R.id.wyglhtml, "<h1>物业管理</h1>");
		Shows(Robolectric.buildActivity(FlyzDisclaimerActivity.class).setup().get(), R.id.disclaimer, "<h1>免责声明</h1>");

		// 后院：关于我们、使用帮助、积分规则；洗衣：关于、服务说明
		Activity set = Robolectric.buildActivity(HouYuanSetActivity.class).setup().get();
		// The about and score-rule pages load in the same screen's WebView; the help page opens a
		// new screen.
		set.findViewById(R.id.about_shming).performClick();
		Shows(set, R.id.wb_aboutshequ, "<h1>关于我们</h1>");
		Shows(Open(set, R.id.rl_help), R.id.disclaimer, "<h1>使用帮助</h1>");
		Activity score = Robolectric.buildActivity(HouYuanMineScoreActivity.class).setup().get();
		score.findViewById(R.id.rl_minescoreguize).performClick();
		Shows(score, R.id.wb_minescores, "<h1>积分规则</h1>");
		// The laundry home gets an empty Intent, since it reads its extras from one.
		Activity laundry = Robolectric.buildActivity(LhHouseActivity.class, new Intent()).setup().get();
		Shows(Open(laundry, R.id.button_aboutxyy), R.id.aboutxyyhtml, "<h1>关于洗洋洋</h1>");
		Shows(Open(laundry, R.id.button_information), R.id.infoxyyhtml, "<h1>服务说明</h1>");
	}
}
