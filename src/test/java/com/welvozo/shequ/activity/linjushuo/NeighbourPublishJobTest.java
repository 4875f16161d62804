/*
 * Publishes posts of several types from the feed and checks that each appears first on page 0,
 * with the fields its type requires: plain text, second-hand, event, group buy, and help offer,
 * plus photos in a post and in a comment, and text containing & and +. OpenPublish, Set, PickDate
 * and ChoosePictures fill in the publish screen. The feed's controller is paused when publishing
 * opens and resumed after the publish screen finishes, and only then must the new post show.
 */
package com.welvozo.shequ.activity.linjushuo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.PingLunOrCanYuActivity;
import com.welvozo.shequ.activity.fanews.ChoosePicActivity;
import com.welvozo.shequ.thirdpart.photoview.PhotoSwitchActivity;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Host;

/** 发帖（散讲和带检查的二手）：回到邻里圈时在列表里，也在作者的说说里。 */
@RunWith(RobolectricTestRunner.class)
public class NeighbourPublishJobTest {

	/**
	 * Replaces the whole text of the field with this id.
	 */
	static void Set(Activity activity, int iId, String strText) {
		((EditText) activity.findViewById(iId)).setText(strText);
	}

	@Test
	public void PublishShowsInFeedAndAuthorsList() {
		ActivityController<? extends Activity> controller = NeighbourFeedJobTest.OpenFeed();
		LinJuShuoActivity feed = (LinJuShuoActivity) controller.get();
		Host.WaitFor("我的小区", () -> NeighbourFeedJobTest.Rows(feed, 0).size() == 3);

		feed.findViewById(R.id.btnljs_right).performClick();
		controller.pause();
		Activity publish = Host.Next();
		assertTrue(publish instanceof PingLunOrCanYuActivity);
		// With nothing filled in, the content check fires first.
		publish.findViewById(R.id.tv_right).performClick();
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
		// 二手：名称、价格、成色都要填
		GridView types = (GridView) publish.findViewById(R.id.gv_linjushuofabutype);
		// Cell 2 selects second-hand, which adds a name check after the content check.
		types.performItemClick(types.getAdapter().getView(2, null, types), 2, 2);
		Set(publish, R.id.et_info, "九成新儿童自行车转让");
		publish.findViewById(R.id.tv_right).performClick();
		assertEquals("名称不能为空", ShadowToast.getTextOfLatestToast());
		Set(publish, R.id.et_name, "儿童自行车");
		Set(publish, R.id.tv_price, "80");
		Set(publish, R.id.tv_chengse, "九成新");
		publish.findViewById(R.id.tv_right).performClick();
		Host.WaitFor("发布成功", () -> publish.isFinishing());

		controller.resume();
		// Page 0 grows from 3 to 4 rows and page 1 from 4 to 5.
		Host.WaitFor("新帖", () -> NeighbourFeedJobTest.Rows(feed, 0).size() == 4 && NeighbourFeedJobTest.Rows(feed, 1).size() == 5);
		String strRow = NeighbourFeedJobTest.Rows(feed, 0).get(0);
		// The row shows the type label, with name and price on separate lines.
		assertTrue(strRow, strRow.contains("二手") && strRow.contains("名称：儿童自行车\n价格：80"));

		// 作者的说说：点头像
		ListView list = (ListView) feed.mLinJuShuoListViews.get(0).findViewById(R.id.lv_list);
		// Row 0 after the headers is the new post. Its head image opens the author's post list,
		// which must then hold 3 posts.
		list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.neighborsaidhead).performClick();
		Activity his = Host.Next();
		assertTrue(his instanceof MyNeighborSaidActivity);
		ListView hisList = (ListView) his.findViewById(R.id.ljs_main);
		// The adapter may still be null before loading, and NeighbourPostJobTest.Rows does not
		// handle null, so the null check comes first.
		Host.WaitFor("张三的说说", () -> hisList.getAdapter() != null && NeighbourPostJobTest.Rows(hisList).size() == 3);
		assertTrue(NeighbourPostJobTest.Rows(hisList).get(0).contains("儿童自行车"));
	}

	@Test
	public void PostTextKeepsAmpersandAndPlus() {
		ActivityController<? extends Activity> controller = NeighbourFeedJobTest.OpenFeed();
		LinJuShuoActivity feed = (LinJuShuoActivity) controller.get();
		Host.WaitFor("我的小区", () -> NeighbourFeedJobTest.Rows(feed, 0).size() == 3);
		// Type 0 with text containing & and +. The row must show that text unchanged.
		Activity publish = OpenPublish(controller, 0, "旧书 & 玩具交换，买一送一+包邮");
		publish.findViewById(R.id.tv_right).performClick();
		Host.WaitFor("发布成功", () -> publish.isFinishing());
		controller.resume();
		Host.WaitFor("新帖", () -> NeighbourFeedJobTest.Rows(feed, 0).size() == 4);
		String strRow = NeighbourFeedJobTest.Rows(feed, 0).get(0);
		assertTrue(strRow, strRow.contains("旧书 & 玩具交换，买一送一+包邮"));
	}

	/**
	 * 点添加图片，相册（ChoosePicActivity）交回 SD 卡上照片的“id,路径”：照片由这里写到 SD 卡的 DCIM
	 */
	static void ChoosePictures(Activity activity, int... ids) throws IOException {
		// Cell 0 is the add cell. After the result arrives, the grid holds the add cell plus one
		// cell per photo: ids.length + 1.
		GridView pics = (GridView) activity.findViewById(R.id.gv_pnglunctivity);
		pics.performItemClick(pics.getAdapter().getView(0, null, pics), 0, 0);
		Intent choose = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(ChoosePicActivity.class.getName(), choose.getComponent().getClassName());
		String strImgs = "";
		for (int iId : ids) {
			// Writes a real 64×48 JPEG at DCIM/IMG_<id>.jpg, so the screen finds an actual image
			// file at the returned path.
			File file = new File(Environment.getExternalStorageDirectory(), "DCIM/IMG_" + iId + ".jpg");
			file.getParentFile().mkdirs();
			ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", file);
			// Builds "id,path" pairs joined by "|". For example, ids 21 and 22 give "21,<path of
			// IMG_21>|22,<path of IMG_22>".
			strImgs += (strImgs.length() == 0 ? "" : "|") + iId + "," + file.getPath();
		}
		// Hands the result back with code 1 under the extra imgs, as if it came from
		// ChoosePicActivity.
		Shadows.shadowOf(activity).receiveResult(choose, 1, new Intent().putExtra("imgs", strImgs));
		assertEquals(ids.length + 1, pics.getAdapter().getCount());
	}

	@Test
	public void PicturesInPostAndCommentShowAndOpen() throws IOException {
		ActivityController<? extends Activity> controller = NeighbourFeedJobTest.OpenFeed();
		LinJuShuoActivity feed = (LinJuShuoActivity) controller.get();
		Host.WaitFor("我的小区", () -> NeighbourFeedJobTest.Rows(feed, 0).size() == 3);

		// 发帖带两张照片
		feed.findViewById(R.id.btnljs_right).performClick();
		controller.pause();
		Activity publish = Host.Next();
		ChoosePictures(publish, 21, 22);
		Set(publish, R.id.et_info, "小区的樱花开了");
		publish.findViewById(R.id.tv_right).performClick();
		Host.WaitFor("发布成功", () -> publish.isFinishing());
		controller.resume();
		Host.WaitFor("新帖", () -> NeighbourFeedJobTest.Rows(feed, 0).size() == 4);
		assertTrue(NeighbourFeedJobTest.Rows(feed, 0).get(0).contains("小区的樱花开了"));

		// 打开这条说说：两张照片，点第二张看大图
		ListView list = (ListView) feed.mLinJuShuoListViews.get(0).findViewById(R.id.lv_list);
		list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.linjushuobuju).performClick();
		ActivityController<? extends Activity> postController = NeighbourPostJobTest.NextController();
		Activity post = postController.get();
		ListView comments = (ListView) post.findViewById(R.id.linjushuopinglun);
		// The photo grid is looked up inside the comments list, where the post's own view sits.
		GridView photos = (GridView) comments.findViewById(R.id.sgridviews);
		Host.WaitFor("照片", () -> photos.getVisibility() == View.VISIBLE && photos.getAdapter() != null && photos.getAdapter().getCount() == 2);
		// Clicks position 1 with id 0. The viewer must open on that second photo.
		photos.performItemClick(photos.getAdapter().getView(1, null, photos), 1, 0);
		Activity viewer = Host.Next();
		assertTrue(viewer instanceof PhotoSwitchActivity);
		String strNames = viewer.getIntent().getStringExtra("PHOTOSWITCH_NAME");
		// Both names must be .jpg URLs on community.example, joined by a comma in photo order.
		assertTrue(strNames, strNames.matches("http://community\\.example/\\S+\\.jpg,http://community\\.example/\\S+\\.jpg"));
		ViewPager pager = (ViewPager) viewer.findViewById(R.id.vp_photoswitch);
		assertEquals(2, pager.getAdapter().getCount());
		// The viewer's pager holds both photos and starts on the clicked index, 1.
		assertEquals(1, pager.getCurrentItem());

		// 评论带一张照片：回来时评论行显示它
		post.findViewById(R.id.l_njc_you).performClick();
		// The post is paused around the comment screen so that resuming it shows the new comment.
		postController.pause();
		Activity comment = Host.Next();
		ChoosePictures(comment, 23);
		Set(comment, R.id.et_info, "真漂亮");
		comment.findViewById(R.id.tv_right).performClick();
		Host.WaitFor("评论成功", () -> comment.isFinishing());
		postController.resume();
		// The new post had no comments, so exactly one row is expected.
		Host.WaitFor("新评论", () -> NeighbourPostJobTest.Rows(comments).size() == 1);
		View row = comments.getAdapter().getView(comments.getHeaderViewsCount(), null, comments);
		GridView rowPhotos = (GridView) row.findViewById(R.id.xgridviews);
		assertEquals(View.VISIBLE, rowPhotos.getVisibility());
		assertEquals(1, rowPhotos.getAdapter().getCount());
	}

	/** 点日期栏，在日期对话框里选 iDays 天以后，按确定；返回选中的日期（yyyy-MM-dd） */
	static String PickDate(Activity activity, int iId, int iDays) {
		// Adds iDays to today with Calendar, which rolls over month ends (a month's last day plus
		// 1 gives the next month's first day). Calendar's zero-based MONTH is passed to
		// updateDate, which also takes a zero-based month. The positive button is pressed, and
		// then the field must show that date as yyyy-MM-dd. iDays 0 gives today.
		activity.findViewById(iId).performClick();
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		Calendar day = Calendar.getInstance();
		day.add(Calendar.DAY_OF_MONTH, iDays);
		dialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		String strDay = new SimpleDateFormat("yyyy-MM-dd").format(day.getTime());
		Host.WaitFor(strDay, () -> strDay.equals(Host.Text(activity, iId)));
		return strDay;
	}

	/** 从邻里圈点发布，选第 iType 个类别，写内容 */
	static Activity OpenPublish(ActivityController<? extends Activity> controller, int iType, String strInfo) {
		// Clicks publish on the feed and pauses the feed, which the caller must resume after
		// publishing. The type cell is clicked with iType as both position and id, then the
		// content is filled in.
		controller.get().findViewById(R.id.btnljs_right).performClick();
		controller.pause();
		Activity publish = Host.Next();
		GridView types = (GridView) publish.findViewById(R.id.gv_linjushuofabutype);
		types.performItemClick(types.getAdapter().getView(iType, null, types), iType, iType);
		Set(publish, R.id.et_info, strInfo);
		return publish;
	}

	@Test
	public void PublishEventAndGroupBuy() {
		ActivityController<? extends Activity> controller = NeighbourFeedJobTest.OpenFeed();
		LinJuShuoActivity feed = (LinJuShuoActivity) controller.get();
		Host.WaitFor("我的小区", () -> NeighbourFeedJobTest.Rows(feed, 0).size() == 3);

		// 活动：标题和起止时间
		Activity event = OpenPublish(controller, 1, "周六一起去爬山");
		// Only content is filled in, so the title check fires.
		event.findViewById(R.id.tv_right).performClick();
		assertEquals("请填写标题！", ShadowToast.getTextOfLatestToast());
		Set(event, R.id.et_title, "紫金山徒步");
		// Start is 1 day ahead and end 2 days ahead, so the end falls after the start.
		String strStart = PickDate(event, R.id.tv_hdtime, 1);
		String strEnd = PickDate(event, R.id.tv_hdendtime, 2);
		event.findViewById(R.id.tv_right).performClick();
		Host.WaitFor("发布成功", () -> event.isFinishing());
		controller.resume();
		Host.WaitFor("活动", () -> NeighbourFeedJobTest.Rows(feed, 0).size() == 4);
		String strRow = NeighbourFeedJobTest.Rows(feed, 0).get(0);
		// The row must list title, start and end on separate lines, with the dates exactly as
		// PickDate returned them.
		assertTrue(strRow, strRow.contains("活动") && strRow.contains("紫金山徒步\n起始时间：" + strStart + "\n结束时间：" + strEnd));

		// 拼单：平台、商品、金额、下单时间
		Activity group = OpenPublish(controller, 5, "一起拼水果");
		// Type 5 is group buy. Platform, goods and amount are filled in here, but not the order
		// date.
		Set(group, R.id.et_pindanpingtai, "盒马");
		Set(group, R.id.tv_pindanname, "车厘子");
		Set(group, R.id.tv_pindanprice, "199");
		group.findViewById(R.id.tv_right).performClick();
		assertEquals("下单时间不能为空", ShadowToast.getTextOfLatestToast());
		String strDay = PickDate(group, R.id.tv_xiadantome, 0);
		group.findViewById(R.id.tv_right).performClick();
		Host.WaitFor("发布成功", () -> group.isFinishing());
		controller.resume();
		// Page 0 now holds the 3 original rows plus the event and the group buy: 5.
		Host.WaitFor("拼单", () -> NeighbourFeedJobTest.Rows(feed, 0).size() == 5);
		strRow = NeighbourFeedJobTest.Rows(feed, 0).get(0);
		assertTrue(strRow, strRow.contains("拼单平台：盒马\n拼单商品：车厘子\n拼单金额：199\n下单时间：" + strDay));
	}

	@Test
	public void PublishHelpOffer() {
		ActivityController<? extends Activity> controller = NeighbourFeedJobTest.OpenFeed();
		LinJuShuoActivity feed = (LinJuShuoActivity) controller.get();
		Host.WaitFor("我的小区", () -> NeighbourFeedJobTest.Rows(feed, 0).size() == 3);
		// 求助：我要帮忙
		Activity help = OpenPublish(controller, 4, "可以帮邻居收快递");
		// tv_helptype opens a popup. Its zhifubaozhifu entry sets the label to 我要帮忙.
		help.findViewById(R.id.tv_helptype).performClick();
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.zhifubaozhifu).performClick();
		assertEquals("我要帮忙", Host.Text(help, R.id.tv_helptype));
		help.findViewById(R.id.tv_right).performClick();
		Host.WaitFor("发布成功", () -> help.isFinishing());
		controller.resume();
		Host.WaitFor("求助", () -> NeighbourFeedJobTest.Rows(feed, 0).size() == 4);
		String strRow = NeighbourFeedJobTest.Rows(feed, 0).get(0);
		// The help row must show the chosen help kind as a prefix to the content.
		assertTrue(strRow, strRow.contains("求助") && strRow.contains("我要帮忙：可以帮邻居收快递"));
	}
}
