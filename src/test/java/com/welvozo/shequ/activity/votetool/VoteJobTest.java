/*
 * Drives the vote screens end to end under Robolectric: reading the entry wall, voting once per
 * entry, signing up with the form, and searching for an entry and voting on its page. Cells
 * flattens each adapter view into one string, so assertions can match titles and vote counts
 * without knowing the cell layout. ForResult and Return replay Android's start-for-result round
 * trip by hand. ForResult must follow the click that started the screen, and Return must follow
 * the callee finishing, so the caller's onActivityResult can refresh its counts. Every test first
 * waits for the wall to hold two entries.
 */
package com.welvozo.shequ.activity.votetool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;

import com.welvozo.shequ.R;
import com.welvozo.shequ.activity.HomeJobTest;
import com.welvozo.shequ.activity.linjushuo.NeighbourFeedJobTest;
import com.welvozo.shequ.custom.PullToRefreshView;
import com.welvozo.shequ.util.JsCallback;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.Backend;
import standin.Host;

/** 投票：评选的作品墙，搜作品，给作品投票（每人一票），报名。 */
@RunWith(RobolectricTestRunner.class)
public class VoteJobTest {

	/**
	 * Cells are built with getView(i, null, grid), not from attached children, so entries scrolled
	 * off screen count too. A missing adapter gives an empty list, so WaitFor can poll before the
	 * first load. The list is rebuilt on each call, so a later read sees updated vote counts.
	 */
	static List<String> Cells(GridView grid) {
		List<String> cells = new ArrayList<String>();
		for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
			cells.add(String.join(" | ", Host.Texts(grid.getAdapter().getView(i, null, grid))));
		}
		return cells;
	}

	@Test
	public void EntriesAndOneVoteEach() {
		// Login returns the home activity already logged in, which the vote calls need.
		Activity home = NeighbourFeedJobTest.Login();
		// 我家一起玩轮播里的评选页（ttype 17）带评选的 ID
		HomeJobTest.PlayPage(home, "17").performClick();
		Activity vote = Host.Next();
		assertTrue(vote instanceof VoteToolActivity);
		// The ID extra comes from the tapped play page and selects the vote activity shown.
		assertEquals("1", vote.getIntent().getStringExtra("ID"));
		GridView grid = (GridView) vote.findViewById(R.id.votetool_pic);
		// The wall fills asynchronously, so the size is polled before any cell is read; entry 0
		// starts with 8 votes.
		Host.WaitFor("作品", () -> Cells(grid).size() == 2);
		assertTrue(Cells(grid).get(0), Cells(grid).get(0).contains("花开满阳台") && Cells(grid).get(0).contains("8"));
		Host.WaitFor("评选", () -> Host.Texts(vote.getWindow().getDecorView()).toString().contains("最美阳台评选"));

		// The vote button sits inside a freshly built cell for entry 0. Success moves the count
		// from 8 to 9.
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.grid_signup).performClick();
		Host.WaitFor("投票成功", () -> "投票成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(Cells(grid).get(0).contains("9"));
		// A second vote on the same entry is refused with the already-voted toast, and the count
		// stays at 9.
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.grid_signup).performClick();
		Host.WaitFor("已投过", () -> "您已经投过票了".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(Cells(grid).get(0).contains("9"));
	}

	@Test
	public void SignUpWithFormShowsOnWall() {
		Activity home = NeighbourFeedJobTest.Login();
		Intent intent = new Intent(home, VoteToolActivity.class).putExtra("ID", "1");
		// Builds the vote screen directly with ID "1", skipping the home carousel.
		VoteToolActivity vote = Robolectric.buildActivity(VoteToolActivity.class, intent).setup().get();
		GridView grid = (GridView) vote.findViewById(R.id.votetool_pic);
		Host.WaitFor("作品", () -> Cells(grid).size() == 2);
		// Sign up is clicked only after mVoteTopNode is set, that is, after the activity record
		// has loaded.
		Host.WaitFor("活动", () -> vote.mVoteTopsNode.mVoteTopNode != null);
		vote.findViewById(R.id.sign_up).performClick();
		Activity form = Host.Next();
		assertTrue(form instanceof ParticipateActivity);
		// Submit checks the fields in order: the entry name first, then the content. Each failed
		// check only toasts and keeps the form open.
		form.findViewById(R.id.tv_right).performClick();
		assertEquals("作品名称不能为空!", ShadowToast.getTextOfLatestToast());
		((EditText) form.findViewById(R.id.participate_name1)).setText("绿萝成荫");
		((EditText) form.findViewById(R.id.participate_name2)).setText("张三");
		((EditText) form.findViewById(R.id.participate_name3)).setText("13800000001");
		form.findViewById(R.id.tv_right).performClick();
		assertEquals("内容不能为空!", ShadowToast.getTextOfLatestToast());
		((EditText) form.findViewById(R.id.edt_applycontent)).setText("三年的绿萝 很茂盛");
		form.findViewById(R.id.tv_right).performClick();
		// A successful sign-up finishes the form, so isFinishing is the signal to wait for.
		Host.WaitFor("报名成功", () -> form.isFinishing());
		assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
		// 内容按写的样子送到，词间的空格还在
		assertTrue(Backend.Start().Get("voteentries").contains("\"content1\":\"三年的绿萝 很茂盛\""));
		// Calling the pull-to-refresh header callback reloads the wall. The new entry then appears
		// third, at index 2.
		vote.onHeaderRefresh((PullToRefreshView) vote.findViewById(R.id.vote_pulltorefreshview));
		Host.WaitFor("新作品", () -> Cells(grid).size() == 3);
		assertTrue(Cells(grid).get(2).contains("绿萝成荫"));
	}

	/** 按 Android 的方式打开 caller 为结果启动的画面 */
	static ActivityController<? extends Activity> ForResult(Activity caller, Intent[] started) {
		// This consumes the recorded start. The intent is handed back through the one-element
		// array so Return can deliver the result against the same intent.
		started[0] = Shadows.shadowOf(caller).getNextStartedActivityForResult().intent;
		try {
			// The screen class is taken from the intent's component name; a ClassNotFoundException
			// becomes an IllegalStateException.
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(
					Class.forName(started[0].getComponent().getClassName()).asSubclass(Activity.class), started[0]);
			// Without a calling activity the callee's result would have nowhere to go.
			Shadows.shadowOf(controller.get()).setCallingActivity(caller.getComponentName());
			return controller.setup();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** callee 结束时把它的结果交回 caller */
	static void Return(Activity caller, Intent started, Activity callee) {
		// Hands the callee's result code and intent to the caller as onActivityResult. Call it
		// only after the callee has finished.
		Shadows.shadowOf(caller).receiveResult(started, Shadows.shadowOf(callee).getResultCode(), Shadows.shadowOf(callee).getResultIntent());
	}

	@Test
	public void SearchEntryAndVoteOnItsPage() {
		Activity home = NeighbourFeedJobTest.Login();
		Intent intent = new Intent(home, VoteToolActivity.class).putExtra("ID", "1");
		VoteToolActivity vote = Robolectric.buildActivity(VoteToolActivity.class, intent).setup().get();
		GridView grid = (GridView) vote.findViewById(R.id.votetool_pic);
		Host.WaitFor("作品", () -> Cells(grid).size() == 2);
		Host.WaitFor("活动", () -> vote.mVoteTopsNode.mVoteTopNode != null);
		// Searching with an empty box only toasts and starts nothing.
		vote.findViewById(R.id.search_back).performClick();
		assertEquals("请输入关键字...", ShadowToast.getTextOfLatestToast());
		// 宿主一侧：用户点进搜索框打字，它有焦点（Robolectric 的 getCurrentFocus 另记焦点）
		vote.findViewById(R.id.search_edit).requestFocus();
		Shadows.shadowOf(vote).setCurrentFocus(vote.findViewById(R.id.search_edit));
		((EditText) vote.findViewById(R.id.search_edit)).setText("多肉");
		vote.findViewById(R.id.search_back).performClick();
		Intent[] toSearch = new Intent[1];
		Activity search = ForResult(vote, toSearch).get();
		assertTrue(search instanceof SearchVoteToolActivity);
		GridView found = (GridView) search.findViewById(R.id.list_search_data);
		Host.WaitFor("搜到", () -> Cells(found).size() == 1);
		assertTrue(Cells(found).get(0), Cells(found).get(0).contains("多肉小世界") && Cells(found).get(0).contains("5"));

		// 作品页：网页上的投票按钮经 JsCallback 发空消息
		found.getAdapter().getView(0, null, found).performClick();
		Intent[] toDetail = new Intent[1];
		Activity detail = ForResult(search, toDetail).get();
		assertTrue(detail instanceof VoteToolDetailedActivity);
		((JsCallback) Shadows.shadowOf((WebView) detail.findViewById(R.id.votedetailed_web)).getJavascriptInterface("JsCallback")).jsMethod("");
		Host.WaitFor("投票成功", () -> "投票成功".equals(ShadowToast.getTextOfLatestToast()));
		detail.findViewById(R.id.img_back).performClick();
		assertTrue(detail.isFinishing());
		// Returning the detail's result makes the search list show 6. Backing out of search then
		// returns to the wall, whose second cell shows 6 too.
		Return(search, toDetail[0], detail);
		assertTrue(Cells(found).get(0), Cells(found).get(0).contains("6"));
		search.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Return(vote, toSearch[0], search);
		assertTrue(Cells(grid).get(1), Cells(grid).get(1).contains("多肉小世界") && Cells(grid).get(1).contains("6"));
	}
}
