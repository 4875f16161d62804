/*
 * Tests the complaint feature: the list of the user's own complaints, picking a department from
 * the directory, the empty-content check, submitting, reading a complaint's replies, and paging
 * both lists by calling onFooterRefresh directly. Rows flattens each adapter row into one "a | b"
 * string so assertions compare text only.
 */
package com.welvozo.shequ.activity.longhumingsheng;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.baibaoxiang.DiscoverJobTest;
import com.welvozo.shequ.activity.linjushuo.NeighbourFeedJobTest;
import com.welvozo.shequ.custom.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.Backend;
import standin.Host;

/** 龙虎民声：选部门、写投诉、提交；我的投诉和回复。 */
@RunWith(RobolectricTestRunner.class)
public class ComplaintJobTest {

	static List<String> Rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// A null convertView builds each row fresh; its texts are joined with " | ".
			rows.add(String.join(" | ", Host.Texts(list.getAdapter().getView(i, null, list))));
		}
		return rows;
	}

	@Test
	public void ChooseDepartmentSubmitAndReadReplies() {
		// 发现页的龙虎民声盒子（先在“添加”里选上）
		Activity complaint = DiscoverJobTest.Open(NeighbourFeedJobTest.Login(), "龙虎民声");
		assertTrue(complaint instanceof LongHuComplaintActivity);
		ListView mine = (ListView) complaint.findViewById(R.id.complaint_table);
		Host.WaitFor("我的投诉", () -> Rows(mine).size() == 2);
		assertTrue(Rows(mine).get(0), Rows(mine).get(0).contains("噪音扰民"));

		// 选部门：通讯录里点一个部门
		complaint.findViewById(R.id.tongxun_title_idd).performClick();
		Activity departments = Host.Next();
		assertTrue(departments instanceof TongxunluActivity);
		ListView list = (ListView) departments.findViewById(R.id.lv_main);
		// Row 1 of the directory is the department the write screen should show.
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		Activity write = Host.Next();
		assertEquals("安全生产监督管理局", ((TextView) write.findViewById(R.id.bumen)).getText().toString().trim());
		// Submitting with no content is refused with a toast.
		write.findViewById(R.id.compaint).performClick();
		assertEquals("投诉内容不能为空！", ShadowToast.getTextOfLatestToast());
		((EditText) write.findViewById(R.id.complaint_title)).setText("工厂夜间排气");
		((EditText) write.findViewById(R.id.complaint_content)).setText("每晚十点后有刺鼻气味");
		write.findViewById(R.id.compaint).performClick();
		Host.WaitFor("提交成功", () -> "提交成功，等待审核！".equals(ShadowToast.getTextOfLatestToast()));
		// After submitting, the list is read from the write screen's own complaint_table, which
		// grows to three rows with the new complaint first.
		ListView mine2 = (ListView) write.findViewById(R.id.complaint_table);
		Host.WaitFor("新投诉", () -> Rows(mine2).size() == 3);
		assertTrue(Rows(mine2).get(0).contains("工厂夜间排气"));

		// 我的投诉：点第三行（小区路灯不亮）看回复
		mine2.getAdapter().getView(2, null, mine2).performClick();
		Activity content = Host.Next();
		assertTrue(content instanceof ComplaintContentActivity);
		ListView replies = (ListView) content.findViewById(R.id.tiezicontent);
		Host.WaitFor("回复", () -> replies.getAdapter() != null && Rows(replies).toString().contains("路灯已修好"));
		// The replies list also holds the complaint's own title.
		assertTrue(Rows(replies).toString().contains("小区路灯不亮"));
	}

	@Test
	public void MyComplaintsNextPage() {
		Activity home = NeighbourFeedJobTest.Login();
		// 张三有 12 条投诉：一页 10 条
		StringBuilder comps = new StringBuilder("[");
		for (int i = 1; i <= 12; i++) {
			comps.append(i == 1 ? "" : ",").append(String.format("{\"id\":\"%d\",\"uid\":\"1\",\"cid\":\"2\",\"type\":\"0\",\"title\":\"第%d条投诉\","
					+ "\"info\":\"内容\",\"uname\":\"张三\",\"call\":\"\",\"cdate\":\"2015-06-01 09:00:00\",\"status\":\"0\",\"comcount\":\"0\",\"check\":\"0\"}", i, i));
		}
		// Twelve complaints are loaded into the Backend before the screen opens.
		Backend.Start().Set("complaints", comps.append("]").toString());
		LongHuComplaintActivity complaint = Robolectric.buildActivity(LongHuComplaintActivity.class, new Intent(home, LongHuComplaintActivity.class)).setup().get();
		ListView mine = (ListView) complaint.findViewById(R.id.complaint_table);
		Host.WaitFor("第一页", () -> Rows(mine).size() == 10);
		// The newest complaint comes first, so id 12 heads the first page of 10.
		assertTrue(Rows(mine).get(0).contains("第12条投诉"));
		complaint.onFooterRefresh((PullToRefreshView) complaint.findViewById(R.id.main_pull_refresh_view_ts));
		Host.WaitFor("第二页", () -> Rows(mine).size() == 12);
		// The second page adds the remaining two, ending with id 1.
		assertTrue(Rows(mine).get(11).contains("第1条投诉"));
	}

	@Test
	public void RepliesNextPage() {
		Activity home = NeighbourFeedJobTest.Login();
		// 小区路灯不亮有 12 条回复：一页 10 条，上拉接着第二页，不重复第一页
		StringBuilder replies = new StringBuilder("[");
		for (int i = 1; i <= 12; i++) {
			replies.append(i == 1 ? "" : ",").append(String.format("{\"cid\":\"1\",\"ccid\":\"%d\",\"ccname\":\"城管局\",\"ccinfo\":\"第%d条回复\",\"ccdate\":\"2015-06-02 10:00:00\"}", i, i));
		}
		Backend.Start().Set("compcom", replies.append("]").toString());
		ComplaintContentActivity content = Robolectric.buildActivity(ComplaintContentActivity.class,
				new Intent(home, ComplaintContentActivity.class).putExtra("id", "1")).setup().get();
		ListView list = (ListView) content.findViewById(R.id.tiezicontent);
		Host.WaitFor("第一页", () -> list.getAdapter() != null && Rows(list).toString().contains("第10条回复"));
		// The list holds more rows than replies, so the page size is measured from this count
		// instead of assumed to be 10.
		int iFirst = Rows(list).size();
		content.onFooterRefresh((PullToRefreshView) content.findViewById(R.id.main_pull_refresh_view_tousu));
		Host.WaitFor("第二页", () -> Rows(list).size() != iFirst);
		// Exactly the two remaining replies are added, with no repeats from the first page.
		assertEquals(iFirst + 2, Rows(list).size());
		assertTrue(Rows(list).get(Rows(list).size() - 1).contains("第12条回复"));
	}
}
