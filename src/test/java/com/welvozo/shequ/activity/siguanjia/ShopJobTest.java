/*
 * Covers shopping under Robolectric and supplies helpers the other tests in this package reuse.
 * Items flattens each adapter row into text, Popup returns the latest popup window, and Open
 * builds the activity the app last started. Banner, ScrollToEnd and PullUp drive the home carousel
 * and paging. The tests run from the home list and its shortcut tiles, through shop categories and
 * sorting, to goods detail, order creation with quantity checks, coupon choice and PayTask
 * payment. The After hook resets PayTask's static paid flag, which one test turns on.
 */
package com.welvozo.shequ.activity.siguanjia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.baibaoxiang.DiscoverJobTest;
import com.welvozo.shequ.activity.houyuan.HouYuanGoodOrdersListActivity;
import com.welvozo.shequ.activity.xiyi.LhHouseActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.Host;

/** 生活+：首页、便利店、商品详情、下单、优惠券和支付。 */
@RunWith(RobolectricTestRunner.class)
public class ShopJobTest {

	/** 列表各项的文字 */
	static List<String> Items(AdapterView<?> list) {
		// Rows come from the adapter, not from child views, so rows scrolled off screen are
		// included too.
		List<String> items = new ArrayList<String>();
		ListAdapter adapter = (ListAdapter) list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Each row's texts are joined with " | ", so a goods row reads as name, description,
			// price and view count in that order.
			items.add(String.join(" | ", Host.Texts(adapter.getView(i, null, list))));
		}
		return items;
	}

	static String Text2(View view, int iId) {
		// The view must exist and be a TextView. Otherwise this throws instead of returning.
		return ((TextView) view.findViewById(iId)).getText().toString();
	}

	static PopupWindow Popup() {
		// This is the latest popup of the whole application, so it may be an older one from
		// another screen; callers also check isShowing.
		return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	@After
	public void Unpaid() {
		// The paid flag is static and BuyGoodsWithCouponAndAlipay sets it to true, so it is reset
		// after every test to keep later tests starting unpaid.
		PayTask.setPaidForTest(false);
	}

	/** 按 Android 的方式打开 app 最近启动的画面，留着它的 controller（好让它回到前台） */
	static ActivityController<? extends Activity> Open() {
		// getNextStartedActivity removes the intent, so each started screen can be opened only
		// once. If nothing was started, the intent is null and this throws.
		Intent intent = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		try {
			// The controller is returned, not only the activity, so a test can later pause and
			// resume the screen.
			return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** 轮播图里第一张能点的图 */
	static View Banner(View view) {
		// A clickable ImageView with a tag counts as a carousel image. The search is depth-first
		// and returns the first match in child order.
		if (view instanceof ImageView && view.hasOnClickListeners() && view.getTag() != null) {
			return view;
		}
		// The loop condition also checks for ViewGroup, so a leaf view runs no iterations and
		// yields null.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = Banner(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** 滑到列表最底下 */
	static void ScrollToEnd(AbsListView list) {
		// Selecting the last item makes the list lay it out. The advance then lets layout happen
		// before its bottom edge is measured.
		list.setSelection(list.getCount() - 1);
		Host.Advance(100);
		// Scrolls by how far the last row's bottom sticks out past the list. For example, a bottom
		// at 1300 in a 1200-high list scrolls 100, so the last row sits flush with the bottom
		// edge.
		list.scrollListBy(list.getChildAt(list.getChildCount() - 1).getBottom() - list.getHeight());
		Host.Advance(100);
	}

	/** 在下拉刷新控件上往上拉一把（加载下一页） */
	static void PullUp(View pull) {
		// All four events share one down time, and their event times step by 50 ms, so they read
		// as a single gesture.
		long lNow = android.os.SystemClock.uptimeMillis();
		// The finger goes down at y=600 and moves up to y=100, an upward drag of 500 px at x=10,
		// which is what the pull view should take as a pull-up.
		pull.dispatchTouchEvent(MotionEvent.obtain(lNow, lNow, MotionEvent.ACTION_DOWN, 10, 600, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(lNow, lNow + 50, MotionEvent.ACTION_MOVE, 10, 300, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(lNow, lNow + 100, MotionEvent.ACTION_MOVE, 10, 100, 0));
		pull.dispatchTouchEvent(MotionEvent.obtain(lNow, lNow + 150, MotionEvent.ACTION_UP, 10, 100, 0));
	}

	@Test
	public void HomeSectionsAndAdsOpenTheirScreens() {
		Host.Prepare();
		DiscoverJobTest.LoginZhangSan();
		Activity home = Robolectric.buildActivity(SiGuanJiaActivity.class).setup().get();
		ListView list = (ListView) home.findViewById(R.id.lv_main);
		// The rows, the tile listener and the carousel may finish loading at different times, so
		// the wait covers all three.
		Host.WaitFor("商品列表", () -> list.getAdapter().getCount() > 6 && home.findViewById(R.id.tool_five).hasOnClickListeners()
				&& Banner(home.findViewById(R.id.siguanjiaview)) != null);
		List<String> items = Items(list);
		// Index 0 is not a goods row, so the first goods sits at index 1, and the size check below
		// is 15 goods plus that row.
		assertEquals("金龙鱼调和油5L | 金龙鱼调和油5L，社区便利店直送 | 59.90 | 30人见过", items.get(1));
		// 每页 15 件；上拉加载第二页
		assertEquals(15 + 1, items.size());
		ScrollToEnd(list);
		PullUp(home.findViewById(R.id.main_pull_refresh_siguanjialist));
		// Page two adds seven goods: 22 goods plus the extra row at index 0.
		Host.WaitFor("第二页", () -> list.getAdapter().getCount() == 22 + 1);
		assertTrue(Items(list).get(22).startsWith("卷纸十二卷"));
		assertEquals("维修", Host.Text(home, R.id.tool_textfive));
		assertEquals("洗车", Host.Text(home, R.id.tool_textseven));

		// tiles and screens are parallel arrays: clicking tiles[i] must start screens[i].
		int[] tiles = { R.id.tool_five, R.id.tool_six, R.id.tool_seven, R.id.tool_eight, R.id.gengduotext };
		Class<?>[] screens = { MRWannengxiuActivity.class, EjiaZhenActivity.class, XiCheActivity.class, LhHouseActivity.class, BianLiShopActivity.class };
		for (int i = 0; i < tiles.length; i++) {
			home.findViewById(tiles[i]).performClick();
			// Each click's intent is taken off the queue here, so the next iteration reads its own
			// intent.
			Intent intent = Shadows.shadowOf(home).getNextStartedActivity();
			assertEquals(screens[i].getName(), intent.getComponent().getClassName());
		}
		// 第一张轮播图：商品 22
		Banner(home.findViewById(R.id.siguanjiaview)).performClick();
		Intent intent = Shadows.shadowOf(home).getNextStartedActivity();
		assertEquals(ShangPinXiangQingActivity.class.getName(), intent.getComponent().getClassName());
		// The default of -1 makes the check fail if the extra is missing.
		assertEquals(22, intent.getIntExtra(ShangPinXiangQingActivity.SHANGPINXIANGQING_ID, -1));
	}

	static GridView Grid(BianLiShopActivity shop, int iPage) {
		// mVpListViews holds one page view per category, and each page has its own grid.
		return (GridView) shop.mVpListViews.get(iPage).findViewById(R.id.gv_list);
	}

	@Test
	public void BuyGoodsWithCouponAndAlipay() {
		Host.Prepare();
		DiscoverJobTest.LoginZhangSan();
		// Earlier tests may have left orders in the static list, so later checks are made relative
		// to this count.
		int iOrders = PayTask.ORDERS.size();
		Activity home = Robolectric.buildActivity(SiGuanJiaActivity.class).setup().get();
		ListView list = (ListView) home.findViewById(R.id.lv_main);
		Host.WaitFor("商品列表", () -> list.getAdapter().getCount() > 3);
		home.findViewById(R.id.gengduopic).performClick();

		// 便利店：分类页签，第一类粮油；排序：价格从低到高
		ActivityController<? extends Activity> shopController = Open();
		BianLiShopActivity shop = (BianLiShopActivity) shopController.get();
		Host.WaitFor("粮油", () -> shop.mVpListViews != null && Grid(shop, 0).getAdapter() != null && Grid(shop, 0).getCount() == 2);
		assertEquals("[金龙鱼调和油5L | 59.9 | 已售30件, 东北大米10kg | 45.5 | 已售12件]", Items(Grid(shop, 0)).toString());
		shop.findViewById(R.id.tv_right).performClick();
		ListView sort = (ListView) Popup().getContentView().findViewById(R.id.PopupShopList);
		// Option 3 of the sort popup is price ascending. At 45.5 against 59.9, the rice moves to
		// the top.
		sort.performItemClick(sort.getAdapter().getView(3, null, sort), 3, 3);
		Host.WaitFor("价格从低到高", () -> {
			List<String> items = Items(Grid(shop, 0));
			return items.size() == 2 && items.get(0).startsWith("东北大米");
		});
		// 换到饮料
		shop.mPager.setCurrentItem(1);
		Host.WaitFor("饮料", () -> Grid(shop, 1).getAdapter() != null && Grid(shop, 1).getCount() == 2);
		assertEquals("农夫山泉24瓶 | 36 | 已售80件", Items(Grid(shop, 1)).get(0));

		// 点农夫山泉：详情页，立即购买
		Grid(shop, 1).getAdapter().getView(0, null, Grid(shop, 1)).findViewById(R.id.finditem).performClick();
		Activity detail = Host.Next();
		assertTrue(detail instanceof ShangPinXiangQingActivity);
		Host.WaitFor("商品信息", () -> detail.findViewById(R.id.lijigoumai).hasOnClickListeners());
		detail.findViewById(R.id.lijigoumai).performClick();

		// 创建订单：默认地址，加一件
		Activity order = Host.Next();
		assertTrue(order instanceof SChuangJianDingDanActivity);
		Host.WaitFor("默认地址", () -> Host.Text(order, R.id.shouhuodizhididian).length() > 0);
		assertEquals("阳光花园3幢201", Host.Text(order, R.id.shouhuodizhididian));
		order.findViewById(R.id.paycountjia).performClick();
		// One plus click raises the quantity to 2, so the total is 2 × 36 = 72.00.
		assertEquals("72.00", Host.Text(order, R.id.toyalprice));
		order.findViewById(R.id.ctijiaodingdan).performClick();

		// 支付：两张便利店的券，满 200 的用不了，满 30 减 5 的把合计降到 67.00
		Activity pay = Host.Next();
		assertTrue(pay instanceof PaySiGuanJiaActivity);
		assertEquals("张三", Host.Text(pay, R.id.tmname));
		ListView coupons = (ListView) pay.findViewById(R.id.listyouhuiquan);
		Host.WaitFor("优惠券", () -> coupons.getChildCount() == 2);
		// The coupon in row 1 needs 200.00 and is refused with a toast. The coupon in row 0 then
		// takes 5 off: 72.00 − 5 = 67.00.
		coupons.performItemClick(coupons.getChildAt(1), 1, 1);
		assertEquals("您的订单不满200.00元，无法使用该优惠券！", ShadowToast.getTextOfLatestToast());
		coupons.performItemClick(coupons.getChildAt(0), 0, 0);
		assertEquals("67.00", Host.Text(pay, R.id.ttotalpricecount));

		// 选支付宝；替身不付款：失败弹窗
		pay.findViewById(R.id.zhifustyle).performClick();
		Popup().getContentView().findViewById(R.id.zhifubaozhifu).performClick();
		assertEquals("支付宝支付", Host.Text(pay, R.id.zhifustyle));
		pay.findViewById(R.id.imgzhifu).performClick();
		// Each pay click adds exactly one entry to PayTask.ORDERS. With the paid flag off, the
		// popup that follows is the failure one.
		Host.WaitFor("支付失败", () -> PayTask.ORDERS.size() == iOrders + 1 && Popup() != null && Popup().isShowing());
		// The order string carries total_fee of 67.00, so the discount reached the payment
		// request.
		assertTrue(PayTask.ORDERS.get(iOrders).contains("total_fee=\"67.00\""));
		Popup().dismiss();

		// 付款成功：成功弹窗，关掉后到商品订单（替身不收付款通知，新订单在未付款里）；回到便利店，销量加上买的两件
		PayTask.setPaidForTest(true);
		pay.findViewById(R.id.imgzhifu).performClick();
		Host.WaitFor("支付成功", () -> PayTask.ORDERS.size() == iOrders + 2 && Popup().isShowing());
		Popup().dismiss();
		HouYuanGoodOrdersListActivity orders = (HouYuanGoodOrdersListActivity) Host.Next();
		ListView unpaid = (ListView) orders.findViewById(R.id.paymented_list);
		// The list first shows the paid tab, with three rows.
		Host.WaitFor("已付款", () -> unpaid.getCount() == 3);
		orders.findViewById(R.id.tv_paymenting).performClick();
		// onResume 又取了一次已付款：它晚回来时落进未付款页签（app 的毛病），那就下拉刷新
		Host.WaitFor("未付款", () -> {
			if (Host.Rows(unpaid).toString().contains("有机大米5kg")) {
				orders.onHeaderRefresh(null);
			}
			return unpaid.getCount() == 4 && Host.Rows(unpaid).toString().contains("橄榄油1L");
		});
		// 每次点付款都下一单：没付成的那单 2 × 36，付了的那单减去券
		assertEquals("[农夫山泉24瓶, 72.0元, x, 2, 取消订单]", Host.Texts(unpaid.getAdapter().getView(2, null, unpaid)).toString());
		assertEquals("[农夫山泉24瓶, 67.0元, x, 2, 取消订单]", Host.Texts(unpaid.getAdapter().getView(3, null, unpaid)).toString());
		// Pausing and resuming the kept controller makes the shop reload its grid, so the sold
		// count shows 80 + 2 = 82.
		shopController.pause().resume();
		assertEquals("农夫山泉24瓶 | 36 | 已售82件", Items(Grid(shop, 1)).get(0));
	}

	@Test
	public void ShopCategoryPages() {
		Host.Prepare();
		DiscoverJobTest.LoginZhangSan();
		BianLiShopActivity shop = Robolectric.buildActivity(BianLiShopActivity.class).setup().get();
		// The shop has four category pages, one grid per page.
		Host.WaitFor("分类", () -> shop.mVpListViews != null && shop.mVpListViews.size() == 4);
		// 第一类的回答到了再翻页：回答落在翻到的那一页上（app 按当前页放）
		Host.WaitFor("第一类", () -> Grid(shop, 0).getAdapter() != null);
		// 日用 17 件：每页 16 件，滑到底上拉加载第二页
		shop.mPager.setCurrentItem(3);
		Host.WaitFor("日用第一页", () -> Grid(shop, 3).getAdapter() != null && Grid(shop, 3).getCount() == 16);
		ScrollToEnd(Grid(shop, 3));
		PullUp(shop.mVpListViews.get(3).findViewById(R.id.ailehuo_pulltorefreshview));
		Host.WaitFor("日用第二页", () -> Grid(shop, 3).getCount() == 17);
		assertEquals("卷纸十二卷 | 35 | 已售18件", Items(Grid(shop, 3)).get(16));
	}

	/** 从生活+首页点第 iRow 行商品，等详情回来 */
	static Activity Detail(int iRow) {
		// Builds a new home screen on every call, so each Detail call loads the list from the
		// start.
		Activity home = Robolectric.buildActivity(SiGuanJiaActivity.class).setup().get();
		ListView list = (ListView) home.findViewById(R.id.lv_main);
		Host.WaitFor("商品列表", () -> list.getAdapter().getCount() > 6);
		list.getAdapter().getView(iRow, null, list).findViewById(R.id.finditem).performClick();
		Activity detail = Host.Next();
		// As in the share test, the phone listener marks the detail as loaded.
		Host.WaitFor("商品信息", () -> detail.findViewById(R.id.phone).hasOnClickListeners());
		return detail;
	}

	@Test
	public void OrderChecksAndPurchaseLimit() {
		Host.Prepare();
		DiscoverJobTest.LoginZhangSan();
		// 没货的蒙牛：不能买
		assertTrue(!Detail(4).findViewById(R.id.lijigoumai).hasOnClickListeners());

		// 抢购鸡蛋：限购 2 件，库存 20
		Detail(5).findViewById(R.id.lijigoumai).performClick();
		Activity order = Host.Next();
		Host.WaitFor("默认地址", () -> Host.Text(order, R.id.shouhuodizhididian).length() > 0);
		// The limit is 2: the first plus takes the quantity to 2, and the second plus is refused
		// with the limit toast.
		order.findViewById(R.id.paycountjia).performClick();
		order.findViewById(R.id.paycountjia).performClick();
		assertEquals("对不起，当前为最大限购件数!", ShadowToast.getTextOfLatestToast());
		EditText count = (EditText) order.findViewById(R.id.paycounttext);
		// Each case puts its text in the count box and submits it. Empty, zero, above the stock of
		// 20, and above the limit of 2 each give their own toast, and the input is used as the
		// assertion message.
		String[][] cases = { { "", "请输入您购买的件数" }, { "0", "您购买的件数为零" }, { "30", "您购买的数量超过了库存数量" }, { "3", "对不起，您已超出最大限购件数!" } };
		for (String[] strCase : cases) {
			count.setText(strCase[0]);
			order.findViewById(R.id.ctijiaodingdan).performClick();
			assertEquals(strCase[0], strCase[1], ShadowToast.getTextOfLatestToast());
		}
		// None of the rejected submits started a screen.
		assertEquals(null, Shadows.shadowOf(order).getNextStartedActivity());
	}
}
