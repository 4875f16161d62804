package com.welvozo.shequ.activity.linjushuo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.PingLunOrCanYuActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.Host;

/** 发帖（散讲和带检查的二手）：回到邻里圈时在列表里，也在作者的说说里。 */
@RunWith(RobolectricTestRunner.class)
public class NeighbourPublishJobTest {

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
		publish.findViewById(R.id.tv_right).performClick();
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
		// 二手：名称、价格、成色都要填
		GridView types = (GridView) publish.findViewById(R.id.gv_linjushuofabutype);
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
		Host.WaitFor("新帖", () -> NeighbourFeedJobTest.Rows(feed, 0).size() == 4 && NeighbourFeedJobTest.Rows(feed, 1).size() == 5);
		String strRow = NeighbourFeedJobTest.Rows(feed, 0).get(0);
		assertTrue(strRow, strRow.contains("二手") && strRow.contains("名称：儿童自行车\n价格：80"));

		// 作者的说说：点头像
		ListView list = (ListView) feed.mLinJuShuoListViews.get(0).findViewById(R.id.lv_list);
		list.getAdapter().getView(list.getHeaderViewsCount(), null, list).findViewById(R.id.neighborsaidhead).performClick();
		Activity his = Host.Next();
		assertTrue(his instanceof MyNeighborSaidActivity);
		ListView hisList = (ListView) his.findViewById(R.id.ljs_main);
		Host.WaitFor("张三的说说", () -> hisList.getAdapter() != null && NeighbourPostJobTest.Rows(hisList).size() == 3);
		assertTrue(NeighbourPostJobTest.Rows(hisList).get(0).contains("儿童自行车"));
	}
}
