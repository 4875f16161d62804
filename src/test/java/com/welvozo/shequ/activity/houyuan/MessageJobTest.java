package com.welvozo.shequ.activity.houyuan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.LoginActivity;
import com.welvozo.shequ.activity.linjushuo.LinJuShuoXiangXiActivity;
import com.welvozo.shequ.activity.mynews.MyNewsContentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;

import standin.Host;

/** 我的消息：赞、评论、通知三个列表，各打开一条，清空赞和评论。 */
@RunWith(RobolectricTestRunner.class)
public class MessageJobTest {

	static Intent NextIntent() {
		return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	@Test
	public void LikesCommentsNoticesOpenAndClear() {
		Host.Prepare();
		Activity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) login.findViewById(R.id.edit_phone)).setText("13800000001");
		((EditText) login.findViewById(R.id.edit_psw)).setText("abc123");
		login.findViewById(R.id.btn_login).performClick();
		Activity home = Host.WaitNext("我家");
		home.findViewById(R.id.mesg_home_top).performClick();
		Activity menu = Host.Next();
		assertTrue(menu instanceof HouYuanMineMessageActivity);

		menu.findViewById(R.id.rl_minemessagezan).performClick();
		Activity zan = Host.Next();
		assertTrue(zan instanceof HouYuanMineMessageZanActivity);
		ListView zans = (ListView) zan.findViewById(R.id.minezan_list);
		Host.WaitFor("赞", () -> Host.Rows(zans).size() == 2);
		assertTrue(Host.Rows(zans).get(0).contains("王五"));
		zans.getChildAt(0).performClick();
		assertEquals(LinJuShuoXiangXiActivity.class.getName(), NextIntent().getComponent().getClassName());
		assertEquals("1", LinJuShuoXiangXiActivity.mstrSid);
		assertEquals("1", LinJuShuoXiangXiActivity.mstrSuid);
		zan.findViewById(R.id.btn_right).performClick();
		PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popup.getContentView().findViewById(R.id.determine).performClick();
		Host.WaitFor("清空", () -> "清空成功！".equals(ShadowToast.getTextOfLatestToast()));
		zan.findViewById(R.id.btn_right).performClick();
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.determine).performClick();
		Host.WaitFor("已清空", () -> "已清空！".equals(ShadowToast.getTextOfLatestToast()));

		menu.findViewById(R.id.rl_minemessagecomment).performClick();
		Activity comment = Host.WaitNext("评论");
		assertTrue(comment instanceof HouYuanMineMessageCommentActivity);
		Host.WaitFor("评论", () -> Host.Rows(comment.getWindow().getDecorView()).size() == 2);
		assertTrue(Host.Rows(comment.getWindow().getDecorView()).get(0).contains("地下车库还有空位"));
		// 评论在我的新闻上：打开那条新闻
		((ListView) comment.findViewById(R.id.minecomment_list)).getChildAt(1).performClick();
		Intent news = NextIntent();
		assertEquals(MyNewsContentActivity.class.getName(), news.getComponent().getClassName());
		assertEquals("5", news.getStringExtra("id"));
		comment.findViewById(R.id.btn_right).performClick();
		Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.determine).performClick();
		Host.WaitFor("清空评论", () -> "清空成功！".equals(ShadowToast.getTextOfLatestToast()));

		menu.findViewById(R.id.rl_minemessagenotice).performClick();
		Activity notice = Host.WaitNext("通知");
		assertTrue(notice instanceof HouYuanMineMessageNoticeActivity);
		Host.WaitFor("通知", () -> Host.Rows(notice.getWindow().getDecorView()).size() == 2);
		assertTrue(Host.Rows(notice.getWindow().getDecorView()).toString().contains("停水通知"));
		assertTrue(!Host.Rows(notice.getWindow().getDecorView()).toString().contains("碧水湾停电通知"));
		// 新版本的通知打开设置
		((ListView) notice.findViewById(R.id.minenotice_list)).getChildAt(0).performClick();
		assertEquals(HouYuanSetActivity.class.getName(), NextIntent().getComponent().getClassName());
	}
}
