/*
 * Exercises WoJiaActivity's home list. Home() starts the app logged in, Row() scrolls the list to
 * a row index until a view id appears, and Tap, News, PlayPage, Ticker and Tagged find deeper
 * views to click. Each test clicks a view and then checks either the next started Intent or the
 * screen Host.Next() returns, waiting with Host.WaitFor because data arrives later. Views are
 * looked up again inside the wait lambdas instead of being kept, since a refresh can replace them.
 */
package com.welvozo.shequ.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.activity.GonggaoLan.GongGaoContentActivity;
import com.welvozo.shequ.activity.houyuan.MycouponActivity;
import com.welvozo.shequ.activity.siguanjia.MRWannengxiuActivity;
import com.welvozo.shequ.activity.xiyi.LhHouseActivity;
import com.welvozo.shequ.activity.houyuan.ScoreShopActivity;
import com.welvozo.shequ.activity.mynews.MyNewsContentActivity;
import com.welvozo.shequ.activity.nanjingeye.NanJingXinWenContentActivity;
import com.welvozo.shequ.activity.siguanjia.BianLiShopActivity;
import com.welvozo.shequ.activity.siguanjia.GetCouponsActivity;
import com.welvozo.shequ.activity.siguanjia.ShangPinXiangQingActivity;
import com.welvozo.shequ.activity.yiqiwan.YiQiWanXiangXiActivity;
import com.welvozo.shequ.activity.webview.ZhanWaiWebActivity;
import com.welvozo.shequ.adapter.MycouponAdapter;
import com.welvozo.shequ.custom.ViewPagerLayout;
import com.welvozo.shequ.thirdpart.imgcrop.ImageCropActivity;

import com.welvozo.shequ.R;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import standin.Backend;
import standin.Host;

/** 我家页签：看板（公告、邻居说、资讯）和签到积分。 */
@RunWith(RobolectricTestRunner.class)
public class HomeJobTest {

	/**
	 * Joins all the texts under a view with spaces, so a contains() check can match across child
	 * views.
	 */
	static String Texts(View view) {
		return String.join(" ", Host.Texts(view));
	}

	@Test
	public void DashboardShowsFeedsAndOpensItems() {
		Host.Prepare();
		WoJiaActivity home = Home();
		// 列表重建时行会换新：每次重新找邻居说那一行
		Host.WaitFor("邻居说", () -> Texts((View) Row(home, 5, R.id.neighb_title).getParent()).contains("谁家的猫丢了"));
		ListView list = (ListView) home.findViewById(R.id.wojia_lv);
		Host.WaitFor("资讯", () -> {
			// Selecting the last position makes the list lay out its bottom rows, where the news
			// rows are.
			list.setSelection(list.getCount() - 1);
			return String.join(" ", Host.Rows(list)).contains("端午节物业值班安排");
		});
		// 积分栏的“奉献”经 Jump 打开站外网页
		Row(home, 0, R.id.tv_doScore).performClick();
		// Only the started Intent's target class is checked here; the title is read from
		// ZhanWaiWebActivity's static mstrTitle.
		assertEquals(ZhanWaiWebActivity.class.getName(),
				Shadows.shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		assertEquals("奉献", ZhanWaiWebActivity.mstrTitle);
		// 横幅公告带着类别（sort 4 是小区公告）
		assertEquals("小区公告    小区停水通知", ((TextView) Row(home, 4, R.id.gonggao_content)).getText().toString().trim());
		Row(home, 4, R.id.gonggao_content).performClick();
		Activity content = Host.Next();
		assertTrue(content instanceof GongGaoContentActivity);
		// The banner notice opens its detail with id "1" passed as a string extra, and the detail
		// shows that notice's like count of 3.
		assertEquals("1", content.getIntent().getStringExtra("id"));
		assertEquals("3", ((TextView) content.findViewById(R.id.txt_njc_zan)).getText().toString());

		// 资讯行按 stype 打开：3 头条新闻，5 公告，第二页的 6 我的新闻（0 的居民线听见 ConsultJobTest）
		Activity news = News(home, "地铁5号线开工");
		assertTrue(news instanceof NanJingXinWenContentActivity);
		// The counts arrive after the screen opens, so the test waits for a like count of 4 and a
		// comment count of 1.
		Host.WaitFor("头条计数", () -> "4".equals(Host.Text(news, R.id.txt_njc_zan)) && "1".equals(Host.Text(news, R.id.txt_my_meg)));
		Activity notice = News(home, "端午节物业值班安排");
		assertTrue(notice instanceof GongGaoContentActivity);
		assertEquals("11", notice.getIntent().getStringExtra("id"));
		assertEquals("2", Host.Text(notice, R.id.txt_my_meg));
		// News() then scrolls until the row appended by this page shows.
		home.onFooterRefresh(null);
		Activity mine = News(home, "小区新增充电桩");
		assertTrue(mine instanceof MyNewsContentActivity);
		Host.WaitFor("我的新闻计数", () -> "2".equals(Host.Text(mine, R.id.txt_njc_zan)) && "1".equals(Host.Text(mine, R.id.txt_my_meg)));
	}

	/** 点我家里标题为 strTitle 的资讯行（点击设在行里的资讯视图上），打开它的画面 */
	static Activity News(Activity home, String strTitle) {
		ListView list = (ListView) home.findViewById(R.id.wojia_lv);
		View[] row = new View[1];
		// iAt counts the polls. Each poll selects the next position, wrapping with % getCount():
		// e.g. with a count of 8, positions 0…7 and then 0 again, so a row is still reached after
		// the list grows.
		int[] iAt = new int[1];
		// 一行行往下翻，直到那一行显示出来
		Host.WaitFor(strTitle, () -> {
			list.setSelection(iAt[0]++ % list.getCount());
			// Every visible row is checked; if several rows match, the last one wins.
			for (int i = 0; i < list.getChildCount(); i++) {
				if (Texts(list.getChildAt(i)).contains(strTitle)) {
					row[0] = ((ViewGroup) list.getChildAt(i).findViewById(R.id.wojia_item)).getChildAt(0);
				}
			}
			return row[0] != null;
		});
		row[0].performClick();
		return Host.Next();
	}

	@Test
	public void ToolsAndPlayPagerOpenTheirScreens() {
		Host.Prepare();
		WoJiaActivity home = Home();
		// Waiting for the fifth tool's label to fill shows that row 3's data has arrived before
		// any clicks.
		Host.WaitFor("工具", () -> "维修".equals(((TextView) Row(home, 3, R.id.tool_textfive)).getText().toString()));
		Row(home, 3, R.id.tool_five).performClick();
		assertEquals(MRWannengxiuActivity.class.getName(), Shadows.shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		Row(home, 3, R.id.tool_eight).performClick();
		assertEquals(LhHouseActivity.class.getName(), Shadows.shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		// 前四个只有图：限时抢购的商品、领取优惠券、积分商城、便利店
		Activity goods = Tap(home, 3, R.id.tool_sale);
		// The product id travels as an int extra under SHANGPINXIANGQING_ID; -1 stands for a
		// missing extra.
		assertEquals(21, goods.getIntent().getIntExtra(ShangPinXiangQingActivity.SHANGPINXIANGQING_ID, -1));
		// The buy button gaining a click listener is taken as the sign that the product details
		// have loaded.
		Host.WaitFor("商品信息", () -> goods.findViewById(R.id.lijigoumai).hasOnClickListeners());
		Activity coupons = Tap(home, 3, R.id.tool_play);
		assertTrue(coupons instanceof GetCouponsActivity);
		Host.WaitFor("券列表", () -> String.join(" ", Host.Rows(coupons.findViewById(R.id.lv_getcoupons))).contains("便利店满30减5"));
		Activity score = Tap(home, 3, R.id.tool_washing);
		assertTrue(score instanceof ScoreShopActivity);
		Host.WaitFor("积分商品", () -> String.join(" ", Host.Rows(score.findViewById(R.id.shuangchen_list))).contains("不锈钢保温杯"));
		Activity shop = Tap(home, 3, R.id.tool_cooking);
		assertTrue(shop instanceof BianLiShopActivity);
		Host.WaitFor("商品分类", () -> Host.Texts(shop.getWindow().getDecorView()).contains("粮油"));
		// 天天好货：生活家的商品（类型 7）和店铺商品（类型 12）
		Host.WaitFor("天天好货", () -> Row(home, 2, R.id.gondthing_three).hasOnClickListeners());
		Activity good = Tap(home, 2, R.id.gondthing_one);
		assertEquals(22, good.getIntent().getIntExtra(ShangPinXiangQingActivity.SHANGPINXIANGQING_ID, -1));
		Host.WaitFor("好货信息", () -> good.findViewById(R.id.lijigoumai).hasOnClickListeners());
		assertEquals(26, Tap(home, 2, R.id.gondthing_three).getIntent().getIntExtra(ShangPinXiangQingActivity.SHANGPINXIANGQING_ID, -1));
		// 一起玩的轮播：活动页打开那个活动
		PlayPage(home, "3").performClick();
		Intent play = Shadows.shadowOf(home).getNextStartedActivity();
		assertEquals(YiQiWanXiangXiActivity.class.getName(), play.getComponent().getClassName());
		assertTrue(play.getStringExtra("id").matches("[123]"));
	}

	/** 点我家第 iRow 行里的 iId，打开它的画面 */
	static Activity Tap(Activity home, int iRow, int iId) {
		Row(home, iRow, iId).performClick();
		return Host.Next();
	}

	/** 一起玩轮播里 ttype 为 strType 的一页：没显示出来就往后翻 */
	public static View PlayPage(Activity home, String strType) {
		View[] page = new View[1];
		Host.WaitFor("轮播的类型 " + strType, () -> {
			// The pager is fetched again on every poll because Row() may return a rebuilt view.
			ViewPagerLayout pager = (ViewPagerLayout) Row(home, 0, R.id.wojia_playpage);
			page[0] = Tagged(pager, "{\"hint\":{\"type\":\"" + strType + "\"");
			// Tagged matches the page's string tag by prefix, so "type" must be the first key
			// inside "hint". If no page matches and the pager has pages, Next() advances it before
			// the following poll.
			if (page[0] == null && pager.GetViewCount() > 0) {
				pager.Next();
			}
			return page[0] != null;
		});
		return page[0];
	}

	@Test
	public void EstateTickerItemsOpenTheirScreens() {
		Host.Prepare();
		WoJiaActivity home = Home();
		// 我的小区的滚动条：新添的电话（tag 0 是类别）、新邻居（tag 2、3）、热点（tag 1）
		java.util.Map<String, View> items = new java.util.HashMap<String, View>();
		// items is cleared on each poll, so a key counts only if its view is present now.
		Host.WaitFor("我的小区滚动条", () -> {
			items.clear();
			// getRootView() widens the search from the row's button to the whole window, so ticker
			// items outside that row are found too.
			Ticker(Row(home, 1, R.id.wodexiaoqu_btn).getRootView(), items);
			return items.containsKey("0") && items.containsKey("1") && items.containsKey("2");
		});
		items.get("0").performClick();
		assertEquals(com.welvozo.shequ.activity.mycommunity.AllFunctionsActivity.class.getName(),
				Shadows.shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		// Clicking the category also stores type 2 in GlobApplication, which is read back through
		// getType().
		assertEquals(2, ((GlobApplication) RuntimeEnvironment.getApplication()).getType());
		items.get("1").performClick();
		Intent hot = Shadows.shadowOf(home).getNextStartedActivity();
		assertEquals(com.welvozo.shequ.activity.linjushuo.LinJuShuoXiangXiActivity.class.getName(), hot.getComponent().getClassName());
		// The post id is checked on LinJuShuoXiangXiActivity's static mstrSid, not on the Intent.
		assertEquals("2", com.welvozo.shequ.activity.linjushuo.LinJuShuoXiangXiActivity.mstrSid);
		// 新邻居：有帖子时打开他的说说
		items.get("2").performClick();
		Activity said = Host.WaitNext("邻居的说说");
		assertEquals(com.welvozo.shequ.activity.linjushuo.MyNeighborSaidActivity.class, said.getClass());
		assertEquals("张三", com.welvozo.shequ.activity.linjushuo.MyNeighborSaidActivity.mstrUname);
	}

	/** 带 Map tag 的视图（我的小区滚动条的条目），按 tag 的键 */
	@SuppressWarnings("unchecked")
	static void Ticker(View view, java.util.Map<String, View> items) {
		// Walks the view tree depth first. Every key of a Map tag points to that view, and a later
		// view with the same key replaces the earlier one.
		if (view.getTag() instanceof java.util.Map) {
			for (String strKey : ((java.util.Map<String, Object>) view.getTag()).keySet()) {
				items.put(strKey, view);
			}
		}
		// The loop condition tests instanceof before the cast, so leaf views end the recursion.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			Ticker(((ViewGroup) view).getChildAt(i), items);
		}
	}

	/** view 里 tag 是以 strTag 开头的文字的视图（轮播的页） */
	static View Tagged(View view, String strTag) {
		// Returns the first match in depth-first order, checking a view before its children;
		// returns null when nothing matches.
		if (view.getTag() instanceof String && ((String) view.getTag()).startsWith(strTag)) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = Tagged(((ViewGroup) view).getChildAt(i), strTag);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	@Test
	public void SignInOncePerDayAddsPoints() {
		Host.Prepare();
		WoJiaActivity home = Home();
		// 列表刷新时行会重建：每次都重新找积分行
		Host.WaitFor("积分", () -> "120".equals(((TextView) Row(home, 0, R.id.tv_curScore)).getText().toString()));
		home.findViewById(R.id.home_qiandao).performClick();
		// The sign-in button hides once the sign-in succeeds, which is what this wait watches.
		Host.WaitFor("签到", () -> home.findViewById(R.id.home_qiandao).getVisibility() == View.GONE);
		// The score toast uses a custom view, so its text is read from toast_score inside that
		// view, not from getTextOfLatestToast().
		View toast = ShadowToast.getLatestToast().getView();
		assertEquals("恭喜你成功获得5个积分！", ((TextView) toast.findViewById(R.id.toast_score)).getText().toString());
		// 再进我家：积分已加上，今天已签过，签到不再显示
		WoJiaActivity again = Robolectric.buildActivity(WoJiaActivity.class).setup().get();
		// The score goes from 120 to 125, the 5 points named in the toast.
		Host.WaitFor("新积分", () -> "125".equals(((TextView) Row(again, 0, R.id.tv_curScore)).getText().toString()));
		Host.WaitFor("已签到", () -> again.findViewById(R.id.home_qiandao).getVisibility() == View.GONE);
	}

	@Test
	public void FirstLoginFetchesAddressAndCouponPopupOpensCouponList() {
		Host.Prepare();
		// 王五第一次登录：先选小区，到我家时弹出送的券
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		LoginJobTest.Login(login, "13800000003", "abc123");
		Activity choose = Host.WaitNext("选择小区");
		assertTrue(choose instanceof XiaoQuDateActivity);
		LoginJobTest.ChooseXiaoQu(choose, "阳光花园");
		assertTrue(Host.WaitNext("我家") instanceof WoJiaActivity);
		// 登录信息里没有地址：我家在后台取默认收货地址
		GlobApplication app = (GlobApplication) RuntimeEnvironment.getApplication();
		Host.WaitFor("默认地址", () -> "阳光花园5幢102".equals(app.GetLoginInfo().strAddress));
		// The popup is taken from the application's shadow, which gives the latest PopupWindow
		// shown anywhere in the app.
		Host.WaitFor("优惠券弹窗", () -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
		View popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertEquals("恭喜您获得新用户洗车立减5元", ((TextView) popup.findViewById(R.id.youhuijuan_name)).getText().toString());
		assertEquals("5", ((TextView) popup.findViewById(R.id.youhuijuan_value)).getText().toString());
		assertEquals("通券", ((TextView) popup.findViewById(R.id.youhuijuan_info)).getText().toString());
		popup.findViewById(R.id.youhuijuan_look_img).performClick();
		Activity coupons = Host.Next();
		assertTrue(coupons instanceof MycouponActivity);
		// mMyCouponsNode is a static list, so its size and third entry are read directly from the
		// adapter class.
		Host.WaitFor("我的优惠券", () -> MycouponAdapter.mMyCouponsNode.size() == 3);
		assertEquals("新用户家政满60减10", MycouponAdapter.mMyCouponsNode.get(2).strName);
	}

	@Test
	public void BackgroundPhotoFromCameraOrAlbumIsCroppedAndUploaded() throws IOException {
		Backend backend = Host.Prepare();
		WoJiaActivity home = Home();
		// 相册选一张，裁好后上传
		home.findViewById(R.id.home_photographic_btn).performClick();
		PickAndCrop(home, "相册");
		// A non-null Backend.Cookie for the upload path marks the album upload as having reached
		// the backend.
		Host.WaitFor("上传背景", () -> backend.Cookie("/public/user/androidbackimgjson") != null);
		// 再拍一张
		home.findViewById(R.id.home_photographic_btn).performClick();
		PickAndCrop(home, "拍照");
		// 再登录时带回的是拍的那张（上传在工作线程里，没到时再登录一次）
		GlobApplication app = (GlobApplication) RuntimeEnvironment.getApplication();
		// Home() runs again on every poll, so each poll logs in anew and rereads strBackimg.
		Host.WaitFor("新背景", () -> Home() != null && "http://api.example/public/upload/backimg/101.jpg".equals(app.GetLoginInfo().strBackimg));
	}

	/**
	 * 在 CameraFunction 的菜单里点“拍照”或“相册”，像相机或图库那样交回一张 SD 卡上的图片，
	 * 再在裁剪页点确定，把裁剪结果交回 activity
	 */
	public static void PickAndCrop(Activity activity, String strButton) throws IOException {
		PopupWindow menu = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ViewGroup buttons = (ViewGroup) menu.getContentView();
		// Every child of the menu is cast to Button, so the menu must hold only Buttons; every
		// button whose text matches is clicked.
		for (int i = 0; i < buttons.getChildCount(); i++) {
			if (strButton.equals(((Button) buttons.getChildAt(i)).getText().toString())) {
				buttons.getChildAt(i).performClick();
			}
		}
		ShadowActivity.IntentForResult pick = Shadows.shadowOf(activity).getNextStartedActivityForResult();
		// This is the default file for the album path, named by the label's hashCode so that the
		// two labels use different files; the camera path replaces it with the EXTRA_OUTPUT file
		// the activity asked for.
		File photo = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/" + strButton.hashCode() + ".jpg");
		Intent data = null;
		// A camera result carries no data Intent, since the image goes to EXTRA_OUTPUT; an album
		// result returns the picked file's Uri as its data.
		if (MediaStore.ACTION_IMAGE_CAPTURE.equals(pick.intent.getAction())) {
			photo = new File(((Uri) pick.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		} else {
			assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
			data = new Intent().setData(Uri.fromFile(photo));
		}
		photo.getParentFile().mkdirs();
		// Writes a real 200×120 JPEG, so the crop screen gets an image it can decode.
		ImageIO.write(new BufferedImage(200, 120, BufferedImage.TYPE_INT_RGB), "jpg", photo);
		Shadows.shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, data);
		// Peeked before Host.Next(), so the request's Intent is still at hand for routing the crop
		// result back below.
		ShadowActivity.IntentForResult request = Shadows.shadowOf(activity).peekNextStartedActivityForResult();
		Activity crop = Host.Next();
		assertTrue(crop instanceof ImageCropActivity);
		crop.findViewById(R.id.tv_imagecrop_ok).performClick();
		// Hands the crop screen's result code and Intent to the activity as the result of that
		// request, as if the crop screen had finished.
		Shadows.shadowOf(activity).receiveResult(request.intent, Shadows.shadowOf(crop).getResultCode(), Shadows.shadowOf(crop).getResultIntent());
	}

	/** 张三从桌面打开 app，自动登录到我家 */
	public static WoJiaActivity Home() {
		Activity home = Host.Start("13800000001", "abc123");
		assertTrue(home instanceof WoJiaActivity);
		return (WoJiaActivity) home;
	}

	/** 把我家列表滚到第 iRow 行，等 id 为 iId 的视图出现 */
	public static View Row(Activity home, int iRow, int iId) {
		ListView list = (ListView) home.findViewById(R.id.wojia_lv);
		Host.WaitFor("我家第" + iRow + "行", () -> {
			// setSelection(iRow) is repeated on every poll because the list may rebuild and lose
			// its position. findViewById searches the whole window, so the first view with iId is
			// returned, which is not necessarily the one in row iRow.
			list.setSelection(iRow);
			return home.findViewById(iId) != null;
		});
		// Looked up again after the wait; if the list rebuilt in between, this returns the new
		// view.
		return home.findViewById(iId);
	}
}
