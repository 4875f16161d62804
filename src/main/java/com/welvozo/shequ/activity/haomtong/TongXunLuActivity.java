/*
 * Shows a paged list of number entries with pull-to-refresh. A header pull, and the first creation
 * of the screen, fetch page 1 through TongXunLuCodes.Request on a worker thread and replace the
 * adapter contents. A footer pull fetches page miNextPage and appends the results. Replies reach
 * mHandler tagged with the refresh type, which decides how the page counter changes and which
 * refresh indicator is finished. The header's right button opens LXLAddFenleiActivity.
 */
package com.welvozo.shequ.activity.haomtong;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.welvozo.shequ.Application.GlobApplication;
import com.welvozo.shequ.R;
import com.welvozo.shequ.adapter.HaoMaTongAdapter;
import com.welvozo.shequ.base.BaseActivity;
import com.welvozo.shequ.base.HeadView;
import com.welvozo.shequ.custom.PullToRefreshView;
import com.welvozo.shequ.node.TongXunLuCodes;

public class TongXunLuActivity extends BaseActivity implements
		PullToRefreshView.OnFooterRefreshListener, PullToRefreshView.OnHeaderRefreshListener {

	/**
	 * Each of these two codes serves as both the request type and the mHandler case, so a footer
	 * reply is always handled as an append and never as a reload.
	 */
	final int PLAYCODESPLAYPAGE_HEADREFRESH = 0;
	final int PLAYCODESPLAYPAGE_FOOTREFRESH = 1;

	ListView mMainListView;
	HaoMaTongAdapter mAdapter;
	/**
	 * Page the next footer pull asks for. It is set to 2 after each successful reload and
	 * increased after each successful footer load, so a failed load leaves it unchanged.
	 */
	int miNextPage = 1;

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SetBodyView(R.layout.activity_txl, "号码通", false, true);

		miNextPage = 1;
		// The request starts before InitController creates mAdapter. This works because mHandler
		// runs on the main thread, which cannot handle the reply until onCreate has returned.
		RequetTongXunLuNodeList(PLAYCODESPLAYPAGE_HEADREFRESH);

		InitController();

		ResetItems();
		SelectItem(3);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Repeats the item selection from onCreate when the activity receives a new intent,
		// without reloading the list.
		ResetItems();
		SelectItem(3);
	}

	@SuppressWarnings("deprecation")
	void InitController() {
		((TextView) ((HeadView) findViewById(R.id.headview))
				.findViewById(R.id.tv_right)).setVisibility(View.VISIBLE);
		((TextView) ((HeadView) findViewById(R.id.headview))
				.findViewById(R.id.tv_right))
				.setBackgroundResource(R.drawable.txltiaozhuandaofen);

		((ImageView) findViewById(R.id.img_back)).setVisibility(View.VISIBLE);
		((ImageView) findViewById(R.id.img_back)).setBackgroundResource(R.drawable.back);

		mMainListView = (ListView) findViewById(R.id.listViewtongxunlu);
		mAdapter = new HaoMaTongAdapter(this);
		mAdapter.SetActivity(this);
		mMainListView.setAdapter(mAdapter);
		mMainListView.setVerticalScrollBarEnabled(false);

		((PullToRefreshView) findViewById(R.id.txl_pulltorefreshview))
				.setOnHeaderRefreshListener(this);
		((PullToRefreshView) findViewById(R.id.txl_pulltorefreshview))
				.setOnFooterRefreshListener(this);
		((PullToRefreshView) findViewById(R.id.txl_pulltorefreshview))
				.setVerticalScrollBarEnabled(false);

		
		((ImageView) findViewById(R.id.img_back)).setOnClickListener(clickListener);
		((TextView) ((HeadView) findViewById(R.id.headview))
				.findViewById(R.id.tv_right)).setOnClickListener(clickListener);
	}
	
	// 点击事件
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.img_back: // 返回
				finish();
				break;
			case R.id.tv_right: //跳转到填加分类
				Intent intent = new Intent();
				intent.setClass(TongXunLuActivity.this, LXLAddFenleiActivity.class);
				startActivity(intent);
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
		// The request uses miNextPage as it stands when the thread reads it, and the counter only
		// changes when a reply arrives. So a second pull before the first reply asks for the same
		// page again.
		RequetTongXunLuNodeList(PLAYCODESPLAYPAGE_FOOTREFRESH);
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		// A reload asks for page 1 and turns load-more back on, since an earlier last page may
		// have turned it off.
		((PullToRefreshView) findViewById(R.id.txl_pulltorefreshview))
				.setEnablePullLoadMoreDataStatus(true);
		RequetTongXunLuNodeList(PLAYCODESPLAYPAGE_HEADREFRESH);
	}

	// 显示提示
	private void tips(String strTip) {
		if (this != null) {
			Toast.makeText(this, strTip, Toast.LENGTH_SHORT).show();
		}
	}

	public void RequetTongXunLuNodeList(final int iRefreshType) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				GlobApplication App = (GlobApplication) getApplicationContext();
				if (App == null) {
					tips("用户基本信息获取失败");
				} else {
					String strResult = TongXunLuCodes.Request(
							TongXunLuActivity.this,
							iRefreshType == PLAYCODESPLAYPAGE_HEADREFRESH ? 1 : miNextPage,
							App.GetLoginInfo().strWcode,
							App.GetLoginInfo().strCCode,
							App.GetLoginInfo().strScode,
							App.GetLoginInfo().strAcode);
					Message message = new Message();
					message.what = iRefreshType;
					message.obj = strResult;
					mHandler.sendMessage(message);
				}
			}
		}).start();
	}

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case PLAYCODESPLAYPAGE_HEADREFRESH:
				if (msg.obj == null) {
					Toast.makeText(TongXunLuActivity.this, "请求失败,请检查您的网络连接是否正常！",
							Toast.LENGTH_SHORT).show();

					((PullToRefreshView) findViewById(R.id.txl_pulltorefreshview))
							.onHeaderRefreshComplete();
				} else {
					TongXunLuCodes txlNode = new TongXunLuCodes();
					// On success the list is replaced rather than appended. The progress view is
					// hidden only on this path, so it stays visible until a reload decodes
					// successfully.
					if (txlNode.DecodeJson((String) msg.obj)) {
						mAdapter.RemoveAll();
						mAdapter.AddItems(txlNode.mTongXunLuNodes);
						mAdapter.notifyDataSetChanged();
						miNextPage = 2;

						// IsEnd switches load-more off, and only onHeaderRefresh switches it back
						// on.
						if (txlNode.IsEnd()) {
							((PullToRefreshView) findViewById(R.id.txl_pulltorefreshview))
									.setEnablePullLoadMoreDataStatus(false);
						}
						findViewById(R.id.progressview).setVisibility(View.GONE);
						((PullToRefreshView) findViewById(R.id.txl_pulltorefreshview))
								.onHeaderRefreshComplete();
					} else {
						// 解析失败时也结束下拉刷新
						((PullToRefreshView) findViewById(R.id.txl_pulltorefreshview))
								.onHeaderRefreshComplete();
					}
				}
				break;
			case PLAYCODESPLAYPAGE_FOOTREFRESH:
				if (msg.obj == null) {
					Toast.makeText(TongXunLuActivity.this, "请求失败,请检查您的网络连接是否正常！",
							Toast.LENGTH_SHORT).show();

					((PullToRefreshView) findViewById(R.id.txl_pulltorefreshview))
							.onFooterRefreshComplete();
				} else {
					((PullToRefreshView) findViewById(R.id.txl_pulltorefreshview))
							.onFooterRefreshComplete();
					// The footer indicator is finished before decoding, so it stops even if the
					// reply cannot be decoded. In that case no items are added and miNextPage is
					// unchanged.
					TongXunLuCodes txlNode = new TongXunLuCodes();
					if (txlNode.DecodeJson((String) msg.obj)) {
						mAdapter.AddItems(txlNode.mTongXunLuNodes);
						mAdapter.notifyDataSetChanged();
						miNextPage++;

						if (txlNode.IsEnd()) {
							((PullToRefreshView) findViewById(R.id.txl_pulltorefreshview))
									.setEnablePullLoadMoreDataStatus(false);
						}
					}
				}

				break;
			}

		}
	};
}
