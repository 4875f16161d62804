/*
 * Books a repair from the life-services tile. The test covers the banner link, sharing through the
 * page's JsCallback and the booking form's checks. Two photos are returned from ChoosePicActivity,
 * and the test ends on the success page and the repair order list. PickTime does for repairs what
 * CleaningJobTest.PickAfternoon does for cleaning and reuses its SetDate.
 * PostNewsJobTest.Gallery.Install supplies the gallery pictures whose paths go into the picker
 * result.
 */
package com.welvozo.shequ.activity.siguanjia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.AdapterView;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TimePicker;

import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.SharedActivity;
import com.welvozo.shequ.activity.baibaoxiang.DiscoverJobTest;
import com.welvozo.shequ.activity.fanews.ChoosePicActivity;
import com.welvozo.shequ.activity.fanews.PostNewsJobTest;
import com.welvozo.shequ.activity.houyuan.OrderAListWrActivity;
import com.welvozo.shequ.util.JsCallback;

import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Host;

/** 维修：介绍页（广告）、预约（时间、地址、手机、描述的检查，两张图）、提交后的成功页和我的维修订单。 */
@RunWith(RobolectricTestRunner.class)
public class RepairJobTest {

	/** 服务时间：今天加 iDays 天的 10:30 */
	static void PickTime(Activity book, int iDays) {
		book.findViewById(R.id.rl_servicetime).performClick();
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		CleaningJobTest.SetDate(dialog, iDays);
		((TimePicker) dialog.findViewById(R.id.timepicker)).setHour(10);
		((TimePicker) dialog.findViewById(R.id.timepicker)).setMinute(30);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.Advance(0);
	}

	@Test
	public void BookRepairWithPhotos() throws IOException {
		Host.Prepare();
		PostNewsJobTest.Gallery.Install();
		DiscoverJobTest.LoginZhangSan();
		Activity intro = CleaningJobTest.FromHome(R.id.tool_five);
		assertTrue(intro instanceof MRWannengxiuActivity);

		// 替身的第一张广告：链接用浏览器打开
		Host.WaitFor("广告", () -> ShopJobTest.Banner(intro.findViewById(R.id.siguanjiaview)) != null);
		ShopJobTest.Banner(intro.findViewById(R.id.siguanjiaview)).performClick();
		Intent view = Shadows.shadowOf(intro).getNextStartedActivity();
		// The banner opens an ACTION_VIEW intent for its link instead of an activity of the app.
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://community.example/wnx/huodong.html", view.getDataString());

		// 分享：点了分享，网页把服务信息传回来（页面调 JsCallback.jsMethod）
		intro.findViewById(R.id.tv_right).performClick();
		((JsCallback) Shadows.shadowOf((WebView) intro.findViewById(R.id.wb_wannengxiu)).getJavascriptInterface("JsCallback"))
				.jsMethod("{\"title\":\"万能修\",\"thumb\":\"http://community.example/shequ/upload/wnx/1.jpg\",\"des\":\"水电维修上门\"}");
		// The share intent carries the title passed through jsMethod, so the page's call must come
		// before the intent is read.
		Intent share = Shadows.shadowOf(intro).getNextStartedActivity();
		assertEquals(SharedActivity.class.getName(), share.getComponent().getClassName());
		assertEquals("万能修", share.getStringExtra("title"));
		assertEquals("http://community.example/shequ/index.php?m=wnx&c=index&a=showwnxindex&share=1", share.getStringExtra("redirecturl"));

		// On this page the callphone button opens the booking form.
		intro.findViewById(R.id.callphone).performClick();
		Activity book = Host.Next();
		assertTrue(book instanceof MRYuYueActivity);
		Host.WaitFor("默认地址", () -> "阳光花园3幢201".equals(Host.Text(book, R.id.tv_serviceaddress)));

		// 没选时间；选了昨天；选明天 10:30，还没写描述
		book.findViewById(R.id.iv_commentmr).performClick();
		assertEquals("请选择服务时间！", ShadowToast.getTextOfLatestToast());
		PickTime(book, -1);
		book.findViewById(R.id.iv_commentmr).performClick();
		assertEquals("服务开始时间不能小于当前时间！", ShadowToast.getTextOfLatestToast());
		PickTime(book, 1);
		// Day(1) followed by the 10:30 set in PickTime is the text expected on both the booking
		// page and the success page.
		String strTime = CleaningJobTest.Day(1) + " 10:30";
		assertEquals(strTime, Host.Text(book, R.id.tv_servicetime));
		book.findViewById(R.id.iv_commentmr).performClick();
		assertEquals("请填写故障描述！", ShadowToast.getTextOfLatestToast());
		((EditText) book.findViewById(R.id.et_mrinfo)).setText("厨房水龙头漏水");

		// 加图：打开选图页，它交回相册里选中的两张（"id,路径|id,路径"）
		AdapterView<?> grid = (AdapterView<?>) book.findViewById(R.id.gv_pnglunctivity);
		// With no photos yet, position 0 of the grid is the add cell; clicking it starts
		// ChoosePicActivity without running it.
		grid.performItemClick(null, 0, 0);
		Intent choose = Shadows.shadowOf(book).getNextStartedActivity();
		assertEquals(ChoosePicActivity.class.getName(), choose.getComponent().getClassName());
		// The result reuses the picker's intent and adds "imgs" as id,path pairs joined by |.
		Intent picked = new Intent(choose).putExtra("imgs", "1," + PostNewsJobTest.Gallery.PICS[0] + "|2," + PostNewsJobTest.Gallery.PICS[1]);
		// Result code 1 and the picked paths go to the booking page's result handler.
		Shadows.shadowOf(book).receiveResult(choose, 1, picked);
		// Two photos plus the add cell make 3 grid items; the success page later shows only the 2
		// photos.
		assertEquals(3, grid.getAdapter().getCount());

		// 确认弹窗，确定：传两张图，再提交；到成功页
		book.findViewById(R.id.iv_commentmr).performClick();
		assertEquals("故障描述：  厨房水龙头漏水", ShopJobTest.Text2(ShopJobTest.Popup().getContentView(), R.id.tv_details));
		ShopJobTest.Popup().getContentView().findViewById(R.id.iv_sure).performClick();
		// The success page appears only after the confirm click has sent the images and the
		// booking, and by then the booking page is finishing.
		Activity done = Host.WaitNext("成功页");
		assertTrue(done instanceof MRYuYueSuccessActivity);
		assertTrue(book.isFinishing());
		assertEquals(strTime, Host.Text(done, R.id.tv_servicetime));
		assertEquals("阳光花园3幢201", Host.Text(done, R.id.tv_serviceaddress));
		assertEquals("厨房水龙头漏水", Host.Text(done, R.id.tv_guzhang));
		assertEquals(2, ((AdapterView<?>) done.findViewById(R.id.gridviews)).getAdapter().getCount());

		// 我的维修订单里有它（处理中）
		Activity orders = Robolectric.buildActivity(OrderAListWrActivity.class).setup().get();
		ViewGroup pager = (ViewGroup) orders.findViewById(R.id.vp_main);
		// Every pager tab's list is searched, and the wait ends once any tab shows the order
		// number with status 待付款.
		Host.WaitFor("新订单", () -> {
			for (int i = 0; i < pager.getChildCount(); i++) {
				if (DiscoverJobTest.Items((ListView) pager.getChildAt(i).findViewById(R.id.lv_list)).toString().contains("W202612140006 | 待付款 | ")) {
					return true;
				}
			}
			return false;
		});
	}
}
