package com.welvozo.shequ.activity.votetool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;

import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.linjushuo.NeighbourFeedJobTest;
import com.welvozo.shequ.custom.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.Host;

/** 投票：评选的作品墙，给作品投票（每人一票）。 */
@RunWith(RobolectricTestRunner.class)
public class VoteJobTest {

	static List<String> Cells(GridView grid) {
		List<String> cells = new ArrayList<String>();
		for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
			cells.add(String.join(" | ", Host.Texts(grid.getAdapter().getView(i, null, grid))));
		}
		return cells;
	}

	@Test
	public void EntriesAndOneVoteEach() {
		Activity home = NeighbourFeedJobTest.Login();
		// 我家的入口（case 17）带评选的 ID
		Intent intent = new Intent(home, VoteToolActivity.class).putExtra("ID", "1");
		Activity vote = Robolectric.buildActivity(VoteToolActivity.class, intent).setup().get();
		GridView grid = (GridView) vote.findViewById(R.id.votetool_pic);
		Host.WaitFor("作品", () -> Cells(grid).size() == 2);
		assertTrue(Cells(grid).get(0), Cells(grid).get(0).contains("花开满阳台") && Cells(grid).get(0).contains("8"));
		Host.WaitFor("评选", () -> Host.Texts(vote.getWindow().getDecorView()).toString().contains("最美阳台评选"));

		grid.getAdapter().getView(0, null, grid).findViewById(R.id.grid_signup).performClick();
		Host.WaitFor("投票成功", () -> "投票成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(Cells(grid).get(0).contains("9"));
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.grid_signup).performClick();
		Host.WaitFor("已投过", () -> "您已经投过票了".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(Cells(grid).get(0).contains("9"));
	}

	@Test
	public void SignUpWithFormShowsOnWall() {
		Activity home = NeighbourFeedJobTest.Login();
		Intent intent = new Intent(home, VoteToolActivity.class).putExtra("ID", "1");
		VoteToolActivity vote = Robolectric.buildActivity(VoteToolActivity.class, intent).setup().get();
		GridView grid = (GridView) vote.findViewById(R.id.votetool_pic);
		Host.WaitFor("作品", () -> Cells(grid).size() == 2);
		Host.WaitFor("活动", () -> vote.mVoteTopsNode.mVoteTopNode != null);
		vote.findViewById(R.id.sign_up).performClick();
		Activity form = Host.Next();
		assertTrue(form instanceof ParticipateActivity);
		form.findViewById(R.id.tv_right).performClick();
		assertEquals("作品名称不能为空!", ShadowToast.getTextOfLatestToast());
		((EditText) form.findViewById(R.id.participate_name1)).setText("绿萝成荫");
		((EditText) form.findViewById(R.id.participate_name2)).setText("张三");
		((EditText) form.findViewById(R.id.participate_name3)).setText("13800000001");
		form.findViewById(R.id.tv_right).performClick();
		assertEquals("内容不能为空!", ShadowToast.getTextOfLatestToast());
		((EditText) form.findViewById(R.id.edt_applycontent)).setText("三年的绿萝");
		form.findViewById(R.id.tv_right).performClick();
		Host.WaitFor("报名成功", () -> form.isFinishing());
		assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
		vote.onHeaderRefresh((PullToRefreshView) vote.findViewById(R.id.vote_pulltorefreshview));
		Host.WaitFor("新作品", () -> Cells(grid).size() == 3);
		assertTrue(Cells(grid).get(2).contains("绿萝成荫"));
	}
}
