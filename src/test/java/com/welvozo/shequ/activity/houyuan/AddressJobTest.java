package com.welvozo.shequ.activity.houyuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Instrumentation;
import android.widget.EditText;
import android.widget.ListView;

import com.welvozo.shequ.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.Host;

/** 联系地址：列表、新增（及其检查）、设为默认后回到个人信息。 */
@RunWith(RobolectricTestRunner.class)
public class AddressJobTest {

	static void Type(Activity activity, int iId, String strText) {
		((EditText) activity.findViewById(iId)).setText(strText);
	}

	@Test
	public void AddAddressAndMakeItDefault() {
		Activity houyuan = HouYuanJobTest.OpenHouYuan();
		houyuan.findViewById(R.id.rl_personalnext).performClick();
		Activity personal = Host.Next();
		assertTrue(personal instanceof PersonalMessageActivity);
		Host.WaitFor("默认地址", () -> "阳光花园3幢201".equals(Host.Text(personal, R.id.tv_adressshouhuo)));
		personal.findViewById(R.id.rl_gethuoadress).performClick();
		Activity list = Host.Next();
		assertTrue(list instanceof PersonalMessageAdressActivity);
		ListView rows = (ListView) list.findViewById(R.id.shouhuoadress_list);
		Host.WaitFor("地址列表", () -> Host.Rows(rows).size() == 1);

		list.findViewById(R.id.tv_right).performClick();
		Activity add = Host.Next();
		assertTrue(add instanceof PersonalMessageAdressAddActivity);
		add.findViewById(R.id.tv_right).performClick();
		assertEquals("请输入姓名！", ShadowToast.getTextOfLatestToast());
		Type(add, R.id.edit_pername, "李雷");
		Type(add, R.id.edit_perphone, "13912345678");
		Type(add, R.id.edit_perarea, "温州市  鹿城区");
		Type(add, R.id.edit_peradress, "解放路1号");
		Type(add, R.id.edit_perzip, "325000");
		add.findViewById(R.id.tv_right).performClick();
		Host.WaitFor("成功", () -> "成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(add.isFinishing());

		new Instrumentation().callActivityOnResume(list);
		Host.WaitFor("两个地址", () -> Host.Rows(rows).size() == 2);
		assertTrue(Host.Rows(rows).get(1).contains("解放路1号"));
		rows.getChildAt(1).performClick();
		Activity again = Host.WaitNext("个人信息");
		assertTrue(again instanceof PersonalMessageActivity);
		Host.WaitFor("新的默认地址", () -> "解放路1号".equals(Host.Text(again, R.id.tv_adressshouhuo)));
	}
}
