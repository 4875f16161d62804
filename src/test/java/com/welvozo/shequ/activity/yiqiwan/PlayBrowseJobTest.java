package com.welvozo.shequ.activity.yiqiwan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.linjushuo.LinJuShuoActivity;
import com.welvozo.shequ.activity.linjushuo.NeighbourFeedJobTest;
import com.welvozo.shequ.activity.linjushuo.NeighbourPostJobTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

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
		ListView shai = (ListView) ((LineOnOffActivity) play).mHuodongListViews.get(0).findViewById(R.id.lv_list);
		ListView offline = (ListView) ((LineOnOffActivity) play).mHuodongListViews.get(1).findViewById(R.id.lv_list);
		Host.WaitFor("晒和活动", () -> NeighbourPostJobTest.Rows(shai).size() == 2 && NeighbourPostJobTest.Rows(offline).size() == 2);
		assertTrue(NeighbourPostJobTest.Rows(shai).get(0), NeighbourPostJobTest.Rows(shai).get(0).contains("晒晒拿手菜"));
		assertTrue(NeighbourPostJobTest.Rows(offline).get(0), NeighbourPostJobTest.Rows(offline).get(0).contains("小区羽毛球赛"));
		play.findViewById(R.id.iv_xianxia).performClick();
		assertEquals(1, ((ViewPager) play.findViewById(R.id.vp_main)).getCurrentItem());
	}

	@Test
	public void SignUpForFreeActivityAndComment() {
		LinJuShuoActivity feed = (LinJuShuoActivity) NeighbourFeedJobTest.OpenFeed().get();
		feed.findViewById(R.id.xianxiahuodongtou).performClick();
		LineOnOffActivity play = (LineOnOffActivity) Host.Next();
		ListView offline = (ListView) play.mHuodongListViews.get(1).findViewById(R.id.lv_list);
		Host.WaitFor("线下活动", () -> NeighbourPostJobTest.Rows(offline).size() == 2);
		// 第一行：小区羽毛球赛（免费，16 人已 5 人）
		offline.getAdapter().getView(offline.getHeaderViewsCount(), null, offline).findViewById(R.id.xianxiahuodong).performClick();
		ActivityController<? extends Activity> controller = NeighbourPostJobTest.NextController();
		Activity detail = controller.get();
		ListView comments = (ListView) detail.findViewById(R.id.lv_main);
		Host.WaitFor("活动详情", () -> "5".equals(Host.Text(detail, R.id.txt_njc_zan)) && NeighbourPostJobTest.Rows(comments).size() == 2);
		assertTrue(NeighbourPostJobTest.Rows(comments).get(0).contains("欢迎欢迎"));

		detail.findViewById(R.id.l_njc_zuo).performClick();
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
		Host.WaitFor("参与数", () -> "7".equals(Host.Text(detail, R.id.txt_njc_zan)));

		detail.findViewById(R.id.l_njc_you).performClick();
		controller.pause();
		Activity comment = Host.Next();
		((EditText) comment.findViewById(R.id.et_info)).setText("我也来参加");
		comment.findViewById(R.id.tv_right).performClick();
		Host.WaitFor("发布成功", () -> comment.isFinishing());
		controller.resume();
		Host.WaitFor("新评论", () -> "3".equals(Host.Text(detail, R.id.txt_my_meg)) && NeighbourPostJobTest.Rows(comments).size() == 3);
		assertTrue(NeighbourPostJobTest.Rows(comments).get(0).contains("我也来参加"));
	}

	@Test
	public void SignUpForPaidActivityWithAlipay() {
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
		assertEquals(View.VISIBLE, pay.findViewById(R.id.zhifustylepic).getVisibility());
		pay.findViewById(R.id.zhifustyle).performClick();
		PopupWindow methods = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		methods.getContentView().findViewById(R.id.zhifubaozhifu).performClick();
		assertEquals("支付宝支付", Host.Text(pay, R.id.zhifustyle));
		((EditText) pay.findViewById(R.id.yiqiwanzhifubaomingren)).setText("张三");
		((EditText) pay.findViewById(R.id.yiqiwancanyurencall)).setText("13800000001");
		((EditText) pay.findViewById(R.id.yiqiuwan_baomingrenshu)).setText("18");
		pay.findViewById(R.id.zhifuimage).performClick();
		assertEquals("报名人数只剩17人了哦！", ShadowToast.getTextOfLatestToast());
		Host.Advance(1000);
		((EditText) pay.findViewById(R.id.yiqiuwan_baomingrenshu)).setText("2");
		// 支付宝没付成：弹出支付失败，还留在这页
		pay.findViewById(R.id.zhifuimage).performClick();
		Host.WaitFor("支付失败", () -> Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != methods);
		assertTrue(Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
		assertTrue(!pay.isFinishing());
		String strOrder = PayTask.ORDERS.get(PayTask.ORDERS.size() - 1);
		assertTrue(strOrder, strOrder.contains("subject=\"周末亲子游\"") && strOrder.contains("total_fee=\"100.0\""));

		PayTask.setPaidForTest(true);
		try {
			Host.Advance(1000);
			pay.findViewById(R.id.zhifuimage).performClick();
			Host.WaitFor("付款成功", () -> pay.isFinishing());
		} finally {
			PayTask.setPaidForTest(false);
		}
		controller.resume();
		Host.WaitFor("参与数", () -> "5".equals(Host.Text(detail, R.id.txt_njc_zan)));
		// 回到活动列表：这一行的参与人数也跟着变
		controller.pause();
		playController.resume();
		assertEquals("5", ((TextView) offline.getAdapter().getView(offline.getHeaderViewsCount() + 1, null, offline)
				.findViewById(R.id.txianxia_zana)).getText().toString());
	}
}
