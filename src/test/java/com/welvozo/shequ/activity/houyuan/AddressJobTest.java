/*
 * Exercises the contact-address screens reached from personal info and from the repair booking
 * page. The first test triggers the missing-name check, then adds an address. It resumes the list
 * by hand so the new address can show, and taps the new row, which returns to personal info with
 * that address as the default. The second test seeds two addresses, picks the second from the
 * booking page and checks the picked id in MRYuYueActivity.miAdressId. It then edits one address
 * through the area picker and deletes the other. Type fills an EditText by id and submits nothing.
 */
package com.welvozo.shequ.activity.houyuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Instrumentation;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.siguanjia.MRYuYueActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import standin.Backend;
import standin.Host;

/** 联系地址：列表、新增、编辑（及其检查、选地区）、删除，设为默认后回到个人信息；预约时选的地址带回预约页。 */
@RunWith(RobolectricTestRunner.class)
public class AddressJobTest {

	/**
	 * Casts the found view to EditText without a check, so an id naming any other widget throws
	 * ClassCastException.
	 */
	static void Type(Activity activity, int iId, String strText) {
		((EditText) activity.findViewById(iId)).setText(strText);
	}

	@Test
	public void AddAddressAndMakeItDefault() {
		Activity houyuan = HouYuanJobTest.OpenHouYuan();
		houyuan.findViewById(R.id.rl_personalnext).performClick();
		Activity personal = Host.Next();
		assertTrue(personal instanceof PersonalMessageActivity);
		// Personal info must first show the seeded default address, so the later change of default
		// can be told apart from it.
		Host.WaitFor("默认地址", () -> "阳光花园3幢201".equals(Host.Text(personal, R.id.tv_adressshouhuo)));
		personal.findViewById(R.id.rl_gethuoadress).performClick();
		Activity list = Host.Next();
		assertTrue(list instanceof PersonalMessageAdressActivity);
		ListView rows = (ListView) list.findViewById(R.id.shouhuoadress_list);
		Host.WaitFor("地址列表", () -> Host.Rows(rows).size() == 1);

		list.findViewById(R.id.tv_right).performClick();
		Activity add = Host.Next();
		assertTrue(add instanceof PersonalMessageAdressAddActivity);
		// An empty form must stop at the name check and show its toast before any field is filled.
		add.findViewById(R.id.tv_right).performClick();
		assertEquals("请输入姓名！", ShadowToast.getTextOfLatestToast());
		Type(add, R.id.edit_pername, "李雷");
		Type(add, R.id.edit_perphone, "13912345678");
		Type(add, R.id.edit_perarea, "温州市  鹿城区");
		Type(add, R.id.edit_peradress, "解放路1号3#楼");
		Type(add, R.id.edit_perzip, "325000");
		add.findViewById(R.id.tv_right).performClick();
		Host.WaitFor("成功", () -> "成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(add.isFinishing());

		// The list activity is not resumed by the add screen finishing here. onResume is therefore
		// called through Instrumentation before waiting for the second row.
		new Instrumentation().callActivityOnResume(list);
		Host.WaitFor("两个地址", () -> Host.Rows(rows).size() == 2);
		assertTrue(Host.Rows(rows).get(1).contains("解放路1号"));
		// The attached child at index 1 is clicked, not a freshly built view, so the list's own
		// click handling runs. The result is a new personal-info screen showing that address.
		rows.getChildAt(1).performClick();
		Activity again = Host.WaitNext("个人信息");
		assertTrue(again instanceof PersonalMessageActivity);
		Host.WaitFor("新的默认地址", () -> "解放路1号3#楼".equals(Host.Text(again, R.id.tv_adressshouhuo)));
	}

	@Test
	public void PickForRepairBookingEditAndDelete() {
		Activity houyuan = HouYuanJobTest.OpenHouYuan();
		// Replaces the backend's addresses with two entries. The first is marked default through
		// isdefault 1; the second has aid 2, the id the booking must hold after the pick.
		Backend.Start().Set("addresses", "[{\"aid\": 1, \"uid\": 1, \"address\": \"阳光花园3幢201\", \"uname\": \"张三\", \"mobile\": \"13800000001\", \"area\": \"秦淮区\", \"zipcode\": 210001, \"isdefault\": 1},"
				+ "{\"aid\": 2, \"uid\": 1, \"address\": \"解放路1号\", \"uname\": \"李雷\", \"mobile\": \"13912345678\", \"area\": \"温州市  龙湾区\", \"zipcode\": 325000, \"isdefault\": 0}]");

		// 万能修预约：地址一栏打开联系地址，点第二个，回到预约页显示它
		Activity booking = Robolectric.buildActivity(MRYuYueActivity.class).setup().get();
		// The booking page first shows the default address, which gives a baseline before the
		// pick.
		Host.WaitFor("默认地址", () -> "阳光花园3幢201".equals(Host.Text(booking, R.id.tv_serviceaddress)));
		booking.findViewById(R.id.rl_serviceaddress).performClick();
		Activity pick = Host.Next();
		assertTrue(pick instanceof PersonalMessageAdressActivity);
		ListView choices = (ListView) pick.findViewById(R.id.shouhuoadress_list);
		Host.WaitFor("两个地址", () -> Host.Rows(choices).size() == 2);
		choices.getChildAt(1).performClick();
		Host.WaitFor("选好", () -> pick.isFinishing());
		// The booking page is resumed by hand after the picker finishes so it can show the chosen
		// address. The static miAdressId must then equal the picked aid of 2.
		new Instrumentation().callActivityOnResume(booking);
		Host.WaitFor("选的地址", () -> "解放路1号".equals(Host.Text(booking, R.id.tv_serviceaddress)));
		assertEquals(2, MRYuYueActivity.miAdressId);

		// 个人信息 → 联系地址：编辑（没改时提示，地区用选择器），删除
		houyuan.findViewById(R.id.rl_personalnext).performClick();
		Host.Next().findViewById(R.id.rl_gethuoadress).performClick();
		Activity list = Host.Next();
		ListView rows = (ListView) list.findViewById(R.id.shouhuoadress_list);
		Host.WaitFor("地址列表", () -> Host.Rows(rows).size() == 2);
		// After the pick, row 0 shows the address that was second in the seeded data. The edit and
		// delete steps below index rows by that order.
		assertTrue(Host.Rows(rows).get(0).contains("解放路1号"));
		rows.getChildAt(0).findViewById(R.id.iv_bianji).performClick();
		Activity edit = Host.Next();
		assertTrue(edit instanceof PersonalMessageAdressBianJiActivity);
		// Saving an edit form with nothing changed must be refused with the toast asking for
		// changes.
		edit.findViewById(R.id.tv_right).performClick();
		assertEquals("请修改编辑资料！", ShadowToast.getTextOfLatestToast());
		edit.findViewById(R.id.edit_perarea).performClick();
		// Clicking the area field opens a popup. The latest popup window is read from the
		// application shadow and its citys_onn view is clicked, which fills the area field with
		// the value asserted next.
		PopupWindow picker = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		picker.getContentView().findViewById(R.id.citys_onn).performClick();
		assertEquals("温州市  鹿城区", Host.Text(edit, R.id.edit_perarea));
		Type(edit, R.id.edit_peradress, "解放路2号");
		edit.findViewById(R.id.tv_right).performClick();
		Host.WaitFor("成功", () -> "成功！".equals(ShadowToast.getTextOfLatestToast()));
		new Instrumentation().callActivityOnResume(list);
		Host.WaitFor("改好的地址", () -> Host.Rows(rows).size() == 2 && Host.Rows(rows).get(0).contains("解放路2号"));
		// Reopening the edit screen for row 0 checks that the picked area was saved, not only
		// shown before saving.
		rows.getChildAt(0).findViewById(R.id.iv_bianji).performClick();
		assertEquals("温州市  鹿城区", Host.Text(Host.Next(), R.id.edit_perarea));

		// Deleting row 1 must leave one row, the edited address, so the delete has to hit the
		// other entry.
		rows.getChildAt(1).findViewById(R.id.iv_delete).performClick();
		Host.WaitFor("删除成功", () -> "删除成功！".equals(ShadowToast.getTextOfLatestToast()));
		Host.WaitFor("一个地址", () -> Host.Rows(rows).size() == 1);
		assertTrue(Host.Rows(rows).get(0).contains("解放路2号"));
	}
}
