/*
 * Tests the legal-aid screen. FalvhelpActivity hosts child pages that are looked up by string id:
 * the question list and form, the lawyer list, and two web pages. They cover asking all lawyers or
 * one chosen lawyer, the empty-question and disclaimer checks, opening a question's answer, the
 * disclaimer page, what the back key does to hosted pages, and being sent to login when signed
 * out.
 */
package com.welvozo.shequ.activity.falvhelp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.LoginActivity;
import com.welvozo.shequ.activity.baibaoxiang.DiscoverJobTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.Host;

/** 法律援助：我的提问、向所有律师或指定律师提问、提问详情、常见问题和物业管理页、免责声明。 */
@RunWith(RobolectricTestRunner.class)
public class LegalAidJobTest {

	static FalvhelpActivity Open() {
		return Robolectric.buildActivity(FalvhelpActivity.class).setup().get();
	}

	static Activity Page(FalvhelpActivity falv, String strId) {
		// Returns the child activity that the host's manager holds under strId, e.g.
		// "Zixunquestion".
		return falv.manager.getActivity(strId);
	}

	static void Ask(Activity zixun, String strQuestion) {
		((EditText) zixun.findViewById(R.id.zixunwenti)).setText(strQuestion);
		// Ask only fills the field and clicks send; callers read the resulting toast.
		zixun.findViewById(R.id.woyaotiwen).performClick();
	}

	@Test
	public void AskAllLawyersThenReadAnswer() {
		Host.Prepare();
		DiscoverJobTest.LoginZhangSan();
		Activity zixun = Page(Open(), "Zixunquestion");
		ListView list = Host.List(zixun, R.id.helplist, 2);
		// Each row reads "question | date".
		assertEquals("[租房押金不退怎么办？ | 2015-06-03, 楼上漏水物业不管怎么办？ | 2015-06-01]", DiscoverJobTest.Items(list).toString());

		// A question of spaces only counts as empty.
		Ask(zixun, "  ");
		assertEquals("问题不能为空", ShadowToast.getTextOfLatestToast());
		// The first click clears the agreement box, so sending is refused; the second click sets
		// it again.
		zixun.findViewById(R.id.isdisclaimer).performClick();
		Ask(zixun, "车位被占怎么办？");
		assertEquals("您必须接受协议才可以发送", ShadowToast.getTextOfLatestToast());
		zixun.findViewById(R.id.isdisclaimer).performClick();
		Ask(zixun, "车位被占怎么办？");
		Host.WaitFor("提问成功", () -> "提问成功，待审核！".equals(ShadowToast.getTextOfLatestToast()));
		// The new question appears as a third row, at the top.
		Host.List(zixun, R.id.helplist, 3);
		assertTrue(DiscoverJobTest.Items(list).get(0).startsWith("车位被占怎么办？"));

		DiscoverJobTest.ClickRow(list, "楼上漏水");
		Activity content = Host.Next();
		assertTrue(content instanceof YzjlContentActivity);
		Host.WaitFor("律师的回答", () -> Host.Texts(content.getWindow().getDecorView()).contains("可先书面通知物业，保留证据后向法院起诉。"));

		zixun.findViewById(R.id.mianzeshengming).performClick();
		Activity disclaimer = Host.Next();
		assertEquals("http://community.example/public/Quiz/disclaimer",
				Shadows.shadowOf((WebView) disclaimer.findViewById(R.id.disclaimer)).getLastLoadedUrl());
	}

	@Test
	public void AskChosenLawyerAndInfoPages() {
		Host.Prepare();
		DiscoverJobTest.LoginZhangSan();
		FalvhelpActivity falv = Open();
		assertEquals("http://community.example/public/wquestion/commquestion",
				Shadows.shadowOf((WebView) Page(falv, "Friend").findViewById(R.id.cjwthtml)).getLastLoadedUrl());
		assertEquals("http://community.example/public/wquestion/wuyeguanli",
				Shadows.shadowOf((WebView) Page(falv, "Setting").findViewById(R.id.wyglhtml)).getLastLoadedUrl());
		ListView lawyers = Host.List(Page(falv, "Lvshionline"), R.id.list_lvshi, 2);
		assertTrue(DiscoverJobTest.Items(lawyers).get(1).startsWith("李律师"));
		// The consult button on lawyer row 1 starts a new FalvhelpActivity whose question page
		// sends to that lawyer, which gives its own success toast.
		lawyers.getAdapter().getView(1, null, lawyers).findViewById(R.id.zixun).performClick();
		FalvhelpActivity again = (FalvhelpActivity) Host.Next();
		Activity zixun = Page(again, "Zixunquestion");
		Host.List(zixun, R.id.helplist, 2);
		Ask(zixun, "遗嘱要公证吗？");
		Host.WaitFor("指定律师", () -> "指定律师提问成功，待审核！".equals(ShadowToast.getTextOfLatestToast()));
		ListView list = Host.List(zixun, R.id.helplist, 3);
		DiscoverJobTest.ClickRow(list, "遗嘱要公证吗？");
		Activity content = Host.Next();
		Host.WaitFor("问题详情", () -> Host.Texts(content.getWindow().getDecorView()).contains("遗嘱要公证吗？"));
	}

	@Test
	public void BackKeyDestroysTheHostedPages() {
		Host.Prepare();
		ActivityController<FalvhelpActivity> controller = Robolectric.buildActivity(FalvhelpActivity.class).setup();
		Activity zixun = Page(controller.get(), "Zixunquestion");
		// The back key finishes the host. Destroying the host through its controller must also
		// destroy the hosted question page.
		controller.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(controller.get().isFinishing());
		controller.pause().stop().destroy();
		assertTrue(zixun.isDestroyed());
	}

	@Test
	public void AskWhenLoggedOutOpensLogin() {
		Host.Prepare();
		Activity zixun = Page(Open(), "Zixunquestion");
		Ask(zixun, "车位被占怎么办？");
		// Without a login, sending a question opens LoginActivity instead.
		assertTrue(Host.Next() instanceof LoginActivity);
	}
}
