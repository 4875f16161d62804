/*
 * Shows a paged, pull-to-refresh list of posts, either for the logged-in user or for an ID passed
 * in the launching intent. initView reads the intent extras through getData before it starts the
 * first request, so the worker thread already sees mbTagTitle and mstrID. Request fetches a page
 * on a background thread and posts the raw response string to mHandler, which runs on the main
 * thread. There, the message code picks between replacing the whole list (pull-down) and appending
 * to it (pull-up). miNextPage is the shared paging state: a successful reload resets it to 2, and
 * each successful append increments it.
 */
package com.welvozo.shequ.activity.houyuan;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.adapter.HouYuanMineTieZiAdapter;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.custom.PullToRefreshView;
import com.welvozo.shequ.node.HouYuanMineTieNode;
import com.welvozo.shequ.util.ToastUtil;

public class HouYuanMineTieZiActivity extends BaseActivity implements PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener{

	private ListView mListView;
	private HouYuanMineTieZiAdapter mHouYuanMineTieZiAdapter;
	PullToRefreshView mRefreshView;
	/**
	 * Taken from the "Jude" extra. When false, the list shows the logged-in user's posts under a
	 * fixed title and back goes to HouYuanMineReleaseActivity. When true, it shows mstrID's posts
	 * under mstrTitle and back only finishes.
	 */
	boolean mbTagTitle = false;
	String mstrTitle = null;
	String mstrID = null;

	/**
	 * These codes are passed to Request and come back as Message.what, so the handler's switch
	 * depends on both keeping these values.
	 */
	final int NEWSMY_NEWSMYPAGE_HEADREFRESH = 0;
	final int NEWSMY_NEWSMYPAGE_FOOTREFRESH = 1;

	/**
	 * Page used by the next pull-up request. A successful reload sets it to 2 and each successful
	 * append adds one. For example, reload gives page 1 and sets it to 2, and the first pull-up
	 * then fetches page 2 and sets it to 3.
	 */
	private int miNextPage = 1;// 下一页页码

	@Override
	protected void onResume() {
		super.onResume();
		if (!mbTagTitle) {
			SetTitle("我的帖子");
		} else {
			SetTitle(mstrTitle);
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetBodyView(R.layout.activity_houyuanminefabu_minetiezi, "我的帖子", false, true);
		SetHeadLeft(R.drawable.back);
		SetBackGroundColor(Color.parseColor("#ffffff"));
		initView();
	}

	private void initView() {
		findViewById(R.id.img_back).setOnClickListener(clickListener);
		mRefreshView = (PullToRefreshView) findViewById(R.id.tiezi_pull_refresh_view);
		mRefreshView.setOnHeaderRefreshListener(this);
		mRefreshView.setOnFooterRefreshListener(this);
		mListView = (ListView) findViewById(R.id.minetiezi_list);
		mHouYuanMineTieZiAdapter = new HouYuanMineTieZiAdapter(HouYuanMineTieZiActivity.this);
		mListView.setAdapter(mHouYuanMineTieZiAdapter);
		mHouYuanMineTieZiAdapter.notifyDataSetChanged();
		// getData has to come before Request, because the worker thread reads mbTagTitle and
		// mstrID.
		getData();
		Request(NEWSMY_NEWSMYPAGE_HEADREFRESH);

	}

	void getData() {
		Intent intent = getIntent();
		mstrID = intent.getStringExtra("ID");
		mstrTitle = intent.getStringExtra("Title");
		// A missing "Jude" extra defaults to false, which shows the logged-in user's own posts.
		mbTagTitle = intent.getBooleanExtra("Jude", false);
	}

	/**
	 * The page is 1 for a reload and miNextPage otherwise. The user ID comes from the login info
	 * unless mbTagTitle is set, in which case mstrID is used. A null response reaches the handler
	 * as a null msg.obj and is treated as a failure.
	 */
	public void Request(final int iRequsest) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				Message message = new Message();
				String strRequest = null;
				GlobApplication App = (GlobApplication) getApplicationContext();
				if (!mbTagTitle) {
					strRequest = HouYuanMineTieNode.Request(HouYuanMineTieZiActivity.this,
							iRequsest == NEWSMY_NEWSMYPAGE_HEADREFRESH ? 1 : miNextPage,
							App.GetLoginInfo().strID);
				} else {
					strRequest = HouYuanMineTieNode.Request(HouYuanMineTieZiActivity.this,
							iRequsest == NEWSMY_NEWSMYPAGE_HEADREFRESH ? 1 : miNextPage, mstrID);
				}

				message.what = iRequsest;
				message.obj = strRequest;
				mHandler.sendMessage(message);
			}
		}).start();
	}

	/**
	 * Created on the activity's main thread, so handleMessage runs there and may touch views and
	 * the adapter.
	 */
	Handler mHandler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case NEWSMY_NEWSMYPAGE_HEADREFRESH:
				// The refresh indicator is stopped before the failure checks, so the early returns
				// below still clear the spinner.
				mRefreshView.onHeaderRefreshComplete();
				HouYuanMineTieNode houYuanMineTieNode = new HouYuanMineTieNode();
				if (msg.obj == null) {
					Toast.makeText(HouYuanMineTieZiActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
					return;
				}
				if (!houYuanMineTieNode.DecodeJson((String) msg.obj)) {
					Toast.makeText(HouYuanMineTieZiActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
					return;
				}

				// Only code 0 changes the list and only 11 gets a response, a login popup. Any
				// other code leaves the list as it is and shows nothing.
				if (houYuanMineTieNode.iRet == 0) {
					// Page 1 has just been loaded, so the next pull-up asks for page 2.
					miNextPage = 2;
					mHouYuanMineTieZiAdapter.RemoveAll();
					mHouYuanMineTieZiAdapter.AddListHouYuanMineTieInfos(houYuanMineTieNode.mHouYuanMineTieInfoList);
					mHouYuanMineTieZiAdapter.notifyDataSetChanged();
					// An empty first page shows the iv_moren placeholder instead of a blank list.
					if (houYuanMineTieNode.mHouYuanMineTieInfoList.size() == 0) {
						findViewById(R.id.iv_moren).setVisibility(View.VISIBLE);
					} else {
						findViewById(R.id.iv_moren).setVisibility(View.GONE);
					}
					// Turns off pull-up once the last page is reached. Only onHeaderRefresh turns
					// it back on.
					if (houYuanMineTieNode.IsEnd() == true) {
						((PullToRefreshView) HouYuanMineTieZiActivity.this.findViewById(R.id.tiezi_pull_refresh_view))
								.setEnablePullLoadMoreDataStatus(false);
					}

				} else if (11 == houYuanMineTieNode.iRet) {
					ToastUtil.initPopupLogion(HouYuanMineTieZiActivity.this);
				}

				break;

			case NEWSMY_NEWSMYPAGE_FOOTREFRESH:
				mRefreshView.onFooterRefreshComplete();
				HouYuanMineTieNode houYuanMineTieNodes = new HouYuanMineTieNode();
				if (msg.obj == null) {
					Toast.makeText(HouYuanMineTieZiActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
					return;
				}
				if (!houYuanMineTieNodes.DecodeJson((String) msg.obj)) {
					Toast.makeText(HouYuanMineTieZiActivity.this, "请求失败", Toast.LENGTH_SHORT).show();
					return;
				}

				if (houYuanMineTieNodes.iRet == 0) {
					// Results are appended after the existing rows, and the page advances only on
					// success. A failed pull-up therefore retries the same page next time.
					mHouYuanMineTieZiAdapter.AddListHouYuanMineTieInfos(houYuanMineTieNodes.mHouYuanMineTieInfoList);
					mHouYuanMineTieZiAdapter.notifyDataSetChanged();
					++miNextPage;
					if (houYuanMineTieNodes.IsEnd() == true) {
						((PullToRefreshView) HouYuanMineTieZiActivity.this.findViewById(R.id.tiezi_pull_refresh_view))
								.setEnablePullLoadMoreDataStatus(false);
					}

				} else if (11 == houYuanMineTieNodes.iRet) {
					ToastUtil.initPopupLogion(HouYuanMineTieZiActivity.this);
				}

				break;
			default:
				break;
			}
		}
	};

	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.img_back:
				// Back from the user's own list opens HouYuanMineReleaseActivity. Back from
				// another ID's list just closes this screen.
				if (!mbTagTitle) {
					Intent intent = new Intent(HouYuanMineTieZiActivity.this, HouYuanMineReleaseActivity.class);
					startActivity(intent);
					finish();
					mbTagTitle = false;
				} else {
					finish();
				}
				break;

			default:
				break;
			}
		}
	};

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		Request(NEWSMY_NEWSMYPAGE_FOOTREFRESH);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// A reload always asks for page 1 and allows paging again, even after an earlier IsEnd.
		((PullToRefreshView) HouYuanMineTieZiActivity.this.findViewById(R.id.tiezi_pull_refresh_view))
				.setEnablePullLoadMoreDataStatus(true);
		Request(NEWSMY_NEWSMYPAGE_HEADREFRESH);

	}

	/**
	 * The hardware back key follows the same two routes as the on-screen back button.
	 */
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!mbTagTitle) {
				Intent intent = new Intent(HouYuanMineTieZiActivity.this, HouYuanMineReleaseActivity.class);
				startActivity(intent);
				finish();
			} else {
				mbTagTitle = false;
				finish();
			}
		}
		return false;

	};

}
