package com.welvozo.shequ.activity.houyuan;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ListView;

import com.welvozo.shequ.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Host;

/** 我的发布：我的帖子、我的新闻、我晒的，各列出自己发的。 */
@RunWith(RobolectricTestRunner.class)
public class MyPostsJobTest {

	static ListView Open(Activity menu, int iRow, int iList) {
		menu.findViewById(iRow).performClick();
		Activity list = Host.Next();
		return (ListView) list.findViewById(iList);
	}

	@Test
	public void PostsNewsAndShaiOfMine() {
		Activity houyuan = HouYuanJobTest.OpenHouYuan();
		Activity menu = GoodOrdersJobTest.Grid(houyuan, 5);
		assertTrue(menu instanceof HouYuanMineReleaseActivity);
		ListView tiezi = Open(menu, R.id.rl_minetiezi, R.id.minetiezi_list);
		Host.WaitFor("我的帖子", () -> Host.Rows(tiezi).size() == 2);
		assertTrue(Host.Rows(tiezi).toString().contains("谁家的猫丢了"));
		ListView news = Open(menu, R.id.rl_minexinwen, R.id.minexinwen_list);
		Host.WaitFor("我的新闻", () -> Host.Rows(news).size() == 1);
		ListView shai = Open(menu, R.id.rl_mineactivity, R.id.minehuodong_list);
		Host.WaitFor("我晒的", () -> Host.Rows(shai).size() == 1);
		assertTrue(Host.Rows(news).get(0).contains("端午包粽子活动"));
		assertTrue(Host.Rows(shai).get(0).contains("晒晒拿手菜"));
	}
}
