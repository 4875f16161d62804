/*
 * Exercises the community hub and the screens reached from it under Robolectric, using Backend
 * data that Host.Prepare or Backend.Set sets before each flow starts. Open logs in, taps the hub
 * button on the first home row and returns the activity Host.Next reports. Page reaches the list
 * inside one of the hub's four pager pages. Tests wait with Host.WaitFor for asynchronous loads,
 * click through to child activities, and check toasts, started intents and adapter contents. Some
 * tests pause and resume the hub's ActivityController around a child activity, so that the hub's
 * reload on return runs before the next check.
 */
package com.welvozo.shequ.activity.mycommunity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import android.content.Intent;

import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.HomeJobTest;
import com.welvozo.shequ.activity.PingLunOrCanYuActivity;
import com.welvozo.shequ.activity.ReportActivity;
import com.welvozo.shequ.activity.SharedActivity;
import com.welvozo.shequ.activity.fanews.ChoosePicActivity;
import com.welvozo.shequ.node.CommunicationListNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Backend;
import standin.Host;

/** 我的小区：四页（生活圈、邻居、热点、求助）、封面、生活圈名录（纠错、添加）、周边好店详情。 */
@RunWith(RobolectricTestRunner.class)
public class MycommunityJobTest {

	/** 登录后从我家的“我的小区”进入 */
	static MycommunityActivity Open() {
		// Host.Prepare has to run before the home screen is built. Tests that seed extra data call
		// it themselves and keep the Backend it returns.
		Host.Prepare();
		Activity home = HomeJobTest.Home();
		HomeJobTest.Row(home, 0, R.id.wodexiaoqu_btn).performClick();
		Activity hub = Host.Next();
		assertTrue(hub instanceof MycommunityActivity);
		return (MycommunityActivity) hub;
	}

	/**
	 * iPage is the pager position. Page 0 holds the directory buttons, and by the waits below 1 is
	 * neighbours, 2 is hot posts and 3 is help.
	 */
	static ListView Page(MycommunityActivity hub, int iPage) {
		return (ListView) hub.mPagerDataListViews.get(iPage).findViewById(R.id.wodexiaoqu_lv);
	}

	/**
	 * Joins Host.Rows with newlines, so one contains check can match text in any row.
	 */
	static String Rows(ListView list) {
		return String.join("\n", Host.Rows(list));
	}

	@Test
	public void PagesLoadAndLikeFromHot() {
		MycommunityActivity hub = Open();
		// Each page loads on its own, so each count is awaited separately. With the default data
		// that is 1 neighbour post, 3 hot posts and 1 help post.
		Host.WaitFor("邻居", () -> Page(hub, 1).getAdapter().getCount() == 1);
		Host.WaitFor("热点", () -> Page(hub, 2).getAdapter().getCount() == 3);
		Host.WaitFor("求助", () -> Page(hub, 3).getAdapter().getCount() == 1);
		hub.mPager.setCurrentItem(2);
		// Switching the pager to page 2 lets its rows be laid out. getChildAt(0) below then reads
		// the first visible row view.
		Host.WaitFor("热点行", () -> Host.Rows(Page(hub, 2)).size() > 0);
		assertTrue(Host.Rows(Page(hub, 2)).get(0).contains("谁家的猫丢了"));
		// The first hot post starts with 5 likes. After the like toast, the same row must show 6.
		assertEquals("5", ((TextView) Page(hub, 2).getChildAt(0).findViewById(R.id.txianxia_zana)).getText().toString());
		// 在热点里点赞
		Page(hub, 2).getChildAt(0).findViewById(R.id.btn_xianxiazan).performClick();
		Host.WaitFor("点赞", () -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("您增加了"));
		Host.WaitFor("赞数", () -> "6".equals(((TextView) Page(hub, 2).getChildAt(0).findViewById(R.id.txianxia_zana)).getText().toString()));
	}

	@Test
	public void HotPagePagesAndItsRowsCommentShareReportAndEmptyHelpPublishes() {
		Backend backend = Host.Prepare();
		// 本小区 17 条热点（赞多的在前），没有求助
		StringBuilder said = new StringBuilder("[");
		// Seventeen posts with ids 201 to 217 and like counts 1 to 17. With the most-liked first,
		// id 217 ("热点17") must lead the list.
		for (int i = 1; i <= 17; i++) {
			said.append(i == 1 ? "" : ",").append("{\"id\": \"" + (200 + i) + "\", \"uid\": \"3\", \"content\": \"热点" + i
					+ "\", \"comment\": \"0\", \"zan\": \"" + i + "\", \"pic\": \"\", \"picbig\": \"\", \"cdate\": \"2015-06-02 10:00:00\", "
					+ "\"status\": \"1\", \"check\": \"1\", \"codew\": \"320101\", \"sex\": \"9\", \"nickname\": \"王五\", \"headpic\": \"\", "
					+ "\"name\": \"阳光花园\", \"mn\": \"0\", \"basetype\": \"1\"}");
		}
		backend.Set("said", said.append("]").toString());
		Activity home = HomeJobTest.Home();
		HomeJobTest.Row(home, 0, R.id.wodexiaoqu_btn).performClick();
		// The hub is built from the intent the home screen started, not through Host.Next, so the
		// test keeps its controller and can pause and resume it around child screens.
		ActivityController<MycommunityActivity> controller = Robolectric.buildActivity(MycommunityActivity.class,
				Shadows.shadowOf(home).getNextStartedActivity()).setup();
		MycommunityActivity hub = controller.get();
		// The first page holds 15 posts. The footer refresh, with the pager on page 2, appends the
		// other 2 to make 17.
		Host.WaitFor("热点第一页", () -> Page(hub, 2).getAdapter().getCount() == 15);
		hub.mPager.setCurrentItem(2);
		hub.onFooterRefresh(null);
		Host.WaitFor("热点第二页", () -> Page(hub, 2).getAdapter().getCount() == 17);
		Host.WaitFor("热点行", () -> Host.Rows(Page(hub, 2)).size() > 0 && Host.Rows(Page(hub, 2)).get(0).contains("热点17"));

		// 分享、举报第一行
		Page(hub, 2).getChildAt(0).findViewById(R.id.btn_xianxia_zhuanfa).performClick();
		// Share starts SharedActivity, and its redirect URL carries the first row's id, 217, as
		// key.
		Intent share = Shadows.shadowOf(hub).getNextStartedActivity();
		assertEquals(SharedActivity.class.getName(), share.getComponent().getClassName());
		assertEquals("http://community.example/public/said/newsview?key=217", share.getStringExtra("redirecturl"));
		Page(hub, 2).getChildAt(0).findViewById(R.id.jibao).performClick();
		assertEquals(ReportActivity.class.getName(), Shadows.shadowOf(hub).getNextStartedActivity().getComponent().getClassName());
		// ReportActivity receives the content id through a static field, which is read right after
		// the click.
		assertEquals("217", ReportActivity.mstrContentId);
		// 评论第一行：回来时评论数加一
		Page(hub, 2).getChildAt(0).findViewById(R.id.btn_xianxiapinglun).performClick();
		// The hub is paused while the comment screen is in front and resumed once that screen
		// finishes. The first row's comment count must then read 1.
		controller.pause();
		Activity comment = Host.Next();
		assertTrue(comment instanceof PingLunOrCanYuActivity);
		((EditText) comment.findViewById(R.id.et_info)).setText("我也想知道");
		comment.findViewById(R.id.tv_right).performClick();
		Host.WaitFor("评论", () -> comment.isFinishing());
		controller.resume();
		Host.WaitFor("评论数", () -> "1".equals(((TextView) Page(hub, 2).getChildAt(0).findViewById(R.id.txt_xianxiapingluna)).getText().toString()));
		// 回到小区页时空的求助页又问了一次：等它答完（答完才又记下“回来时再问”）
		Host.WaitFor("求助页的回答", () -> hub.blHelpResh);

		// 求助页是空的：点提示发一条求助，回来后在求助页
		hub.mPager.setCurrentItem(3);
		// With no help posts, page 3 shows a hint text instead of rows. Clicking the hint opens
		// the publish screen with mstrBaseType "5".
		TextView hint = (TextView) hub.mPagerDataListViews.get(3).findViewById(R.id.hot_hp_textview);
		assertEquals("本小区尚未有人发布求助哦", hint.getText().toString());
		hint.performClick();
		controller.pause();
		Activity publish = Host.Next();
		assertTrue(publish instanceof PingLunOrCanYuActivity);
		assertEquals("5", publish.getIntent().getStringExtra("mstrBaseType"));
		// An empty submit is refused with the "内容不能为空" toast. Only after text is entered does the
		// screen finish.
		publish.findViewById(R.id.tv_right).performClick();
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) publish.findViewById(R.id.et_info)).setText("谁能借我一把梯子");
		publish.findViewById(R.id.tv_right).performClick();
		Host.WaitFor("发布", () -> publish.isFinishing());
		// After resume, the help page reloads and holds exactly the one new post.
		controller.resume();
		Host.WaitFor("求助", () -> Page(hub, 3).getAdapter().getCount() == 1);
		Host.WaitFor("求助行", () -> Host.Rows(Page(hub, 3)).size() == 1 && Host.Rows(Page(hub, 3)).get(0).contains("谁能借我一把梯子"));
	}

	@Test
	public void CoverPictureFromCameraOrAlbumIsSentForReview() throws java.io.IOException {
		MycommunityActivity hub = Open();
		// The cover URL arrives asynchronously in mstrPicUrl and is passed to ModifyPicActivity as
		// the IMGURL extra.
		Host.WaitFor("封面", () -> "http://api.example/public/upload/advercode/1.jpg".equals(hub.mstrPicUrl));
		hub.findViewById(R.id.im_top_btn).performClick();
		Activity modify = Host.Next();
		assertTrue(modify instanceof ModifyPicActivity);
		assertEquals("http://api.example/public/upload/advercode/1.jpg", modify.getIntent().getStringExtra("IMGURL"));
		// 还没有裁好的图片时不能提交
		Activity empty = org.robolectric.Robolectric.buildActivity(ExaminePhoneActivity.class).setup().get();
		empty.findViewById(R.id.tv_right).performClick();
		assertEquals("请选择图片后，在添加！", ShadowToast.getTextOfLatestToast());
		// 相册选一张、裁剪，到提交审核页；回去再拍一张提交
		modify.findViewById(R.id.modify_select).performClick();
		// Each pick-and-crop opens ExaminePhoneActivity. The album path is checked first, then the
		// camera path runs again from the same modify screen.
		HomeJobTest.PickAndCrop(modify, "相册");
		assertTrue(Host.Next() instanceof ExaminePhoneActivity);
		modify.findViewById(R.id.modify_select).performClick();
		HomeJobTest.PickAndCrop(modify, "拍照");
		Activity examine = Host.Next();
		assertTrue(examine instanceof ExaminePhoneActivity);
		assertEquals("照片来自：阳光花园", Host.Text(examine, R.id.from_address));
		assertTrue(((android.widget.ImageView) examine.findViewById(R.id.modify_pic)).getDrawable() != null);
		// A successful submit finishes both the examine screen and the modify screen behind it.
		examine.findViewById(R.id.tv_right).performClick();
		Host.WaitFor("提交审核", () -> "提交成功，待审核！".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(examine.isFinishing());
		assertTrue(modify.isFinishing());
	}

	@Test
	public void DirectoryListAndCorrection() {
		MycommunityActivity hub = Open();
		// The property button on page 0 opens the directory list, which must show the guard room
		// and its phone number.
		hub.mPagerDataListViews.get(0).findViewById(R.id.life_wuye).performClick();
		Activity list = Host.Next();
		assertTrue(list instanceof AllFunctionsActivity);
		ListView listView = (ListView) list.findViewById(R.id.allfunction);
		Host.WaitFor("物业名录", () -> Rows(listView).contains("阳光物业保安室"));
		assertTrue(Rows(listView).contains("025-84110001"));

		// Correction refuses empty text. Non-empty text is submitted, and the screen finishes
		// after the success toast.
		list.findViewById(R.id.allfunction_jiucuo).performClick();
		Activity correction = Host.Next();
		assertTrue(correction instanceof ErrorCorrectionActivity);
		correction.findViewById(R.id.tv_right).performClick();
		assertEquals("请输入纠错信息!", ShadowToast.getTextOfLatestToast());
		((EditText) correction.findViewById(R.id.jiucuocontent)).setText("phone changed");
		correction.findViewById(R.id.tv_right).performClick();
		Host.WaitFor("纠错", () -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(correction.isFinishing());

		// 添加一条：物业名称必填，加好后在下一次的名录里
		list.findViewById(R.id.tv_right).performClick();
		Activity add = Host.Next();
		assertTrue(add instanceof AddContentActivity);
		((EditText) add.findViewById(R.id.add_ed3)).setText("025-84119999");
		// With only a phone entered, the add screen refuses with the name-required toast.
		add.findViewById(R.id.tv_right).performClick();
		assertEquals("物业名称不能为空!", ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.add_ed2)).setText("阳光物业维修部");
		add.findViewById(R.id.tv_right).performClick();
		Host.WaitFor("添加", () -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
		// A new AllFunctionsActivity is built to load the directory again. The count leaves out
		// header and footer views, and must be 3 after the add.
		Activity again = org.robolectric.Robolectric.buildActivity(AllFunctionsActivity.class).setup().get();
		ListView againList = (ListView) again.findViewById(R.id.allfunction);
		Host.WaitFor("新名录", () -> againList.getAdapter().getCount() - againList.getHeaderViewsCount() - againList.getFooterViewsCount() == 3);

		// 服务器说没登录（errorCode 11）：弹登录框，纠错页留着
		list.findViewById(R.id.allfunction_jiucuo).performClick();
		Activity refused = Host.Next();
		// The users data is emptied before the second correction, so the server replies as not
		// logged in. A popup window must appear, and after Host.Advance(0) the correction screen
		// must not be finishing.
		Backend.Start().Set("users", "[]");
		((EditText) refused.findViewById(R.id.jiucuocontent)).setText("phone changed again");
		refused.findViewById(R.id.tv_right).performClick();
		Host.WaitFor("登录框", () -> Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
		Host.Advance(0);
		assertTrue(!refused.isFinishing());
	}

	@Test
	public void ServiceDirectoryAddKeepsAddressAndInfo() {
		MycommunityActivity hub = Open();
		// The service directory's add screen gets all four fields, including the optional address
		// and info.
		hub.mPagerDataListViews.get(0).findViewById(R.id.life_minjing).performClick();
		Activity list = Host.Next();
		list.findViewById(R.id.tv_right).performClick();
		Activity add = Host.Next();
		((EditText) add.findViewById(R.id.add_ed2)).setText("陈阿姨");
		((EditText) add.findViewById(R.id.add_ed3)).setText("13912340000");
		((EditText) add.findViewById(R.id.add_ed4)).setText("阳光花园2幢");
		((EditText) add.findViewById(R.id.add_ed5)).setText("上门理发");
		add.findViewById(R.id.tv_right).performClick();
		Host.WaitFor("添加", () -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
		// 选填的地址和介绍也送到了，在下一次的名录里
		ListView againList = (ListView) Robolectric.buildActivity(AllFunctionsActivity.class).setup().get().findViewById(R.id.allfunction);
		Host.WaitFor("新名录", () -> Comments(againList) == 1);
		CommunicationListNode.CommunicationNode item = (CommunicationListNode.CommunicationNode) againList.getAdapter().getItem(
				againList.getHeaderViewsCount());
		assertEquals("阳光花园2幢 上门理发", item.strAddress + " " + item.strInfo);
	}

	@Test
	public void ShopDirectoryCallsANumberAndAddsAShopWithPictures() throws java.io.IOException {
		MycommunityActivity hub = Open();
		hub.mPagerDataListViews.get(0).findViewById(R.id.life_haodian).performClick();
		Activity list = Host.Next();
		ListView listView = (ListView) list.findViewById(R.id.allfunction);
		Host.WaitFor("周边好店", () -> Rows(listView).contains("老王面馆"));
		// 拨号先问一声
		View row = null;
		// Scans only the visible child rows for the shop's name, and the last match wins. If no
		// row matches, row stays null and the click below throws.
		for (int i = 0; i < listView.getChildCount(); i++) {
			if (Host.Texts(listView.getChildAt(i)).contains("老王面馆")) {
				row = listView.getChildAt(i);
			}
		}
		row.findViewById(R.id.allfunction_boda).performClick();
		android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
		// Dialing first shows a confirm dialog. The positive button, followed by Host.Advance(0),
		// must start a CALL intent with the shop's tel: number.
		dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		Host.Advance(0);
		Intent call = Shadows.shadowOf(list).getNextStartedActivity();
		assertEquals("android.intent.action.CALL", call.getAction());
		assertEquals("tel:025-84220002", call.getDataString());

		// 添加一家店：地址必填；从相册加两张图
		list.findViewById(R.id.tv_right).performClick();
		Activity add = Host.Next();
		assertTrue(add instanceof AddContentActivity);
		((EditText) add.findViewById(R.id.add_ed2)).setText("阳光水果店");
		((EditText) add.findViewById(R.id.add_ed3)).setText("025-84229999");
		// For shops the address is required, so a name and phone alone get the address toast.
		add.findViewById(R.id.tv_right).performClick();
		assertEquals("地址不能为空!", ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.add_ed4)).setText("阳光花园西门");
		android.widget.GridView grid = (android.widget.GridView) add.findViewById(R.id.add_pic);
		// Clicking the grid's last position starts ChoosePicActivity for a result.
		grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
		org.robolectric.shadows.ShadowActivity.IntentForResult pick = Shadows.shadowOf(add).getNextStartedActivityForResult();
		assertEquals(ChoosePicActivity.class.getName(), pick.intent.getComponent().getClassName());
		// 相册页交回选中的两张（"id,路径|id,路径"，结果码 1）
		String strPics = "";
		// Writes two 64×48 JPEGs under Constants.SD_ROOT/dcim and builds "1,path1|2,path2", with
		// pairs joined by "|" and id and path by ",".
		for (int i = 1; i <= 2; i++) {
			java.io.File pic = new java.io.File(com.welvozo.shequ.util.Constants.SD_ROOT + "/dcim/" + i + ".jpg");
			pic.getParentFile().mkdirs();
			javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(64, 48, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", pic);
			strPics += (i == 1 ? "" : "|") + i + "," + pic.getPath();
		}
		// Delivers the two picks to the add screen with result code 1 in the "imgs" extra, as the
		// album screen returns them.
		Shadows.shadowOf(add).receiveResult(pick.intent, 1, new Intent().putExtra("imgs", strPics));
		add.findViewById(R.id.tv_right).performClick();
		Host.WaitFor("添加", () -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
		Activity again = Robolectric.buildActivity(AllFunctionsActivity.class).setup().get();
		ListView againList = (ListView) again.findViewById(R.id.allfunction);
		// The directory then holds 3 entries. The new shop is the third after the headers, and its
		// picture URLs are joined by a comma.
		Host.WaitFor("新店", () -> Comments(againList) == 3);
		CommunicationListNode.CommunicationNode shop = (CommunicationListNode.CommunicationNode) againList.getAdapter().getItem(
				againList.getHeaderViewsCount() + 2);
		assertEquals("阳光水果店", shop.strName);
		assertEquals("http://service.example/public/upload/shop/101.jpg,http://service.example/public/upload/shop/102.jpg", shop.strPic);
	}

	@Test
	public void ServiceDirectoryNewsPagesAndPullDownStartsAgain() {
		Backend backend = Host.Prepare();
		// 夫子庙社区 17 条社区新闻
		StringBuilder news = new StringBuilder("[");
		// Seventeen news items with ids 401 to 417 and titles 社区新闻1 to 社区新闻17.
		for (int i = 1; i <= 17; i++) {
			news.append(i == 1 ? "" : ",").append("{\"id\": \"" + (400 + i) + "\", \"ccode\": \"QHQ01\", \"title\": \"社区新闻" + i
					+ "\", \"info\": \"内容\", \"piclittle\": \"\", \"pic\": \"\", \"type\": \"1\", \"cdate\": \"2015-06-05 09:30:00\", "
					+ "\"cname\": \"夫子庙社区\", \"comment\": \"0\", \"zan\": \"0\"}");
		}
		backend.Set("communitynews", news.append("]").toString());
		Activity home = HomeJobTest.Home();
		HomeJobTest.Row(home, 0, R.id.wodexiaoqu_btn).performClick();
		MycommunityActivity hub = (MycommunityActivity) Host.Next();
		hub.mPagerDataListViews.get(0).findViewById(R.id.life_minjing).performClick();
		AllFunctionsActivity list = (AllFunctionsActivity) Host.Next();
		ListView newsList = (ListView) list.findViewById(R.id.allfunction_bottom);
		// News loads 6 per page: 6 first, then 12 after the footer refresh.
		Host.WaitFor("社区新闻第一页", () -> newsList.getAdapter() != null && newsList.getAdapter().getCount() == 6);
		list.onFooterRefresh(null);
		Host.WaitFor("社区新闻第二页", () -> newsList.getAdapter().getCount() == 12);
		// 下拉刷新从第一页（6 条）重新来，不是第三页（5 条）
		list.onHeaderRefresh(null);
		Host.WaitFor("刷新后的第一页", () -> newsList.getAdapter().getCount() == 6
				&& "社区新闻1".equals(((com.welvozo.shequ.node.CommunityNewsNode.CommunityNode) newsList.getAdapter().getItem(0)).strTitle));
	}

	/** 从我的小区的“周边好店”打开一家店的详情 */
	static AllFunctionXiangXiActivity OpenShop(MycommunityActivity hub, String strName) {
		hub.mPagerDataListViews.get(0).findViewById(R.id.life_haodian).performClick();
		Activity list = Host.Next();
		ListView listView = (ListView) list.findViewById(R.id.allfunction);
		// Always waits for 老王面馆, whatever strName is. Then it scans the visible rows, where the
		// last row containing strName wins; a null row throws on click.
		Host.WaitFor("周边好店", () -> Rows(listView).contains("老王面馆"));
		View row = null;
		for (int i = 0; i < listView.getChildCount(); i++) {
			if (Host.Texts(listView.getChildAt(i)).contains(strName)) {
				row = listView.getChildAt(i);
			}
		}
		row.performClick();
		Activity shop = Host.Next();
		assertTrue(shop instanceof AllFunctionXiangXiActivity);
		return (AllFunctionXiangXiActivity) shop;
	}

	/**
	 * When the ListView has header or footer views, its adapter count includes them, so they are
	 * subtracted to count only entries.
	 */
	static int Comments(ListView comments) {
		return comments.getAdapter().getCount() - comments.getHeaderViewsCount() - comments.getFooterViewsCount();
	}

	@Test
	public void ShopDetailLikeOnce() {
		MycommunityActivity hub = Open();
		Activity shop = OpenShop(hub, "好邻居便利店");
		ListView comments = (ListView) shop.findViewById(R.id.linjushuopinglun);
		Host.WaitFor("店铺详情", () -> Rows(comments).contains("24小时营业"));
		Host.WaitFor("评论", () -> Comments(comments) == 2);
		// The first like earns the points toast. A second like on the same screen gets "已赞".
		shop.findViewById(R.id.l_njc_zuo).performClick();
		Host.WaitFor("点赞", () -> "亲！您又加了2个积分噢".equals(ShadowToast.getTextOfLatestToast()));
		shop.findViewById(R.id.l_njc_zuo).performClick();
		Host.WaitFor("已赞", () -> "已赞".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void ShopCommentsPageAndShopIsSharedAndReported() {
		Backend backend = Host.Prepare();
		// 老王面馆（王五开的）有 17 条评论
		StringBuilder coms = new StringBuilder("[");
		// Seventeen comments for shop id 2. The first page shows 15, and the footer refresh brings
		// the total to 17.
		for (int i = 1; i <= 17; i++) {
			coms.append(i == 1 ? "" : ",").append("{\"id\": \"" + (300 + i) + "\", \"sid\": \"2\", \"uid\": \"1\", \"touid\": \"0\", \"info\": \"评论"
					+ i + "\", \"cdate\": \"2015-06-03 10:00:00\", \"pic\": \"\", \"picbig\": \"\", \"status\": \"1\", \"codew\": \"320101\", "
					+ "\"sex\": \"0\", \"nickname\": \"张三\", \"headpic\": \"\", \"name\": \"阳光花园\", \"toname\": \"\"}");
		}
		backend.Set("shopcoms", coms.append("]").toString());
		Activity home = HomeJobTest.Home();
		HomeJobTest.Row(home, 0, R.id.wodexiaoqu_btn).performClick();
		AllFunctionXiangXiActivity shop = OpenShop((MycommunityActivity) Host.Next(), "老王面馆");
		ListView comments = (ListView) shop.findViewById(R.id.linjushuopinglun);
		Host.WaitFor("店铺详情", () -> Rows(comments).contains("招牌牛肉面"));
		Host.WaitFor("评论第一页", () -> Comments(comments) == 15);
		shop.onFooterRefresh(null);
		// Waits for at least 17, then asserts exactly 17, so surplus items fail as an assertion
		// rather than a timeout.
		Host.WaitFor("评论第二页", () -> Comments(comments) >= 17);
		assertEquals(17, Comments(comments));

		shop.findViewById(R.id.l_njc_center_fx2).performClick();
		Intent share = Shadows.shadowOf(shop).getNextStartedActivity();
		assertEquals(SharedActivity.class.getName(), share.getComponent().getClassName());
		assertEquals("老王面馆", share.getStringExtra("title"));
		assertEquals("http://community.example/public/shop/view?key=2", share.getStringExtra("redirecturl"));
		// 举报：被举报的是开店的人
		shop.findViewById(R.id.jibao).performClick();
		Activity report = Host.Next();
		assertTrue(report instanceof ReportActivity);
		assertEquals("2", ReportActivity.mstrContentId);
		assertEquals("3", ReportActivity.mstrToId);
	}
}
