package com.welvozo.shequ.activity.daibanjiashi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.AdapterView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.HomeJobTest;
import com.welvozo.shequ.activity.houyuan.HouYuanActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Host;

/** 待办家事：按月的列表（其他月点开才取）、某天的待办和农历宜忌、日历上的件数。 */
@RunWith(RobolectricTestRunner.class)
public class ToDoJobTest {

	/** 登录张三，到后院页签 */
	static HouYuanActivity HouYuan() {
		Activity home = HomeJobTest.Home();
		home.findViewById(R.id.houyuan).performClick();
		Activity houyuan = Host.Next();
		assertTrue(houyuan instanceof HouYuanActivity);
		return (HouYuanActivity) houyuan;
	}

	/** 按月列表：每组“月份: 各条文字” */
	static List<String> Months(ExpandableListView list) {
		List<String> months = new ArrayList<String>();
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		for (int g = 0; g < adapter.getGroupCount(); g++) {
			List<String> items = new ArrayList<String>();
			for (int c = 0; c < adapter.getChildrenCount(g); c++) {
				items.add(String.join(" ", Host.Texts(adapter.getChildView(g, c, false, null, list))));
			}
			months.add(adapter.getGroup(g) + ": " + String.join(", ", items));
		}
		return months;
	}

	@Test
	public void MonthsLoadOnTapAndOpenDetail() {
		Host.Prepare();
		HouYuanActivity houyuan = HouYuan();
		AdapterView<?> grid = (AdapterView<?>) houyuan.findViewById(R.id.gv_linjushuotype);
		grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
		Activity list = Host.Next();
		assertTrue(list instanceof DaiBanJiaShiListActivity);
		ExpandableListView months = (ExpandableListView) list.findViewById(R.id.elv_main);
		Host.WaitFor("按月列表", () -> months.getExpandableListAdapter().getGroupCount() == 3);
		assertEquals("[2015.09: 10 周四 交九月物业费, 10 周四 修厨房水龙头, 20 周日 同学聚会, 2015.08: , 2015.07: ]", Months(months).toString());

		// 点开八月：只取这个月的
		int iAugust = months.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(1));
		months.performItemClick(null, iAugust, 0);
		Host.WaitFor("八月", () -> months.getExpandableListAdapter().getChildrenCount(1) > 0);
		assertEquals("2015.08: 05 周三 带孩子打疫苗, 18 周二 买中秋月饼", Months(months).get(1));

		// 点一条看详情：类别、内容、发布时间、图
		int iChild = months.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 1));
		months.performItemClick(months.getExpandableListAdapter().getChildView(1, 1, false, null, months), iChild, 0);
		Activity detail = Host.Next();
		assertTrue(detail instanceof DaiBanJiaShiDetailActivity);
		Host.WaitFor("详情", () -> "买中秋月饼".equals(Host.Text(detail, R.id.tv_content)));
		assertEquals("2015-08-18", Host.Text(detail, R.id.tv_time));
		assertEquals("购物", Host.Text(detail, R.id.tv_state));
	}
}
