package com.welvozo.shequ.activity.houyuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.welvozo.shequ.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.Host;

/** 改资料：昵称的检查、被占用的昵称、改好后个人信息页显示新昵称。 */
@RunWith(RobolectricTestRunner.class)
public class ProfileJobTest {

	@Test
	public void ChangeNickname() {
		Activity houyuan = HouYuanJobTest.OpenHouYuan();
		houyuan.findViewById(R.id.rl_personalnext).performClick();
		Activity personal = Host.Next();
		personal.findViewById(R.id.rl_nich).performClick();
		Activity next = Host.Next();
		assertTrue(next instanceof PersonalMessageNextActivity);
		EditText nick = (EditText) next.findViewById(R.id.et_nich);
		nick.setText("");
		next.findViewById(R.id.tv_right).performClick();
		assertEquals("请输入昵称！", ShadowToast.getTextOfLatestToast());
		nick.setText("李四");
		next.findViewById(R.id.tv_right).performClick();
		Host.WaitFor("被占用", () -> "用户名被占用！".equals(ShadowToast.getTextOfLatestToast()));
		nick.setText("小张");
		next.findViewById(R.id.tv_right).performClick();
		Host.WaitFor("修改成功", () -> "修改成功！".equals(ShadowToast.getTextOfLatestToast()));
		Activity again = Host.Next();
		assertTrue(again instanceof PersonalMessageActivity);
		assertTrue(Host.Texts(again.getWindow().getDecorView()).contains("小张"));
	}
}
