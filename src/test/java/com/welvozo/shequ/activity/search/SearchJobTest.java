/*
 * Exercises the search screen. The Search helper types a term and fires the IME search action,
 * which makes the activity start a query. Results arrive asynchronously, so each test waits for
 * the progress view to hide before it reads rows. A second SearchActivity built in the same test
 * reads the history the first one saved through SharedPreferences. Result rows hold buttons that
 * open the full category list or the photo viewer.
 */
package com.welvozo.shequ.activity.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.baibaoxiang.DiscoverJobTest;
import com.welvozo.shequ.thirdpart.photoview.PhotoSwitchActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import standin.Host;

/** 搜索：空词不搜、商品和帖子的结果、历史的保留和清除、一类的全部结果。 */
@RunWith(RobolectricTestRunner.class)
public class SearchJobTest {

	/**
	 * The term is sent straight to the EditText with onEditorAction, as the keyboard's search key
	 * would send it. The text is set first, so the listener reads the new term.
	 */
	static void Search(Activity search, String strTerm) {
		EditText edit = (EditText) search.findViewById(R.id.search_edit);
		// 宿主一侧：用户点了输入框，它有焦点（Robolectric 的 getCurrentFocus 另记焦点）
		edit.requestFocus();
		Shadows.shadowOf(search).setCurrentFocus(edit);
		edit.setText(strTerm);
		edit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
	}

	@Test
	public void SearchKeepsHistoryAndOpensCategory() {
		Host.Prepare();
		DiscoverJobTest.LoginZhangSan();
		Activity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		Search(search, "   ");
		// A term of only spaces counts as empty: no query is sent, only the prompt toast appears.
		assertEquals("请输入商品名/帖子名...", ShadowToast.getTextOfLatestToast());

		Search(search, "小区");
		ListView list = (ListView) search.findViewById(R.id.list_search_data);
		// The progress view turning GONE marks that the query has answered; rows read before that
		// would be missing.
		Host.WaitFor("结果", () -> search.findViewById(R.id.search_progressview).getVisibility() == View.GONE);
		List<String> rows = DiscoverJobTest.Items(list);
		assertTrue(rows.toString(), rows.toString().contains("小区门口新开了一家面包店"));

		// 历史：再打开时列在历史面板里（软键盘弹出时显示），可清除
		Activity again = Robolectric.buildActivity(SearchActivity.class).setup().get();
		// The first search saved its term, so a new activity lists exactly one history entry.
		assertEquals("[小区]", DiscoverJobTest.Items((AdapterView<?>) again.findViewById(R.id.popu_list)).toString());
		again.findViewById(R.id.popu_bottom).performClick();
		assertEquals("清除成功。。", ShadowToast.getTextOfLatestToast());
		// Clearing empties the stored history string in the search_history preferences file as
		// well as the list on screen.
		assertEquals("", again.getSharedPreferences("search_history", 0).getString("history", ""));

		// 帖子的“更多”
		View more = null;
		// Rows are built straight from the adapter with getView. The loop stops at the first row
		// whose post "more" button exists and is visible. If no row has one, more stays null and
		// the click below throws.
		for (int i = 0; i < list.getAdapter().getCount() && more == null; i++) {
			View row = list.getAdapter().getView(i, null, list);
			if (row.findViewById(R.id.search_tiezi_more) != null && row.findViewById(R.id.search_tiezi_more).getVisibility() == View.VISIBLE) {
				more = row.findViewById(R.id.search_tiezi_more);
			}
		}
		more.performClick();
		Activity posts = Host.Next();
		assertTrue(posts instanceof SearchXiangXiActivity);
		ListView all = (ListView) posts.findViewById(R.id.searchxiangxi_lv);
		// 列表先只有“帖子”一行标题，回答到了才有帖子
		Host.WaitFor("帖子", () -> all.getAdapter() != null && DiscoverJobTest.Items(all).toString().contains("小区门口新开了一家面包店"));
	}

	@Test
	public void ResultPhotosOpenTheViewer() {
		Host.Prepare();
		DiscoverJobTest.LoginZhangSan();
		Activity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
		Search(search, "自行车");
		ListView list = (ListView) search.findViewById(R.id.list_search_data);
		Host.WaitFor("结果", () -> search.findViewById(R.id.search_progressview).getVisibility() == View.GONE);
		AdapterView<?> pics = null;
		for (int i = 0; i < list.getAdapter().getCount() && pics == null; i++) {
			View grid = list.getAdapter().getView(i, null, list).findViewById(R.id.gridviews_search_shai);
			// Rows with no visible photo grid give null, so the loop goes on until a grid is
			// found.
			pics = grid != null && grid.getVisibility() == View.VISIBLE ? (AdapterView<?>) grid : null;
		}
		assertEquals(2, pics.getAdapter().getCount());
		// Clicking position 1 opens the viewer on the second photo. The viewer receives both
		// big-image addresses as one comma-separated extra and starts its pager at index 1.
		pics.performItemClick(null, 1, 1);
		Activity photos = Host.Next();
		assertTrue(photos instanceof PhotoSwitchActivity);
		assertEquals("http://api.example/public/upload/shai/3big.jpg,http://api.example/public/upload/shai/4big.jpg",
				photos.getIntent().getStringExtra("PHOTOSWITCH_NAME"));
		ViewPager pager = (ViewPager) photos.findViewById(R.id.vp_photoswitch);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
		// The pager can be moved back to the first photo.
		pager.setCurrentItem(0);
		assertEquals(0, pager.getCurrentItem());
	}
}
