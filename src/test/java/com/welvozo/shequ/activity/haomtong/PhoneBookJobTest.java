/*
 * Drives the phone-book screen opened from the discover page in a logged-in session. It waits for
 * the two listed numbers and checks that a row's call button starts an ACTION_CALL intent with
 * that row's number. It then adds an entry through the add screen and confirms the entry appears
 * after a header refresh. Rows rebuilds every row from the adapter and flattens its texts, so each
 * check reads the adapter's current data rather than the attached child views.
 */
package com.welvozo.shequ.activity.haomtong;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.baibaoxiang.DiscoverJobTest;
import com.welvozo.shequ.activity.linjushuo.NeighbourFeedJobTest;
import com.welvozo.shequ.custom.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import standin.Host;

/** 号码通：本小区的号码、拨打、添加分类。 */
@RunWith(RobolectricTestRunner.class)
public class PhoneBookJobTest {

	/**
	 * Builds one string per adapter position by calling getView with no convertView and joining
	 * the row's texts with " | ". Because every row is rebuilt on each call, polling this inside a
	 * wait sees data that arrives later.
	 */
	static List<String> Rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			rows.add(String.join(" | ", Host.Texts(list.getAdapter().getView(i, null, list))));
		}
		return rows;
	}

	@Test
	public void ListCallAndAddEntry() {
		// 发现页的号码通盒子
		TongXunLuActivity book = (TongXunLuActivity) DiscoverJobTest.Open(NeighbourFeedJobTest.Login(), "号码通");
		ListView list = (ListView) book.findViewById(R.id.listViewtongxunlu);
		Host.WaitFor("号码", () -> Rows(list).size() == 2);
		assertTrue(Rows(list).get(0), Rows(list).get(0).contains("物业服务中心") && Rows(list).get(0).contains("025-84000001"));

		// The call button is clicked on a freshly built view of row 1. The next started activity
		// must be a call intent carrying that row's second number.
		list.getAdapter().getView(1, null, list).findViewById(R.id.AddButtonLXR11).performClick();
		Intent call = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:025-84000010", call.getDataString());

		book.findViewById(R.id.tv_right).performClick();
		Activity add = Host.Next();
		assertTrue(add instanceof LXLAddFenleiActivity);
		// Submitting the empty add form must stop at the empty-name toast. The form is then filled
		// and submitted again.
		add.findViewById(R.id.tv_right).performClick();
		assertEquals("分类名称不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.editwuyename)).setText("开锁王师傅");
		((EditText) add.findViewById(R.id.editcallb)).setText("13912345678");
		add.findViewById(R.id.tv_right).performClick();
		Host.WaitFor("提交成功", () -> add.isFinishing());
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

		// The header refresh is called directly on the activity to reload the list. The wait then
		// expects exactly three rows, with the new entry at index 2.
		book.onHeaderRefresh((PullToRefreshView) book.findViewById(R.id.txl_pulltorefreshview));
		Host.WaitFor("新号码", () -> Rows(list).size() == 3);
		assertTrue(Rows(list).get(2).contains("开锁王师傅"));
		// 只有第二个号码：拨的是它
		list.getAdapter().getView(2, null, list).findViewById(R.id.AddButtonLXR11).performClick();
		// The new entry was given only a second number, so its call button dials that one.
		assertEquals("tel:13912345678", Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
	}
}
