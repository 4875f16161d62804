/*
 * Tests the discover page, whose boxes come from the Backend; each box opens its own screen or web
 * page. It also checks that a changed box choice is kept. The static helpers are reused by other
 * tests. LoginZhangSan sets a user without a request, Items and Click read and tap adapter rows,
 * Choose goes through the add screen and hands its result back, and Open combines these to reach
 * any box from a tab. Items renders rows straight from the adapter, so it sees every item, not
 * only the rows on screen.
 */
package com.welvozo.shequ.activity.baibaoxiang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.AdapterView;
import android.widget.ListAdapter;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.LoginActivity;
import com.welvozo.shequ.activity.falvhelp.FalvhelpActivity;
import com.welvozo.shequ.activity.webview.ZhanWaiWebActivity;
import com.welvozo.shequ.node.UserLoginNode;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

import standin.Host;

/** 发现页：盒子来自替身，点开各自的画面或网页；选可选的盒子，选择保留下来。 */
@RunWith(RobolectricTestRunner.class)
public class DiscoverJobTest {

	/** 以 data.json 的张三（id 1，阳光花园）登录，像 LoginActivity 收到替身的回复那样 */
	public static void LoginZhangSan() {
		// Fills the application's login info the same way a successful login reply would, without
		// a network login; its uid and ukey show up later in H5 links.
		UserLoginNode node = new UserLoginNode();
		assertTrue(node.DecodeJson("{\"errorCode\":0,\"ukey\":\"k1\",\"user\":{\"id\":\"1\",\"account\":\"13800000001\",\"nickname\":\"张三\",\"pwd\":\"abc123\"},"
				+ "\"codes\":{\"codew\":\"320101\",\"codec\":\"QHQ01\",\"codes\":\"QHQ0101\",\"codea\":\"QHQ\",\"cname\":\"夫子庙社区\",\"wname\":\"阳光花园\"}}"));
		((GlobApplication) RuntimeEnvironment.getApplication()).SetLoginInfo(node.mLoginInfo);
	}

	/** 列表或网格里各项的文字（tv_item 或行里的文字） */
	public static List<String> Items(AdapterView<?> list) {
		// Each row is built with getView and not attached, and its texts are joined with " | ". A
		// null adapter gives an empty list.
		List<String> items = new ArrayList<String>();
		ListAdapter adapter = (ListAdapter) list.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			items.add(String.join(" | ", Host.Texts(adapter.getView(i, null, list))));
		}
		return items;
	}

	/** 点列表里文字含 strText 的一项 */
	public static void Click(AdapterView<?> list, String strText) {
		// Only the first row whose text contains strText is clicked, using the position as its id.
		// With no match, the AssertionError lists all rows.
		List<String> items = Items(list);
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).contains(strText)) {
				list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
				return;
			}
		}
		throw new AssertionError(strText + " 不在 " + items);
	}

	/** 点行视图本身（适配器给行设了点击） */
	public static void ClickRow(AdapterView<?> list, String strText) {
		List<String> items = Items(list);
		for (int i = 0; i < items.size(); i++) {
			if (items.get(i).contains(strText)) {
				list.getAdapter().getView(i, null, list).performClick();
				return;
			}
		}
		throw new AssertionError(strText + " 不在 " + items);
	}

	static AdapterView<?> Grid(Activity activity) {
		// Waits until the adapter holds more than one item before any reads or clicks.
		AdapterView<?> grid = (AdapterView<?>) activity.findViewById(R.id.gv_main);
		Host.WaitFor("发现页盒子", () -> grid.getAdapter() != null && grid.getAdapter().getCount() > 1);
		return grid;
	}

	/** 在“添加”里点 strBoxes 各项（选上或去掉）、提交，把选择交回发现页；返回“添加”列出的盒子 */
	static List<String> Choose(Activity discover, String... strBoxes) {
		Click(Grid(discover), "添加");
		Activity choose = Host.Next();
		AdapterView<?> list = (AdapterView<?>) choose.findViewById(R.id.lv_main);
		List<String> offered = Items(list);
		for (String strBox : strBoxes) {
			Click(list, strBox);
		}
		choose.findViewById(R.id.tv_right).performClick();
		// Submitting finishes the chooser, and Robolectric does not deliver its result by itself.
		// So the result code and intent are handed to the discover activity with receiveResult.
		Host.WaitFor("提交选择", choose::isFinishing);
		ShadowActivity shadow = Shadows.shadowOf(choose);
		Shadows.shadowOf(discover).receiveResult(new Intent(discover, BaiBaoXiangChooseAcitvity.class),
				shadow.getResultCode(), shadow.getResultIntent());
		return offered;
	}

	/** 从 tab 点发现页签，点盒子 strBox（格子里没有的先在“添加”里选上），打开它的画面 */
	public static Activity Open(Activity tab, String strBox) {
		tab.findViewById(R.id.baibaoxiang).performClick();
		Activity discover = Host.Next();
		if (!Items(Grid(discover)).contains(strBox)) {
			Choose(discover, strBox);
		}
		Click(Grid(discover), strBox);
		return Host.Next();
	}

	@Test
	public void BoxesOpenTheirScreensAndChoiceStays() {
		Host.Prepare();
		LoginZhangSan();
		Activity discover = Robolectric.buildActivity(BaiBaoXiangActivity.class).setup().get();
		AdapterView<?> grid = Grid(discover);
		// The default boxes in Backend order, with the add entry always last.
		assertEquals("[社区网站, 法律援助, 绿色家园, 社区积分商城, 温州头条, 一起玩, 号码通, 爱社区, 添加]", Items(grid).toString());

		Click(grid, "社区网站");
		assertTrue(Host.Next() instanceof ZhanWaiWebActivity);
		// The web screen's target is read from its static mstrUrl field.
		assertEquals("http://community.example/public/site/index", ZhanWaiWebActivity.mstrUrl);
		// H5 页带上登录用户
		Click(grid, "社区积分商城");
		assertTrue(Host.Next() instanceof ZhanWaiWebActivity);
		// The H5 link carries uid 1 and ukey k1 from LoginZhangSan.
		assertEquals("http://wesq.example/h5/mall?uid=1&ukey=k1", ZhanWaiWebActivity.mstrUrl);
		// 法律援助的子画面在宿主上也打得开
		Click(grid, "法律援助");
		assertTrue(Host.Next() instanceof FalvhelpActivity);

		// 添加：只列可选的盒子，已选的在前；选上我的新闻，去掉绿色家园
		assertEquals("[绿色家园, 社区积分商城, 温州头条, 一起玩, 号码通, 爱社区, 我的新闻, 龙虎民声, 各区新闻]",
				Choose(discover, "我的新闻", "绿色家园").toString());
		assertEquals("[社区网站, 法律援助, 社区积分商城, 温州头条, 一起玩, 号码通, 爱社区, 我的新闻, 添加]", Items(grid).toString());

		// 选择存在替身里，下次打开还是这样
		Activity again = Robolectric.buildActivity(BaiBaoXiangActivity.class).setup().get();
		// After reopening, the grid follows the order the Backend returns, so the newly chosen box
		// comes third rather than eighth.
		assertEquals("[社区网站, 法律援助, 我的新闻, 社区积分商城, 温州头条, 一起玩, 号码通, 爱社区, 添加]", Items(Grid(again)).toString());
	}

	@Test
	public void H5BoxAsksLoginWhenLoggedOut() {
		Host.Prepare();
		Activity discover = Robolectric.buildActivity(BaiBaoXiangActivity.class).setup().get();
		Click(Grid(discover), "社区积分商城");
		Activity login = Host.Next();
		assertTrue(login instanceof LoginActivity);
		// With no login, an H5 box opens LoginActivity with activityid 1 in its intent.
		assertEquals(1, login.getIntent().getIntExtra("activityid", 0));
	}
}
