/*
 * Drives the to-do screens end to end under Robolectric: the month-grouped list, which fetches a
 * month's items only when that group is tapped; the per-day list with lunar date and yi/ji text;
 * the detail with its photo viewer; add, edit and delete through the edit screen; and the week and
 * month calendars on the HouYuan tab with their counts and sign-ins. Every test starts with
 * Host.Prepare, and some load Backend data with Set before any screen opens. The static helpers
 * either turn adapter rows into strings for one-line assertions or repeat UI steps that several
 * tests share.
 */
package com.welvozo.shequ.activity.daibanjiashi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.HomeJobTest;
import com.welvozo.shequ.activity.baibaoxiang.DiscoverJobTest;
import com.welvozo.shequ.activity.fanews.ChoosePicActivity;
import com.welvozo.shequ.activity.fanews.PostNewsJobTest;
import com.welvozo.shequ.activity.houyuan.HouYuanActivity;
import com.welvozo.shequ.custom.CalendarSmallView;
import com.welvozo.shequ.thirdpart.photoview.PhotoSwitchActivity;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import standin.Backend;
import standin.Host;

/** 待办家事：按月的列表（其他月点开才取）、某天的待办和农历宜忌、日历上的件数。 */
@RunWith(RobolectricTestRunner.class)
public class ToDoJobTest {

	/** 登录张三，到后院页签 */
	static HouYuanActivity HouYuan() {
		Activity home = HomeJobTest.Home();
		home.findViewById(R.id.houyuan).performClick();
		// The activity is taken right after the tab click, so the instanceof check fails if the
		// click opened some other screen.
		Activity houyuan = Host.Next();
		assertTrue(houyuan instanceof HouYuanActivity);
		return (HouYuanActivity) houyuan;
	}

	/** 按月列表：每组“月份: 各条文字” */
	static List<String> Months(ExpandableListView list) {
		List<String> months = new ArrayList<String>();
		// Rows are read through the adapter, not the visible views, so collapsed groups are listed
		// too. A group whose children have not been fetched yields its label, a colon and nothing
		// after it, as August and July do at first.
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		for (int g = 0; g < adapter.getGroupCount(); g++) {
			List<String> items = new ArrayList<String>();
			for (int c = 0; c < adapter.getChildrenCount(g); c++) {
				// A null convertView makes the adapter build a fresh row each time, whose texts
				// are joined with spaces, e.g. "10 周四 交九月物业费".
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
		// Cell 1 of the HouYuan grid opens the monthly list; the position and id arguments are
		// both 1.
		grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, 1);
		Activity list = Host.Next();
		assertTrue(list instanceof DaiBanJiaShiListActivity);
		ExpandableListView months = (ExpandableListView) list.findViewById(R.id.elv_main);
		// Three groups are expected, but only the first month's children are loaded at this point.
		Host.WaitFor("按月列表", () -> months.getExpandableListAdapter().getGroupCount() == 3);
		assertEquals("[2015.09: 10 周四 交九月物业费, 10 周四 修厨房水龙头, 20 周日 同学聚会, 2015.08: , 2015.07: ]", Months(months).toString());

		// 点开八月：只取这个月的
		int iAugust = months.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(1));
		months.performItemClick(null, iAugust, 0);
		// Waiting for group 1 to gain children shows that the tap itself triggered the fetch.
		Host.WaitFor("八月", () -> months.getExpandableListAdapter().getChildrenCount(1) > 0);
		assertEquals("2015.08: 05 周三 带孩子打疫苗, 18 周二 买中秋月饼", Months(months).get(1));

		// 点一条看详情：类别、内容、发布时间、图
		int iChild = months.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 1));
		months.performItemClick(months.getExpandableListAdapter().getChildView(1, 1, false, null, months), iChild, 0);
		Activity detail = Host.Next();
		assertTrue(detail instanceof DaiBanJiaShiDetailActivity);
		// The detail fills in asynchronously, so the content is awaited before the time and type
		// are checked.
		Host.WaitFor("详情", () -> "买中秋月饼".equals(Host.Text(detail, R.id.tv_content)));
		assertEquals("2015-08-18", Host.Text(detail, R.id.tv_time));
		assertEquals("购物", Host.Text(detail, R.id.tv_state));

		// 点第二张图看大图，可以划到第一张
		AdapterView<?> pics = (AdapterView<?>) detail.findViewById(R.id.gv_main);
		assertEquals(2, pics.getAdapter().getCount());
		// The click goes to img_main inside the second cell. The viewer then opens on index 1
		// while receiving every URL, comma-joined in order.
		pics.getAdapter().getView(1, null, pics).findViewById(R.id.img_main).performClick();
		Activity photos = Host.Next();
		assertTrue(photos instanceof PhotoSwitchActivity);
		assertEquals("http://shequ.example/public/upload/mention/201.jpg,http://shequ.example/public/upload/mention/202.jpg",
				photos.getIntent().getStringExtra("PHOTOSWITCH_NAME"));
		ViewPager pager = (ViewPager) photos.findViewById(R.id.vp_photoswitch);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());
		// Moving to page 0 stands in for swiping back to the first picture.
		pager.setCurrentItem(0);
		assertEquals(0, pager.getCurrentItem());
	}

	/** 某天的待办：行的文字（第 0 行是表头） */
	static List<String> Day(Activity day) {
		ListView list = (ListView) day.findViewById(R.id.lv_main);
		List<String> rows = new ArrayList<String>();
		// Starting at 1 skips the header row, so a day with no to-dos gives an empty list even
		// though the header is still in the adapter.
		for (int i = 1; i < list.getAdapter().getCount(); i++) {
			rows.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_content)).getText().toString());
		}
		return rows;
	}

	/** 类别格子（GridViewPagerLayout 第一页的 GridView） */
	static GridView Types(View view) {
		// A depth-first search that returns the first GridView found. Null means the grid is not
		// built yet, which WaitEdit keeps polling through.
		if (view instanceof GridView) {
			return (GridView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			GridView grid = Types(((ViewGroup) view).getChildAt(i));
			if (grid != null) {
				return grid;
			}
		}
		return null;
	}

	static Activity WaitEdit() {
		Activity edit = Host.Next();
		assertTrue(edit instanceof DaiBanJiaShiEditActivity);
		// Waits until the category grid under ll_center exists and has more than seven cells, so
		// callers can click a category by its label.
		Host.WaitFor("类别", () -> Types(edit.findViewById(R.id.ll_center)) != null && Types(edit.findViewById(R.id.ll_center)).getAdapter().getCount() > 7);
		return edit;
	}

	/** 点日期，在日期框里选这一天 */
	static void PickDate(Activity edit, Calendar date) {
		edit.findViewById(R.id.ll_top).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowAlertDialog.getLatestDialog();
		// Calendar.MONTH is zero-based, which is what the month argument of updateDate expects.
		picker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.Advance(0);
	}

	static void Save(Activity edit) {
		// tv_right submits the form. Each poll advances the clock by 200 ms until the edit screen
		// finishes, and only then is the toast read.
		edit.findViewById(R.id.tv_right).performClick();
		Host.WaitFor("提交", () -> {
			Host.Advance(200);
			return edit.isFinishing();
		});
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void AddEditAndDeleteShowInTheDayAndLists() throws IOException {
		Host.Prepare();
		HouYuanActivity houyuan = HouYuan();
		String strToday = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		// The day of the month without a leading zero, e.g. "5", which is the key format GetTag
		// and mSelMap use.
		String strDay = String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
		CalendarSmallView week = (CalendarSmallView) houyuan.findViewById(R.id.calendar_bodySmall);
		// Before anything is added, today's cell in the week calendar shows a count of 0.
		assertEquals(0, week.GetTag(strDay));

		// 日历点今天打开的那一天：农历、宜忌、没有待办；明天的宜忌不同
		ActivityController<DaiBanJiaShiDayListAcitivity> controller = Robolectric.buildActivity(DaiBanJiaShiDayListAcitivity.class,
				new Intent(houyuan, DaiBanJiaShiDayListAcitivity.class).putExtra("time", strToday + " 00:00:00")).setup();
		Activity day = controller.get();
		Host.WaitFor("宜忌", () -> Host.Text(day, R.id.tv_yi).length() > 0);
		// The lunar text must contain something, one character in parentheses, then 年 and 月. The
		// text itself is the failure message.
		assertTrue(Host.Text(day, R.id.tv_nl), Host.Text(day, R.id.tv_nl).matches(".+ \\(.\\) 年.+月.+"));
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DAY_OF_MONTH, 1);
		Activity next = Robolectric.buildActivity(DaiBanJiaShiDayListAcitivity.class, new Intent(houyuan, DaiBanJiaShiDayListAcitivity.class)
				.putExtra("time", new SimpleDateFormat("yyyy-MM-dd").format(tomorrow.getTime()) + " 00:00:00")).setup().get();
		Host.WaitFor("明天的宜忌", () -> Host.Text(next, R.id.tv_yi).length() > 0);
		// Different yi text for tomorrow shows that yi/ji follow the date passed in.
		assertTrue(!Host.Text(next, R.id.tv_yi).equals(Host.Text(day, R.id.tv_yi)));
		assertEquals("[]", Day(day).toString());

		// 加一条：不选类别时提示；再加类别、写内容、从相册加一张图
		ListView rows = (ListView) day.findViewById(R.id.lv_main);
		// The add button sits on header row 0 of the day list.
		rows.getAdapter().getView(0, null, rows).findViewById(R.id.img_add).performClick();
		Activity edit = WaitEdit();
		// Saving before a category is chosen is refused with a toast.
		edit.findViewById(R.id.tv_right).performClick();
		assertEquals("请选择类型", ShadowToast.getTextOfLatestToast());
		// 自己加一个类别：空的、超过四个字的不收
		DiscoverJobTest.Click(Types(edit.findViewById(R.id.ll_center)), "添加");
		// The add-category prompt is a PopupWindow, so it is found as the application's latest
		// popup.
		View prompt = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		prompt.findViewById(R.id.queding).performClick();
		assertEquals("请输入名称", ShadowToast.getTextOfLatestToast());
		((EditText) prompt.findViewById(R.id.edit_content)).setText("修理家用电器");
		prompt.findViewById(R.id.queding).performClick();
		assertEquals("亲！您输入的的标题超过了四个字奥！请您重新输入！", ShadowToast.getTextOfLatestToast());
		((EditText) prompt.findViewById(R.id.edit_content)).setText("宠物");
		prompt.findViewById(R.id.queding).performClick();
		// The new category counts as accepted only once it appears among the grid's labels.
		Host.WaitFor("新类别", () -> DiscoverJobTest.Items(Types(edit.findViewById(R.id.ll_center))).contains("宠物"));
		((EditText) edit.findViewById(R.id.edit_daibanshi)).setText("物业来修门禁");
		PostNewsJobTest.Gallery.Install();
		AdapterView<?> pics = (AdapterView<?>) edit.findViewById(R.id.gv_main);
		pics.performItemClick(null, 0, 0);
		Activity choose = Host.Next();
		assertTrue(choose instanceof ChoosePicActivity);
		AdapterView<?> gallery = (AdapterView<?>) choose.findViewById(R.id.gv_main);
		Host.WaitFor("相册", () -> gallery.getAdapter() != null && gallery.getAdapter().getCount() == 3);
		// Selects the picture at position 1 of the three shown.
		gallery.performItemClick(null, 1, 1);
		choose.findViewById(R.id.tv_right).performClick();
		ShadowActivity shadow = Shadows.shadowOf(choose);
		// Robolectric does not hand results between activities by itself, so the chooser's result
		// is passed to the edit screen by hand before saving.
		Shadows.shadowOf(edit).receiveResult(choose.getIntent(), shadow.getResultCode(), shadow.getResultIntent());
		Save(edit);

		// 回到这一天：新的一条；点开看详情
		controller.pause().resume();
		Host.WaitFor("新的一条", () -> Day(day).toString().equals("[物业来修门禁]"));
		rows.performItemClick(rows.getAdapter().getView(1, null, rows), 1, 1);
		// The detail is built from the recorded intent instead of through Host.Next, so the same
		// intent can be reused later for the already-deleted item.
		Intent open = Shadows.shadowOf(day).getNextStartedActivity();
		assertEquals(DaiBanJiaShiDetailActivity.class.getName(), open.getComponent().getClassName());
		ActivityController<DaiBanJiaShiDetailActivity> detailController = Robolectric.buildActivity(DaiBanJiaShiDetailActivity.class, open).setup();
		Activity detail = detailController.get();
		Host.WaitFor("详情", () -> "物业来修门禁".equals(Host.Text(detail, R.id.tv_content)));
		// The new item has taken the date of the day it was added from.
		assertEquals(strToday, Host.Text(detail, R.id.tv_time));
		assertEquals("宠物", Host.Text(detail, R.id.tv_state));
		assertEquals(1, ((AdapterView<?>) detail.findViewById(R.id.gv_main)).getAdapter().getCount());

		// 按月的列表和后院的日历都有这一条
		Activity list = Robolectric.buildActivity(DaiBanJiaShiListActivity.class).setup().get();
		ExpandableListView months = (ExpandableListView) list.findViewById(R.id.elv_main);
		// Four groups now: the current month has been added ahead of the three fixture months.
		Host.WaitFor("按月列表", () -> months.getExpandableListAdapter().getGroupCount() == 4);
		// The group label is the "yyyy-MM" prefix of today with '-' changed to '.', followed by
		// any two-character day, a weekday and the content.
		assertTrue(Months(months).get(0), Months(months).get(0).matches(strToday.substring(0, 7).replace('-', '.') + ": .. 周. 物业来修门禁"));
		// 再进后院页签（它的页签 intent 不带参数）
		CalendarSmallView week2 = (CalendarSmallView) Robolectric.buildActivity(HouYuanActivity.class).setup().get().findViewById(R.id.calendar_bodySmall);
		// A newly built HouYuan activity fetches again, so today's cell should now count 1.
		Host.WaitFor("日历上的件数", () -> week2.GetTag(strDay) == 1);

		// 改：内容已填好，改了再存；详情重新取
		detail.findViewById(R.id.btn_edit).performClick();
		Activity edit2 = WaitEdit();
		// The edit screen opened from the detail is prefilled with the saved content.
		Host.WaitFor("原内容", () -> "物业来修门禁".equals(Host.Text(edit2, R.id.edit_daibanshi)));
		((EditText) edit2.findViewById(R.id.edit_daibanshi)).setText("物业来修门禁和门铃");
		// 日期：早于今天的不收；改到后天，显示那天的星期
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DAY_OF_MONTH, -1);
		// A date before today is refused with a toast, and the old date is kept.
		PickDate(edit2, yesterday);
		assertEquals("修改的时间不能低于当前时间", ShadowToast.getTextOfLatestToast());
		Calendar later = Calendar.getInstance();
		later.add(Calendar.DAY_OF_MONTH, 2);
		PickDate(edit2, later);
		String strLater = new SimpleDateFormat("yyyy-MM-dd").format(later.getTime());
		// tv_time is the date, two spaces, then the weekday. DAY_OF_WEEK runs from 1 for Sunday,
		// so subtracting 1 indexes this array, e.g. Sunday gives 周日.
		assertEquals(strLater + "  " + new String[] { "周日", "周一", "周二", "周三", "周四", "周五", "周六" }[later.get(Calendar.DAY_OF_WEEK) - 1],
				Host.Text(edit2, R.id.tv_time));
		Save(edit2);
		// Resuming the detail makes it fetch again, so the edited content and date appear.
		detailController.pause().resume();
		Host.WaitFor("改过的内容", () -> "物业来修门禁和门铃".equals(Host.Text(detail, R.id.tv_content)));
		assertEquals(strLater, Host.Text(detail, R.id.tv_time));
		controller.pause().resume();
		// The item moved to a later date, so today's list is empty again.
		Host.WaitFor("今天没有了", () -> Day(day).isEmpty());

		// 删：确认后这一天又空了
		detail.findViewById(R.id.btn_remove).performClick();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// Deletion needs the positive button of the confirm dialog.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.WaitFor("删除", detail::isFinishing);
		assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
		// 已删掉的那条再删：替身回 error 1，提示失败，详情不关
		Activity stale = Robolectric.buildActivity(DaiBanJiaShiDetailActivity.class, open).setup().get();
		stale.findViewById(R.id.btn_remove).performClick();
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Host.WaitFor("删除失败", () -> "删除失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(stale.isFinishing());
		Activity after = Robolectric.buildActivity(DaiBanJiaShiListActivity.class).setup().get();
		ExpandableListView left = (ExpandableListView) after.findViewById(R.id.elv_main);
		// After deletion the current month's group is gone, leaving the three fixture months with
		// 2015.09 first.
		Host.WaitFor("删后的按月列表", () -> left.getExpandableListAdapter().getGroupCount() == 3);
		assertEquals("2015.09", left.getExpandableListAdapter().getGroup(0));
	}

	@Test
	public void CalendarShowsEachMonthsCountsAndSolarTerms() {
		Backend backend = Host.Prepare();
		// 替身里张三今天一条、下个月 15 号两条
		Calendar next = Calendar.getInstance();
		next.add(Calendar.MONTH, 1);
		next.set(Calendar.DAY_OF_MONTH, 15);
		next.set(Calendar.HOUR_OF_DAY, 12);
		// mtime is in seconds, so milliseconds are divided by 1000. lNext is the 15th of next
		// month at noon.
		long lNext = next.getTimeInMillis() / 1000;
		backend.Set("mentions", "[{\"id\": \"1\", \"uid\": \"1\", \"mid\": \"1\", \"content\": \"交物业费\", \"mtime\": \"" + (System.currentTimeMillis() / 1000)
				+ "\", \"ctime\": \"0\", \"aids\": \"\"}, {\"id\": \"2\", \"uid\": \"1\", \"mid\": \"2\", \"content\": \"修水管\", \"mtime\": \"" + lNext
				+ "\", \"ctime\": \"0\", \"aids\": \"\"}, {\"id\": \"3\", \"uid\": \"1\", \"mid\": \"4\", \"content\": \"聚会\", \"mtime\": \"" + lNext
				+ "\", \"ctime\": \"0\", \"aids\": \"\"}]");
		// 今天签过到
		backend.Set("signs", "[{\"uid\": \"1\", \"date\": \"" + new SimpleDateFormat("yyyy-MM-dd").format(new Date()) + "\"}]");
		// HouYuan is opened after the data is set, so its first fetch already sees the three
		// items.
		HouYuanActivity houyuan = HouYuan();
		String strDay = String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
		CalendarSmallView week = (CalendarSmallView) houyuan.findViewById(R.id.calendar_bodySmall);
		Host.WaitFor("本周的件数", () -> week.GetTag(strDay) == 1);
		View month = houyuan.findViewById(R.id.calendar_body);
		// mSelMap maps day-of-month strings to counts and is read by reflection. A single-entry
		// map prints as "{d=1}".
		Host.WaitFor("本月的件数", () -> ReflectionHelpers.<Map<String, Integer>>getField(month, "mSelMap").toString().equals("{" + strDay + "=1}"));
		String strThisMonth = new SimpleDateFormat("yyyy-MM").format(new Date());
		// mQianDaoMap maps a "yyyy-MM" month to the list of its signed-in days.
		Host.WaitFor("本月的签到", () -> ReflectionHelpers.<Map<String, List<String>>>getField(month, "mQianDaoMap").toString().equals("{" + strThisMonth + "=[" + strDay + "]}"));

		// 展开月历，翻到下个月：只有下个月的两条，都在 15 号；这个月有两个节气
		houyuan.findViewById(R.id.calendar_head).performClick();
		assertEquals(View.VISIBLE, month.getVisibility());
		houyuan.findViewById(R.id.calendarRight).performClick();
		// After moving to the next month, only its items count: two on the 15th.
		Host.WaitFor("下个月的件数", () -> ReflectionHelpers.<Map<String, Integer>>getField(month, "mSelMap").toString().equals("{15=2}"));
		List<String> terms = new ArrayList<String>();
		// mstrDate and mstrTip are parallel arrays, so index i of one belongs with index i of the
		// other.
		String[] strDates = ReflectionHelpers.getField(month, "mstrDate");
		String[] strTips = ReflectionHelpers.getField(month, "mstrTip");
		String strMonth = new SimpleDateFormat("yyyy-MM").format(next.getTime());
		// 签到只回本月的日子，下个月没有签到（月历外层的表留着每个回来的月份，晚到的本月回复不会盖掉它）
		View calendar = houyuan.findViewById(R.id.daibanshi_calendarview);
		Host.WaitFor("下个月的签到", () -> ReflectionHelpers.<Map<String, List<String>>>getField(calendar, "mQianDaoMap").containsKey(strMonth));
		// Sign-ins come back only for the current month, so next month's entry exists but is
		// empty.
		assertEquals("[]", ReflectionHelpers.<Map<String, List<String>>>getField(calendar, "mQianDaoMap").get(strMonth).toString());
		for (int i = 0; i < strDates.length; i++) {
			// The tip is wrapped in spaces before matching, so only whole solar-term names in
			// JIEQI count.
			if (strDates[i].startsWith(strMonth) && JIEQI.contains(" " + strTips[i] + " ")) {
				terms.add(strTips[i]);
			}
		}
		// There are two solar terms in each Gregorian month. The list itself is the failure
		// message.
		assertEquals(terms.toString(), 2, terms.size());
	}

	@Test
	public void DayListAsksAgainOnlyWhileOpen() {
		Backend backend = Host.Prepare();
		HouYuanActivity houyuan = HouYuan();
		String strToday = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		String strMention = "{\"id\": \"1\", \"uid\": \"1\", \"mid\": \"1\", \"content\": \"交物业费\", \"mtime\": \"" + (System.currentTimeMillis() / 1000)
				+ "\", \"ctime\": \"0\", \"aids\": \"\"}";
		// 待办缺了时间，替身回 404；开着的画面过三秒再取
		backend.Set("mentions", "[{\"uid\": \"1\"}]");
		ActivityController<DaiBanJiaShiDayListAcitivity> controller = Robolectric.buildActivity(DaiBanJiaShiDayListAcitivity.class,
				new Intent(houyuan, DaiBanJiaShiDayListAcitivity.class).putExtra("time", strToday + " 00:00:00")).setup();
		Activity day = controller.get();
		// The wait uses the wall clock, so the failed first fetch has a real second to finish
		// before valid data is set.
		long lFailed = System.currentTimeMillis() + 1000;
		Host.WaitFor("第一次没取到", () -> System.currentTimeMillis() > lFailed);
		backend.Set("mentions", "[" + strMention + "]");
		// Each poll advances the clock by 200 ms, so the scheduled retry is reached and picks up
		// the valid data.
		Host.WaitFor("再取", () -> {
			Host.Advance(200);
			return Day(day).size() == 1;
		});

		// 关了以后不再取
		backend.Set("mentions", "[{\"uid\": \"1\"}]");
		// The refetch on resume fails again, leaving a retry pending while the screen is open.
		controller.pause().resume();
		long lFailedAgain = System.currentTimeMillis() + 1000;
		Host.WaitFor("又没取到", () -> System.currentTimeMillis() > lFailedAgain);
		day.finish();
		// Two items are now available. If the finished screen fetched again, the list would grow
		// to two rows.
		backend.Set("mentions", "[" + strMention + ", " + strMention.replace("\"id\": \"1\"", "\"id\": \"2\"") + "]");
		long lClosed = System.currentTimeMillis() + 1000;
		Host.WaitFor("关了以后", () -> {
			// Each poll advances the clock by 500 ms for a real second, well past the retry delay.
			Host.Advance(500);
			return System.currentTimeMillis() > lClosed;
		});
		// Still the single old row: the failed fetch did not clear the list, and nothing was
		// fetched after finish.
		assertEquals("[交物业费]", Day(day).toString());
	}

	/**
	 * Padded with a space at both ends so that " " + tip + " " matches any name, including the
	 * first and last.
	 */
	static final String JIEQI = " 小寒 大寒 立春 雨水 惊蛰 春分 清明 谷雨 立夏 小满 芒种 夏至 小暑 大暑 立秋 处暑 白露 秋分 寒露 霜降 立冬 小雪 大雪 冬至 ";
}
