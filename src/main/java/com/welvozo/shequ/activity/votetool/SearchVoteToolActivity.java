/*
 * Shows vote items matching a search term and type taken from the launching Intent, loading them
 * page by page with pull-to-refresh. Requests run on background threads and post their replies to
 * mHandle, which runs on the main thread and updates the adapter, grid and refresh state. The
 * shared page counter miPageCount is reset to 1 by a header pull, set to 2 after a decoded first
 * page, and incremented after each decoded footer page. Like requests post their reply tagged with
 * the item ID. Leaving the screen returns result code 5 with the last ID that was liked.
 */
package com.welvozo.shequ.activity.votetool;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.adapter.VoteToolAdapter;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.base.HeadView;
import com.welvozo.shequ.custom.AutoHeightGridView;
import com.welvozo.shequ.custom.PullToRefreshView;
import com.welvozo.shequ.custom.ScrollViewExtend;
import com.welvozo.shequ.node.VoteToolNode;
import com.welvozo.shequ.node.VoteZanNode;
import com.welvozo.shequ.util.Tools;

public class SearchVoteToolActivity extends BaseActivity implements View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {

	/**
	 * Message codes for mHandle; together with SEARCH_VOTEE_ZAN (3) they are distinct, so each
	 * reply is routed to its own branch.
	 */
	final int SEARCH_VOTEE_HEAD = 4;
	final int SEARCH_VOTEE_FOOT = 5;

	VoteToolAdapter mVoteToolAdapter;
	AutoHeightGridView mGridView;

	String mSearchStr;
	/**
	 * Filled from the "ID" extra and sent as the search type with every page request.
	 */
	String mType;
	PullToRefreshView mPullToRefreshView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetBodyView(R.layout.activity_vote_seaech, "", false, true);
		initCorller();
	}

	private void initCorller() {

		if (getIntent() != null) {
			SetTitle(getIntent().getStringExtra("Name"));
			this.mType = getIntent().getStringExtra("ID");

			this.mSearchStr = getIntent().getStringExtra("Title");
		}
		// The request is sent before the views are set up, but its reply is queued on the main
		// thread and can only be handled after onCreate returns, when initView has already created
		// the grid and pull view.
		this.RequestSearch(SEARCH_VOTEE_HEAD, mSearchStr);
		initView();
		InitHead();
	}

	void InitHead() {
		((HeadView) findViewById(R.id.headview)).SetLeftImg(R.drawable.back);
		((HeadView) findViewById(R.id.headview)).SetLeftOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SearchVoteToolActivity.this.finish();
			}
		});
	}

	private void initView() {
		this.mGridView = (AutoHeightGridView) findViewById(R.id.list_search_data);

		mVoteToolAdapter = new VoteToolAdapter(SearchVoteToolActivity.this);
		mGridView.setAdapter(mVoteToolAdapter);
		((ScrollViewExtend) findViewById(R.id.search_vote_ScrollViewExtend)).smoothScrollBy(0, 20);
		mGridView.setFocusable(false);
		mVoteToolAdapter.notifyDataSetChanged();
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.search_vote_pulltorefreshview);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
	}

	public void OnHeadRefresh() {
		// Without a network, the pull is ended and the toast shown only if a header refresh is in
		// progress.
		if (!Tools.isNetworkConnected(this)) {
			if (mPullToRefreshView.isHeadRefreshing()) {
				mPullToRefreshView.onHeaderRefreshComplete();
				showToast("网络连接异常");
			}
		} else {
			// A new first page may have more pages after it, so footer loading is switched back on
			// after an earlier IsEnd turned it off.
			mPullToRefreshView.setEnablePullLoadMoreDataStatus(true);
			miPageCount = 1;
			this.RequestSearch(SEARCH_VOTEE_HEAD, mSearchStr);
			// The progress view stays visible until the header reply arrives and is hidden in
			// mHandle.
			findViewById(R.id.search_progressview).setVisibility(View.VISIBLE);
		}
	}
	
	
	/**
	 * False until the first footer pull; that pull ends the footer animation at once, and later
	 * pulls leave it running until the reply ends it.
	 */
	boolean mSelect;
	public void OnFootRefresh() {
		if (!Tools.isNetworkConnected(this)) {
			if (mPullToRefreshView.isFootRefreshing()) {
				mPullToRefreshView.onFooterRefreshComplete();
				showToast("网络连接异常");
			}
		} else {
			// Every footer pull is sent tagged as a footer request, so its reply is appended to
			// the list.
			if (!mSelect) {
				mPullToRefreshView.onFooterRefreshComplete();
				this.RequestSearch(SEARCH_VOTEE_FOOT, mSearchStr);
				mSelect = true;
			}else {
				this.RequestSearch(SEARCH_VOTEE_FOOT, mSearchStr);
			}
		}
	}

	void RequestSearch(final int iRequest, final String strTitle) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				String mstrRequesr = null;
				// miPageCount is read when the thread runs, so the request asks for whatever page
				// the counter holds at that moment.
				mstrRequesr = VoteToolNode.RequestSearchVote(SearchVoteToolActivity.this, SearchVoteToolActivity.this.mType, strTitle, miPageCount);
				Message message = new Message();
				message.obj = mstrRequesr;
				message.what = iRequest;
				mHandle.sendMessage(message);
			}
		}).start();
	}

	final int SEARCH_VOTEE_ZAN = 3;
	// 请求赞
	public void RequestPhotoWallZan(final String iEid) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				GlobApplication App = (GlobApplication) getApplicationContext();
				// A missing user key is stored back into the login info as an empty string before
				// it is sent.
				if (App.GetLoginInfo().mstrUkey == null) {
					App.GetLoginInfo().mstrUkey = "";
				}
				// Remembers the item being liked; this ID is also returned to the caller on back.
				mstrID = iEid;
				String mstrRequesr = VoteZanNode.Request(SearchVoteToolActivity.this, App.GetLoginInfo().strID, iEid, App.GetLoginInfo().strAccount,
						App.GetLoginInfo().mstrUkey);
				Message message = new Message();
				// The ID travels as an int in arg1 and is turned back into text for the adapter,
				// so "42" arrives as 42 and is passed on as "42".
				message.arg1 = Integer.parseInt(iEid);
				message.what = SEARCH_VOTEE_ZAN;
				message.obj = mstrRequesr;
				mHandle.sendMessage(message);
			}
		}).start();
	}

	private int miPageCount = 1;

	/**
	 * Created while the activity is constructed on the main thread, so replies from the worker
	 * threads are handled there and may touch views.
	 */
	Handler mHandle = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			// A null reply ends the matching header or footer refresh without sending the
			// request again.
			if (msg.obj == null) {
				System.out.println("--------------------->miPageCount" + miPageCount);
				if (msg.what == SEARCH_VOTEE_HEAD) {
					mPullToRefreshView.onHeaderRefreshComplete();
					findViewById(R.id.search_progressview).setVisibility(View.GONE);
				} else if (msg.what == SEARCH_VOTEE_FOOT) {
					mPullToRefreshView.onFooterRefreshComplete();
				}
			} else {
				switch (msg.what) {
				case SEARCH_VOTEE_ZAN:
					VoteZanNode Node = new VoteZanNode();
					if (Node.DecodJson((String) msg.obj)) {
						mVoteToolAdapter.VoteZan(Node.iError, Node.strMsg, msg.arg1 + "");
					}
					break;
				case SEARCH_VOTEE_HEAD:
					mPullToRefreshView.onHeaderRefreshComplete();
					VoteToolNode Node1 = new VoteToolNode();
					if (Node1.DeCodeJson((String) msg.obj)) {
						findViewById(R.id.search_progressview).setVisibility(View.GONE);

						// A header reply replaces the list, so old items are cleared before page 1
						// is added.
						mVoteToolAdapter.Remove();
						findViewById(R.id.search_progressview).setVisibility(View.GONE);
						findViewById(R.id.search_toast).setVisibility(View.GONE);
						// Layout follows the result count: 0 hides the grid and shows the empty
						// notice, 1 uses one column, and 3 items (like any count of 2 or more) use
						// two columns.
						if (Node1.mLVoteList.size() == 0) {
							mGridView.setVisibility(View.GONE);
							findViewById(R.id.search_toast).setVisibility(View.VISIBLE);
							findViewById(R.id.search_toast).setVisibility(View.VISIBLE);
						} else if (Node1.mLVoteList.size() == 1) {
							mGridView.setNumColumns(1);
							mGridView.setVisibility(View.VISIBLE);
							findViewById(R.id.search_toast).setVisibility(View.GONE);
						} else {
							mGridView.setNumColumns(2);
							mGridView.setVisibility(View.VISIBLE);
							findViewById(R.id.search_toast).setVisibility(View.GONE);
						}
						mVoteToolAdapter.AddItem(Node1.mLVoteList);
						mVoteToolAdapter.notifyDataSetChanged();
						// The last page turns off further footer pulls until the next header
						// refresh.
						if (Node1.IsEnd()) {
							mPullToRefreshView.setEnablePullLoadMoreDataStatus(false);
						}
						// Only after page 1 decodes does the next footer request ask for page 2;
						// if decoding fails, the counter is left unchanged.
						miPageCount = 2;
						System.out.println("--------------------->mhandle" + miPageCount);
					}

					break;
				case SEARCH_VOTEE_FOOT:

					mPullToRefreshView.onFooterRefreshComplete();
					VoteToolNode Node2 = new VoteToolNode();
					if (Node2.DeCodeJson((String) msg.obj)) {
						mVoteToolAdapter.AddItem(Node2.mLVoteList);
						mVoteToolAdapter.notifyDataSetChanged();
						// Advances only after a decoded page, so a failed page is requested again
						// on the next pull.
						miPageCount++;
						if (Node2.IsEnd()) {
							mPullToRefreshView.setEnablePullLoadMoreDataStatus(false);
						}
					}
					break;
				default:
					break;
				}
			}
		}
	};

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		System.out.println("--------------------->onHeaderRefreshonHeaderRefresh");
		OnHeadRefresh();
	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		System.out.println("--------------------->onFooterRefreshonFooterRefresh" + miPageCount);
		OnFootRefresh();
	}
	
	/**
	 * Returns false and shows a toast when there is no network; otherwise true.
	 */
	public boolean netWorkStatus() {
		boolean netStatus = true;
		if (!Tools.isNetworkConnected(this)) {
			netStatus = false;
			Toast.makeText(this, "请求失败，请检查您的网络连接是否正常！", Toast.LENGTH_SHORT)
					.show();
		}
		return netStatus;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// Code 5 results carry "Boolean" set to "1" when the item was liked, and that item's like
		// count is then raised in the adapter.
		case 5:
			if (data != null) {
				Bundle bundle = data.getExtras();
				if (bundle != null) {
					String strAddZan = bundle.getString("Boolean");// 用户是否已赞，1：赞
					this.mstrID = bundle.getString("ID");
					if (strAddZan.equals("1")) {
						mVoteToolAdapter.addZanNumber(mstrID);
					}
				}
			}
			break;
		}
	}

	String mstrID;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press, not an auto-repeat, sets result code 5 with the last liked
		// ID and finishes. Other keys keep their default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			Intent intent = new Intent();
			intent.putExtra("Boolean", "1");
			intent.putExtra("ID", mstrID);
			// The result always marks "Boolean" as "1", together with the last liked or returned
			// ID, which may be null if there was none.
			setResult(5, intent);
			finish();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_back:
			// The back button goes through onKeyDown, so it sets the same result as the hardware
			// back key.
			onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.KEYCODE_BACK, 0));
			break;
		default:
			break;
		}
	}

	Toast mToast;

	/**
	 * One Toast is reused, so a new message replaces the text on screen instead of queueing behind
	 * the previous one.
	 */
	private void showToast(String msg) {
		if (mToast == null) {
			mToast = Toast.makeText(this, msg, Toast.LENGTH_SHORT);
		} else {
			mToast.setText(msg);
		}
		mToast.show();
	}
}
